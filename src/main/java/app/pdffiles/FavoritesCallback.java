/*
 * Links a FavoritesAdapter to its fragment, whose context a row tap uses to open the file.
 */
package app.pdffiles;

public final class FavoritesCallback implements FavoritesAdapter.Listener {

   public final FavoritesFragment fragment;

   public FavoritesCallback(FavoritesFragment fragment) {
      this.fragment = fragment;
   }
}
