/*
 * Drives the images-to-PDF screen as a user would. Real images are written to shared storage,
 * offered back through one of two content providers, and returned to the screen as a picker
 * result. The name dialog then turns them into a PDF, which OpenPDF reads to count pages and
 * images, and the screen's open button must start the viewer on that file. Other tests cover a
 * provider that only streams bytes, an input that cannot be decoded, and pressing create with
 * nothing picked. Each provider must be registered under the authority that image() puts into its
 * Uris.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    /** A documents or cloud provider: no file-path column, only the image's bytes. */
    public static class CloudImages extends PickedImages {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            // The last segment is the file name, for example c.png, and it is given as the display
            // name.
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Bytes come from the path inside the Uri, opened read-only; the screen has to read
            // this stream because the query offers no path.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private ImagetoPDFUI ui;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        ui = Robolectric.buildActivity(ImagetoPDFUI.class).setup().get();
    }

    private static Uri image(String provider, String name, String format, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        return Uri.parse("content://" + provider + file.getAbsolutePath());
    }

    /** The picker's answer: one Uri as data, several as clip data. */
    private void pick(Uri... uris) {
        ui.findViewById(R.id.button_actionselectimage).performClick();
        // The select button must have started an activity for result; that request is answered
        // below.
        Intent picker = shadowOf(ui).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else {
            // Several Uris go into ClipData, the way a multi-select picker returns them, and the
            // intent's data stays empty.
            ClipData picked = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                picked.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(picked);
        }
        shadowOf(ui).receiveResult(picker, Activity.RESULT_OK, data);
        // The label shows the count of the latest pick, for example ":2" after two images.
        assertEquals(ui.getString(R.string.selectedimages) + ":" + uris.length, ui.selectedImagesText.getText().toString());
    }

    private File create(String name) {
        ui.findViewById(R.id.create_imagetopdf).performClick();
        // The name dialog is taken as the latest dialog shown after the create click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myzipname)).setText(name);
        dialog.findViewById(R.id.add).performClick();
        // Writing is reported through the progress card, so the main looper is advanced before the
        // file is checked.
        TestSupport.waitForProgress();
        // newProcess maps the public Documents folder onto external storage, so the PDF is
        // expected at Documents/PDF Tools/<name>.pdf there.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF Tools/" + name + ".pdf");
    }

    @Test
    public void pickedImagesBecomeANamedPdfThatOpensInTheViewer() throws Exception {
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        // A 300x200 PNG and a 200x400 JPEG, so the pages come from both formats and both
        // orientations.
        pick(image("picked", "a.png", "png", 300, 200), image("picked", "b.jpg", "jpg", 200, 400));
        File pdf = create("album");
        assertEquals(ui.getString(R.string.done), ui.mStatusText.getText().toString());

        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        for (int page = 1; page <= 2; page++) {
            PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            // Each page holds exactly one XObject, its image.
            assertEquals(1, images.size());
        }
        reader.close();

        ui.mButton.performClick();
        Intent intent = TestSupport.nextStarted(ui);
        assertEquals(PDFViewUI.class.getName(), intent.getComponent().getClassName());
        // Both paths go through File.getAbsolutePath, so the extra matches even if it is written
        // in another form of the same path.
        assertEquals(pdf.getAbsolutePath(), new File(intent.getStringExtra("readDoc")).getAbsolutePath());
    }

    @Test
    public void imagesFromAProviderWithoutFilePathsArePickedOneOrSeveral() throws Exception {
        Robolectric.setupContentProvider(CloudImages.class, "cloud");
        pick(image("cloud", "c.png", "png", 100, 100));
        // The second pick has two images and the PDF has two pages, not three, so a new pick
        // replaces the earlier one rather than adding to it.
        pick(image("cloud", "d.png", "png", 100, 50), image("cloud", "e.jpg", "jpg", 50, 100));
        PdfReader reader = new PdfReader(create("cloud").getPath());
        assertEquals(2, reader.getNumberOfPages());
        reader.close();
    }

    @Test
    public void aPdfThatCannotBeWrittenIsRemovedAndReported() throws Exception {
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.heic");
        photo.getParentFile().mkdirs();
        // The .heic file holds plain text, so it cannot be decoded as an image and writing the PDF
        // fails.
        Files.write(photo.toPath(), "not a format the writer reads".getBytes(StandardCharsets.US_ASCII));
        pick(Uri.parse("content://picked" + photo.getAbsolutePath()));
        // create() only returns the expected path; after the failure no file may exist there.
        assertFalse(create("broken").exists());
        assertEquals(ui.getString(R.string.pdffailed), ShadowToast.getTextOfLatestToast());
        assertNotEquals(ui.getString(R.string.done), ui.mStatusText.getText().toString());
    }

    @Test
    public void createWithNothingPickedShowsTheErrorAndNoDialog() {
        ui.findViewById(R.id.create_imagetopdf).performClick();
        // Lets posted work run so that the error text is on screen before the view tree is
        // searched.
        TestSupport.idle();
        assertTrue(TestSupport.shows(ui, ui.getString(R.string.noimageselected)));
        // A null here means no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
