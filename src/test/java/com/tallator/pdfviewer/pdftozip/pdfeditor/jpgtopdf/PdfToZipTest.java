/*
 * Covers the PDF-to-ZIP screen, which lists PDFs found on storage; setUp writes three one-page
 * files under Download before the screen starts, so its scan finds them. A long click starts
 * selection mode, further clicks add rows, and the action-mode menu either creates a zip or
 * deletes the selection. The tests check the zip's entries byte for byte and the folder that the
 * result button opens. They also check that a failed zip is removed and reported, that leaving
 * during the scan closes the loading dialog, and that a plain tap on a row opens the viewer.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.EditText;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFtoZipUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The PDF-to-ZIP screen: selection, the zip it makes, and deleting the selection. */
@RunWith(RobolectricTestRunner.class)
public class PdfToZipTest {

    /**
     * Maps each file name to the file written in setUp, for byte comparison and for deleting a
     * file without the screen knowing.
     */
    private final Map<String, File> pdfs = new HashMap<>();
    private PDFtoZipUi ui;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        for (String name : new String[]{"one.pdf", "two.pdf", "three.pdf"}) {
            pdfs.put(name, TestSupport.pdf(new File(Environment.getExternalStorageDirectory(), "Download/" + name), 1));
        }
        ui = Robolectric.buildActivity(PDFtoZipUi.class).setup().get();
        // Runs posted work on the main looper so the list holds the scan's results before any row
        // is looked up.
        TestSupport.idle();
    }

    private void action(int id) {
        // The menu item is sent to the callback directly rather than through a toolbar view;
        // actionMode must already be active, so a row has to be selected first.
        ui.actionModeCallback.onActionItemClicked(ui.actionMode, ui.actionMode.getMenu().findItem(id));
        TestSupport.idle();
    }

    /** Selects one.pdf and two.pdf and opens the name dialog. */
    private Dialog selectTwoAndCreate() {
        TestSupport.row(ui.recyclerView, "one.pdf").performLongClick();
        TestSupport.row(ui.recyclerView, "two.pdf").performClick();
        // The action mode's title is the count of selected rows.
        assertEquals("2", ui.actionMode.getTitle());
        action(R.id.action_create);
        return ShadowDialog.getLatestDialog();
    }

    private static File zip(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF Tools/" + name + ".zip");
    }

    @Test
    public void selectedPdfsArePackedIntoTheNamedZip() throws Exception {
        Dialog dialog = selectTwoAndCreate();
        ((EditText) dialog.findViewById(R.id.myzipname)).setText("pack");
        dialog.findViewById(R.id.add).performClick();
        TestSupport.waitForProgress();
        assertEquals(ui.getString(R.string.done), ui.statusText.getText().toString());

        File zip = zip("pack");
        try (ZipFile entries = new ZipFile(zip)) {
            assertEquals(2, entries.size());
            for (String name : new String[]{"one.pdf", "two.pdf"}) {
                ZipEntry entry = entries.getEntry(name);
                // Entries are named by bare file name and hold the source bytes unchanged.
                assertArrayEquals(Files.readAllBytes(pdfs.get(name).toPath()), entries.getInputStream(entry).readAllBytes());
            }
        }
        ui.actionButton.performClick();
        Intent chooser = TestSupport.nextStarted(ui);
        // The button starts a chooser, and the VIEW intent it wraps is read from EXTRA_INTENT.
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(DocumentsContract.Document.MIME_TYPE_DIR, open.getType());
        assertEquals("com.android.externalstorage.documents", open.getData().getAuthority());
        // The folder Uri points at Documents/PDF Tools on primary storage, the same folder that
        // zip() looks in.
        assertEquals("primary:Documents/PDF Tools", DocumentsContract.getDocumentId(open.getData()));
    }

    @Test
    public void aZipThatCannotBeWrittenIsRemovedAndReported() {
        Dialog dialog = selectTwoAndCreate();
        // Removing a selected file after the dialog is open makes the zip fail while it is being
        // written.
        assertTrue(pdfs.get("two.pdf").delete());
        ((EditText) dialog.findViewById(R.id.myzipname)).setText("broken");
        dialog.findViewById(R.id.add).performClick();
        TestSupport.waitForProgress();
        assertFalse(zip("broken").exists());
        assertEquals(ui.getString(R.string.zipfailed), ShadowToast.getTextOfLatestToast());
        assertNotEquals(ui.getString(R.string.done), ui.statusText.getText().toString());
    }

    @Test
    public void leavingWhileTheScanRunsClosesItsDialog() {
        List<Runnable> scans = new ArrayList<>();
        // Scans are queued here instead of run, so the loading dialog is still up when the
        // activity is torn down.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<PDFtoZipUi> controller = Robolectric.buildActivity(PDFtoZipUi.class).setup();
        Dialog loading = controller.get().loadingDialog;
        assertTrue(loading.isShowing());
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Running the queued scans after destroy, then idling, delivers their late results to a
        // destroyed screen; the test fails if that throws.
        scans.forEach(Runnable::run);
        TestSupport.idle();
    }

    @Test
    public void deleteRemovesTheSelectedFileAndATapThenOpensTheViewer() {
        TestSupport.row(ui.recyclerView, "three.pdf").performLongClick();
        action(R.id.action_delete);
        assertFalse(pdfs.get("three.pdf").exists());
        // A fresh layout pass finds no row for the deleted file.
        assertNull(TestSupport.row(ui.recyclerView, "three.pdf"));
        assertEquals(2, ui.adapter.files.size());

        TestSupport.row(ui.recyclerView, "one.pdf").performClick();
        Intent intent = TestSupport.nextStarted(ui);
        assertEquals(PDFViewUI.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the file's exact path as a string under "readDoc".
        assertEquals(pdfs.get("one.pdf").getAbsolutePath(), intent.getStringExtra("readDoc"));
    }
}
