package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFtoZipUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The PDF-to-ZIP screen: selection, the zip it makes, and deleting the selection. */
@RunWith(RobolectricTestRunner.class)
public class PdfToZipTest {

    private final Map<String, File> pdfs = new HashMap<>();
    private PDFtoZipUi ui;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        for (String name : new String[]{"one.pdf", "two.pdf", "three.pdf"}) {
            pdfs.put(name, TestSupport.pdf(new File(Environment.getExternalStorageDirectory(), "Download/" + name), 1));
        }
        ui = Robolectric.buildActivity(PDFtoZipUi.class).setup().get();
        TestSupport.idle();
    }

    private void action(int id) {
        ui.actionModeCallback.onActionItemClicked(ui.actionMode, ui.actionMode.getMenu().findItem(id));
        TestSupport.idle();
    }

    @Test
    public void selectedPdfsArePackedIntoTheNamedZip() throws Exception {
        TestSupport.row(ui.recyclerView, "one.pdf").performLongClick();
        TestSupport.row(ui.recyclerView, "two.pdf").performClick();
        assertEquals("2", ui.actionMode.getTitle());

        action(R.id.action_create);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myzipname)).setText("pack");
        dialog.findViewById(R.id.add).performClick();
        TestSupport.waitForProgress();
        assertEquals(ui.getString(R.string.done), ui.statusText.getText().toString());

        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF Tools/pack.zip");
        try (ZipFile entries = new ZipFile(zip)) {
            assertEquals(2, entries.size());
            for (String name : new String[]{"one.pdf", "two.pdf"}) {
                ZipEntry entry = entries.getEntry(name);
                assertArrayEquals(Files.readAllBytes(pdfs.get(name).toPath()), entries.getInputStream(entry).readAllBytes());
            }
        }
        ui.actionButton.performClick();
        Intent chooser = TestSupport.nextStarted(ui);
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(zip.getParent() + "/", open.getData().getPath());
    }

    @Test
    public void deleteRemovesTheSelectedFileAndATapThenOpensTheViewer() {
        TestSupport.row(ui.recyclerView, "three.pdf").performLongClick();
        action(R.id.action_delete);
        assertFalse(pdfs.get("three.pdf").exists());
        assertNull(TestSupport.row(ui.recyclerView, "three.pdf"));
        assertEquals(2, ui.adapter.files.size());

        TestSupport.row(ui.recyclerView, "one.pdf").performClick();
        Intent intent = TestSupport.nextStarted(ui);
        assertEquals(PDFViewUI.class.getName(), intent.getComponent().getClassName());
        assertEquals(pdfs.get("one.pdf").getAbsolutePath(), intent.getStringExtra("readDoc"));
    }
}
