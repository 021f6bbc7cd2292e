/*
 * Handles a tap on a multi-select row. With no selection listener set, the tap does nothing. While
 * any row in the hosting activity's adapter is selected, the tap toggles this row's selection.
 * Otherwise it opens the file in the PDF viewer, passing the absolute path under "readDoc".
 */
package app.pdffiles;

import android.content.Intent;
import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFtoZipUi;

import java.io.File;

public final class MultiSelectItemClickListener implements View.OnClickListener {
    public final MultiSelectFileListAdapter adapter;
    public final File file;
    public final int position;

    public MultiSelectItemClickListener(MultiSelectFileListAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        MultiSelectFileListAdapter.SelectionListener listener = this.adapter.listener;
        if (listener == null) return;
        // The cast assumes the listener is a PdfToZipSelectionListener; any other implementation
        // throws ClassCastException.
        PdfToZipSelectionListener selectionListener = (PdfToZipSelectionListener) listener;
        // While a selection is active, a tap toggles the item instead of opening it
        if (selectionListener.activity.adapter.selectedItems.size() > 0) {
            PDFtoZipUi.toggleSelection(selectionListener.activity, position);
            return;
        }
        Intent intent = new Intent(selectionListener.activity, PDFViewUI.class);
        // This is the same extra key the recent-files list uses when it opens the viewer.
        intent.putExtra("readDoc", file.getAbsolutePath());
        selectionListener.activity.startActivity(intent);
    }

}
