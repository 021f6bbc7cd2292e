/*
 * Animates the zip card on the screen's main-thread handler, one instance per progress report from
 * ZipTask. Each run sets state to 2, adds one plus the reported file index to the bar and reposts
 * itself every 20 ms. When the sum exceeds 100 it sets state to 3, shows the done look and
 * re-enables the button, then empties the handler queue so all other loops stop too.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

public final class ZipProgressRunnable implements Runnable {
    public final Integer[] progressValues;
    public final PDFtoZipUi.ZipTask task;

    public ZipProgressRunnable(PDFtoZipUi.ZipTask task, Integer[] progressValues) {
        this.task = task;
        this.progressValues = progressValues;
    }

    @Override
    public final void run() {
        task.ui.state = 2;
        // Progress is read back from the bar, so parallel loops for several files push the same
        // value; a report for index 2 adds 3 a tick.
        int progress = task.ui.progressBar.getProgress() + 1 + progressValues[0];
        task.ui.progressBar.setProgress(progress);

        task.ui.statusText.setText(progress + " %");

        task.ui.downloadText.setText(task.ui.getResources().getString(R.string.creatingzip));
        task.ui.actionButton.setClickable(false);

        task.ui.progressBar.setVisibility(View.VISIBLE);

        task.ui.iconDownload.setVisibility(View.INVISIBLE);
        task.ui.cardView.setCardBackgroundColor(task.ui.getResources().getColor(R.color.amber_700));
        if (progress > 100) {
            task.ui.state = 3;
            task.ui.progressBar.setProgress(0);

            task.ui.statusText.setText(task.ui.getResources().getString(R.string.done));
            task.ui.downloadText.setText(task.ui.getResources().getString(R.string.viewzip));
            task.ui.actionButton.setClickable(true);

            task.ui.progressBar.setVisibility(View.INVISIBLE);

            task.ui.iconDownload.setVisibility(View.VISIBLE);
            task.ui.iconDownload.setImageResource(R.drawable.createdone);
            task.ui.cardView.setCardBackgroundColor(task.ui.getResources().getColor(R.color.light_green_500));
            task.ui.handler.removeCallbacksAndMessages(null);

        } else {
            task.ui.handler.postDelayed(this, 20);
        }
    }
}
