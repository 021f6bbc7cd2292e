/*
 * A long press toggles the row's selection through the hosting activity whether or not a selection
 * is active. Because plain taps toggle only once something is selected, this is the way the first
 * row gets selected. The file argument is accepted but not stored.
 */
package app.pdffiles;

import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFtoZipUi;

import java.io.File;

public final class MultiSelectItemLongClickListener implements View.OnLongClickListener {
    public final MultiSelectFileListAdapter adapter;
    public final int position;

    public MultiSelectItemLongClickListener(MultiSelectFileListAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        MultiSelectFileListAdapter.SelectionListener listener = this.adapter.listener;
        // Returning false leaves the long press unconsumed when no listener is set.
        if (listener == null) return false;
        PdfToZipSelectionListener selectionListener = (PdfToZipSelectionListener) listener;
        PDFtoZipUi.toggleSelection(selectionListener.activity, position);
        // Returning true consumes the long press, so the normal click does not also fire.
        return true;
    }

}
