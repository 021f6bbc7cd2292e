package app.pdffiles;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFtoZipUi;

/**
 * Carries the PDF-to-ZIP screen whose selection the row listeners toggle.
 */
public final class PdfToZipSelectionListener implements MultiSelectFileListAdapter.SelectionListener {

    public final PDFtoZipUi activity;

    public PdfToZipSelectionListener(PDFtoZipUi activity) {
        this.activity = activity;
    }
}
