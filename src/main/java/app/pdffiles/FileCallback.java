/*
 * Links a FileListAdapter to its fragment, whose context a row tap uses to open the file.
 */
package app.pdffiles;

public final class FileCallback implements FileListAdapter.Listener {

   public final FileListFragment fragment;

   public FileCallback(FileListFragment fragment) {
      this.fragment = fragment;
   }
}
