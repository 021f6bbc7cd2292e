/*
 * Animates the progress card of the image-to-PDF screen on that screen's handler. Each run adds
 * one plus the value it was built with to the bar, shows the percentage and the creating look, and
 * posts itself again 20 ms later. Once the sum passes 100 it switches the card to its finished
 * look and clears the handler's whole queue, which ends every loop still posted there.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

public final class ImagetoPdfProgressRunnable implements Runnable {
    public final Integer[] progressValues;
    public final ImagetoPDFUI.PdfCreatorTask task;

    public ImagetoPdfProgressRunnable(ImagetoPDFUI.PdfCreatorTask task, Integer[] progressValues) {
        this.task = task;
        this.progressValues = progressValues;
    }

    @Override
    public final void run() {
        task.pdfUi.status = 2;
        // With a value of 0 the bar climbs by 1 a tick, so from 0 it reads 101 on the 101st run,
        // about two seconds in.
        int progress = task.pdfUi.mProgressBar.getProgress() + 1 + progressValues[0];
        task.pdfUi.mProgressBar.setProgress(progress);

        task.pdfUi.mStatusText.setText(progress + " %");

        task.pdfUi.downloadText.setText(task.pdfUi.getResources().getString(R.string.creatingpdf));
        task.pdfUi.mButton.setClickable(false);

        task.pdfUi.mProgressBar.setVisibility(View.VISIBLE);

        task.pdfUi.downloadIcon.setVisibility(View.INVISIBLE);
        task.pdfUi.mCardView.setCardBackgroundColor(task.pdfUi.getResources().getColor(R.color.amber_700));
        if (progress > 100) {
            task.pdfUi.status = 3;
            task.pdfUi.mProgressBar.setProgress(0);

            task.pdfUi.mStatusText.setText(task.pdfUi.getResources().getString(R.string.done));
            task.pdfUi.downloadText.setText(task.pdfUi.getResources().getString(R.string.pdfcreated));
            task.pdfUi.mButton.setClickable(true);

            task.pdfUi.mProgressBar.setVisibility(View.INVISIBLE);

            task.pdfUi.downloadIcon.setVisibility(View.VISIBLE);
            task.pdfUi.downloadIcon.setImageResource(R.drawable.createdone);
            task.pdfUi.mCardView.setCardBackgroundColor(task.pdfUi.getResources().getColor(R.color.light_green_500));
            task.pdfUi.handler.removeCallbacksAndMessages(null);

        } else {
            task.pdfUi.handler.postDelayed(this, 20);
        }
    }
}
