/*
 * Serializable record of a recently opened file: display name, file path and page count.
 */
package app.pdffiles;

import java.io.Serializable;

public final class RecentFile implements Serializable {
    public String name;
    public String path;
    public int pages;
}
