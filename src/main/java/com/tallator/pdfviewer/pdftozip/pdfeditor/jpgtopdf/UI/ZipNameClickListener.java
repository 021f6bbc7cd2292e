/*
 * Confirms the zip name dialog: it closes the dialog, saves the typed text as the zip name, shows
 * the progress card and starts a ZipTask, which reads that name and the paths collected before the
 * dialog opened.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class ZipNameClickListener implements View.OnClickListener  {

    public final Dialog dialog;

    public final EditText nameInput;
    public final PDFtoZipUi ui;

    public ZipNameClickListener(PDFtoZipUi ui, Dialog dialog, EditText nameInput) {
        this.ui = ui;
        this.dialog = dialog;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ui.zipName = nameInput.getText().toString();
        ui.cardView.setVisibility(View.VISIBLE);
        ui.new ZipTask().execute();
    }
}
