/*
 * Data-access contract for the favorite and recent lists: insert an entry, read all entries or
 * only their titles, and delete by title.
 */
package app.data.history;

import java.util.ArrayList;

import app.pdffiles.RecentFile;

public interface HistoryDao
{

    void insertFavorite(final FavoriteEntry entry);

    ArrayList getAllFavorites();

    ArrayList getFavoriteTitles();

    void deleteFavorite(String title);

    ArrayList getRecentTitles();

    void insertRecent(RecentFile entry);

    ArrayList getAllRecent();

    void deleteRecent(String title);
}
