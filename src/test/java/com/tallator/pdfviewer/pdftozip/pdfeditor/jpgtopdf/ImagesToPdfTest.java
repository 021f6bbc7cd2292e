package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.ImagetoPDFUI;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The images-to-PDF screen, with images offered through content Uris as a picker does. */
@RunWith(RobolectricTestRunner.class)
public class ImagesToPdfTest {

    /** The picker's side: a content Uri whose DATA column is the image's path. */
    public static class PickedImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    private ImagetoPDFUI ui;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        ui = Robolectric.buildActivity(ImagetoPDFUI.class).setup().get();
    }

    private static Uri image(String name, String format, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        return Uri.parse("content://picked" + file.getAbsolutePath());
    }

    @Test
    public void pickedImagesBecomeANamedPdfThatOpensInTheViewer() throws Exception {
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        ui.findViewById(R.id.button_actionselectimage).performClick();
        Intent picker = shadowOf(ui).getNextStartedActivityForResult().intent;
        ClipData picked = ClipData.newRawUri("", image("a.png", "png", 300, 200));
        picked.addItem(new ClipData.Item(image("b.jpg", "jpg", 200, 400)));
        Intent data = new Intent();
        data.setClipData(picked);
        shadowOf(ui).receiveResult(picker, Activity.RESULT_OK, data);
        assertEquals(ui.getString(R.string.selectedimages) + ":2", ui.selectedImagesText.getText().toString());

        ui.findViewById(R.id.create_imagetopdf).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myzipname)).setText("album");
        dialog.findViewById(R.id.add).performClick();
        TestSupport.waitForProgress();
        assertEquals(ui.getString(R.string.done), ui.mStatusText.getText().toString());

        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF Tools/album.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        for (int page = 1; page <= 2; page++) {
            PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            assertEquals(1, images.size());
        }
        reader.close();

        ui.mButton.performClick();
        Intent intent = TestSupport.nextStarted(ui);
        assertEquals(PDFViewUI.class.getName(), intent.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), new File(intent.getStringExtra("readDoc")).getAbsolutePath());
    }

    @Test
    public void createWithNothingPickedShowsTheErrorAndNoDialog() {
        ui.findViewById(R.id.create_imagetopdf).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.shows(ui, ui.getString(R.string.noimageselected)));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
