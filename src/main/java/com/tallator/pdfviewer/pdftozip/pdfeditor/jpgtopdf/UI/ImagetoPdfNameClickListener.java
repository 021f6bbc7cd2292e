/*
 * Handles the confirm button of a name dialog: it closes the dialog, stores the typed text as the
 * owning screen's document name, swaps the create layout for the progress card and starts a new
 * PdfCreatorTask.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class ImagetoPdfNameClickListener implements View.OnClickListener  {

    public final Dialog dialog;

    public final EditText nameInput;
    public final ImagetoPDFUI pdfUi;

    public ImagetoPdfNameClickListener(ImagetoPDFUI ui, Dialog dialog, EditText nameInput) {
        this.pdfUi = ui;
        this.dialog = dialog;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The text is taken exactly as typed, so an empty field gives an empty name.
        pdfUi.documentName = nameInput.getText().toString();
        pdfUi.createLayout.setVisibility(View.GONE);
        pdfUi.mCardView.setVisibility(View.VISIBLE);

        pdfUi.new PdfCreatorTask().execute();
    }
}
