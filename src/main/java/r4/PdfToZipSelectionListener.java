package r4;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFtoZipUi;

import app.pdffiles.FileListAdapter2;

/**
 * Carries the PDF-to-ZIP screen whose selection the row listeners toggle.
 */
public final class PdfToZipSelectionListener implements FileListAdapter2.SelectionListener {

    public final PDFtoZipUi activity;

    public PdfToZipSelectionListener(PDFtoZipUi activity) {
        this.activity = activity;
    }
}
