/*
 * Builds the favorites screen by loading all favorites from the app database on the main thread,
 * reversing them, and showing them through a FavoritesAdapter. The adapter is kept in a static
 * field so the bookmark listeners can add or remove rows from elsewhere. That field points to the
 * adapter of the most recently created view.
 */
package app.pdffiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Utilities.WrapContentLinearLayoutManager;

import java.util.Collections;
import java.util.List;

import app.data.history.FavoriteEntry;
import helpers.ListItemDecoration;

public class FavoritesFragment extends androidx.fragment.app.Fragment {

   /**
    * Null until the first onCreateView runs.
    */
   public static FavoritesAdapter adapter;
   public RecyclerView recyclerView;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.getString("param1");
         this.getArguments().getString("param2");
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_fav, container, false);
      this.recyclerView = view.findViewById(R.id.recyclerView);
      WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager();
      this.recyclerView.setLayoutManager(layoutManager);
      this.recyclerView.setHasFixedSize(true);
      List<FavoriteEntry> favoriteEntries = AppDatabase.getInstance(this.getContext()).dao().getAllFavorites();
      this.recyclerView.addItemDecoration(new ListItemDecoration(this.getContext()));
      // Newest favorites first.
      Collections.reverse(favoriteEntries);
      adapter = new FavoritesAdapter(this.getContext(), favoriteEntries);
      this.recyclerView.setAdapter(adapter);
      // The listener is set after setAdapter, and the adapter checks it for null, so a row tap
      // with no listener opens nothing.
      adapter.listener = new FavoritesCallback(this);
      return view;
   }
}
