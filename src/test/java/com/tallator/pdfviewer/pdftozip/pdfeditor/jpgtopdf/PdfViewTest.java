/*
 * Opens the viewer on a two-page PDF written by TestSupport and checks the title, one ImageView
 * per page, and that each page's bitmap has the page size and some drawn text. NATIVE graphics
 * mode makes Robolectric use real bitmaps, so the pixels read back reflect what was rendered.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewTest {

    @Test
    public void showsEachPageAsARenderedBitmapUnderTheFileName() throws Exception {
        File file = TestSupport.pdf(new File(Environment.getExternalStorageDirectory(), "Download/two.pdf"), 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewUI.class).putExtra("readDoc", file.getAbsolutePath());
        PDFViewUI viewer = Robolectric.buildActivity(PDFViewUI.class, intent).setup().get();
        assertEquals("two.pdf", viewer.getSupportActionBar().getTitle());

        LinearLayout pages = viewer.findViewById(R.id.pages);
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < 2; i++) {
            Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap();
            // A new OpenPDF Document is A4, 595 by 842 points, and the bitmap is expected at one
            // pixel per point.
            assertEquals(595, page.getWidth());
            assertEquals(842, page.getHeight());
            assertTrue("the page's text is drawn", hasDarkPixel(page));
        }
    }

    private static boolean hasDarkPixel(Bitmap page) {
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // A red value below 128 counts as dark; the scan stops at the first such pixel and
                // returns false only if no pixel is dark in red.
                if (Color.red(page.getPixel(x, y)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }
}
