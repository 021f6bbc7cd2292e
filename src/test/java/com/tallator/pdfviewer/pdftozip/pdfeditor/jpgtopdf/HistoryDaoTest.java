/*
 * Checks the history store's favorites and recents tables through the DAO that AppDatabase
 * returns, starting each test from a new database because setUp clears the singleton first. Each
 * test inserts rows and reads them back both as entries and as titles. It also checks each
 * insert's conflict rule: a favorite replaces the row with the same id, while a recent with an
 * existing id is refused.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteConstraintException;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.data.history.FavoriteEntry;
import app.data.history.HistoryDao;
import app.pdffiles.RecentFile;

/** The history store through HistoryDaoImpl, as AppDatabase hands it out. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    private HistoryDao dao;

    @Before
    public void setUp() throws Exception {
        // Must run before getInstance, or the instance left by an earlier test would be reused
        // along with its rows.
        TestSupport.newProcess();
        dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao();
    }

    private static FavoriteEntry favorite(int id, String title, String path) {
        FavoriteEntry entry = new FavoriteEntry();
        // An id of 0 lets the store number the row itself; the test expects 1, 2 and 3 for the
        // first three such inserts.
        entry.idStr = id;
        entry.title = title;
        entry.path = path;
        return entry;
    }

    @Test
    public void favoritesAreNumberedListedReplacedAndDeletedByTitle() {
        dao.insertFavorite(favorite(0, "a.pdf", "/x/a.pdf"));
        dao.insertFavorite(favorite(0, "b.pdf", "/x/b.pdf"));
        dao.insertFavorite(favorite(0, null, null));
        List<FavoriteEntry> all = dao.getAllFavorites();
        assertEquals(3, all.size());
        assertEquals(1, all.get(0).idStr);
        assertEquals("/x/a.pdf", all.get(0).path);
        assertNull(all.get(2).title);
        assertNull(all.get(2).path);
        // Titles come back in id order, and a null title stays null in the list.
        assertEquals(Arrays.asList("a.pdf", "b.pdf", null), dao.getFavoriteTitles());

        // OR REPLACE: the same id overwrites its row.
        dao.insertFavorite(favorite(2, "c.pdf", "/x/c.pdf"));
        assertEquals(Arrays.asList("a.pdf", "c.pdf", null), dao.getFavoriteTitles());

        // A NULL title matches no row; a title removes every row that has it.
        dao.insertFavorite(favorite(0, "a.pdf", "/y/a.pdf"));
        dao.deleteFavorite(null);
        assertEquals(4, dao.getAllFavorites().size());
        dao.deleteFavorite("a.pdf");
        assertEquals(Arrays.asList("c.pdf", null), dao.getFavoriteTitles());
    }

    @Test
    public void recentsKeepPagesInIdAndRefuseADuplicateId() {
        RecentFile recent = new RecentFile();
        recent.name = "a.pdf";
        recent.path = "/x/a.pdf";
        dao.insertRecent(recent);
        recent.name = "b.pdf";
        // The same object is reused, so the second row keeps path "/x/a.pdf" and only name and
        // pages change.
        recent.pages = 7;
        dao.insertRecent(recent);
        List<RecentFile> all = dao.getAllRecent();
        // The first insert left pages unset and it reads back as 1, so the test treats pages as
        // the store-assigned row id; the second row keeps the 7 it was given.
        assertEquals(1, all.get(0).pages);
        assertEquals(7, all.get(1).pages);
        assertEquals("/x/a.pdf", all.get(1).path);
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), dao.getRecentTitles());

        // OR ABORT: a second row with id 7 fails and the store is left as it was.
        assertThrows(SQLiteConstraintException.class, () -> dao.insertRecent(recent));
        // Deleting by name removes only the first row, and the refused insert has left nothing
        // behind.
        dao.deleteRecent("a.pdf");
        assertEquals(Arrays.asList("b.pdf"), dao.getRecentTitles());
    }
}
