/*
 * Runs the start-up path in Robolectric. Granting storage at the launcher finishes it and starts
 * MainActivity. MainActivity is then started from that recorded intent, and the test checks that
 * each of its three pages has a list adapter. Each tool button is clicked, and the activity it
 * starts is checked.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.ImagetoPDFUI;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.MainActivity;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFtoZipUi;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.TakePermissionUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pdffiles.FavoritesFragment;
import app.pdffiles.FileListFragment;
import app.pdffiles.RecentFilesFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins with TestSupport.newProcess.
        TestSupport.newProcess();
    }

    /** Launcher, the storage grant, then MainActivity with its three lists and both tools. */
    @Test
    public void grantLeadsToMainActivityWithItsListsAndTools() {
        TakePermissionUi launcher = TestSupport.launchAndGrant();
        assertTrue(launcher.isFinishing());
        Intent next = TestSupport.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = TestSupport.startMain(next);
        // All three adapters can be checked because MainActivity keeps every page created, not
        // only the visible one.
        assertNotNull(TestSupport.page(main, FileListFragment.class).recyclerView.getAdapter());
        assertNotNull(TestSupport.page(main, RecentFilesFragment.class).recyclerView.getAdapter());
        assertNotNull(TestSupport.page(main, FavoritesFragment.class).recyclerView.getAdapter());
        main.findViewById(R.id.openpdftozip).performClick();
        // nextStarted is read right after each click, so each intent is matched to the button that
        // started it.
        assertEquals(PDFtoZipUi.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.openimagestopdf).performClick();
        assertEquals(ImagetoPDFUI.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
    }
}
