/*
 * One row of the file list, holding the absolute path of a PDF from the scan or from a rename.
 */
package app.pdffiles;

public final class FileEntry {

   public String path;
}
