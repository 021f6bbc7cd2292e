/*
 * Serializable row of the favorite table: id, title and file path.
 */
package app.data.history;

import java.io.Serializable;

public final class FavoriteEntry implements Serializable
{

    public int idStr;

    public String title;

    public String path;

}
