/*
 * Shows the stored favorites as a list of rows, each titled with the favorite's stored title.
 * Tapping a row records the file in recent files if no recent entry has the same name, then opens
 * it in PDFViewUI with its absolute path under the "readDoc" extra. This tap needs listener to be
 * a FavoritesCallback, which FavoritesFragment sets. The row's more button opens a popup with
 * remove and share actions, and the adapter keeps that popup in popupMenu so the listeners it
 * builds can dismiss it.
 */
package app.pdffiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.history.FavoriteEntry;
import views.PopupStyle;

public final class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Listener listener;
   /**
    * The constructor's list replaces this default; bookmark additions and removals change it in
    * place through FavoritesFragment.adapter.items.
    */
   public List<FavoriteEntry> items = new ArrayList();
   /**
    * Holds the most recently shown popup, so a new tap can close an open one and the menu's
    * listeners can close it after acting.
    */
   public PopupWindow popupMenu;
   public Context context;

   public final class FavoriteViewHolder extends RecyclerView.ViewHolder {
      public ImageButton moreButton;
      public TextView title;
      public View itemLayout;

      public FavoriteViewHolder(View view) {
         super(view);
         this.title = view.findViewById(R.id.itemname);
         this.moreButton = view.findViewById(R.id.more);
         this.itemLayout = view.findViewById(R.id.lyt_parent);
      }
   }

   public FavoritesAdapter(Context context, List<FavoriteEntry> items) {
      this.items = items;
      this.context = context;
   }

   // Number of rows in the list.
   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   // Binds the row at the given position.
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof FavoritesAdapter.FavoriteViewHolder) {
         FavoritesAdapter.FavoriteViewHolder viewHolder = (FavoritesAdapter.FavoriteViewHolder)holder;
         // Rebuilt from the stored path on each bind; the click listeners below capture this file
         // and the bind-time position.
         final File file = new File(this.items.get(position).path);
         viewHolder.title.setText(this.items.get(position).title);
         viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               if (FavoritesAdapter.this.listener != null) {
                  // The cast throws ClassCastException if listener is set to any other Listener
                  // implementation.
                  FavoritesCallback callback = (FavoritesCallback)FavoritesAdapter.this.listener;
                  RecentFile recentFile = new RecentFile();
                  recentFile.name = file.getName();
                  recentFile.path = file.getAbsolutePath();
                  // Recent entries are deduplicated by file name, and the file still opens when
                  // the name is already present.
                  if (!AppDatabase.getInstance(callback.fragment.getContext()).dao().getRecentTitles().contains(recentFile.name)) {
                     AppDatabase.getInstance(callback.fragment.getContext()).dao().insertRecent(recentFile);
                     // The in-memory recent list is updated only when it exists, keeping it in
                     // step with the row just inserted into the database.
                     if (RecentFilesAdapter.recentFiles != null) {
                        RecentFilesAdapter.recentFiles.add(recentFile);
                        RecentFilesFragment.recentAdapter.notifyDataSetChanged();
                     }
                  }
                  Intent intent = new Intent(callback.fragment.getContext(), PDFViewUI.class);
                  intent.putExtra("readDoc", file.getAbsolutePath());
                  callback.fragment.getContext().startActivity(intent);
               }

            }
         });
         viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // Closing an open popup first keeps only one on screen, since showPopupMenu
               // overwrites popupMenu.
               if (FavoritesAdapter.this.popupMenu != null && FavoritesAdapter.this.popupMenu.isShowing()) {
                  FavoritesAdapter.this.popupMenu.dismiss();
               }

               FavoritesAdapter.this.showPopupMenu(view, file, position);
            }
         });
      }

   }

   // Creates a row view holder.
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FavoritesAdapter.FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdflistitem, parent, false));
   }

   private void showPopupMenu(View anchor, File file, int position) {
      this.popupMenu = new PopupWindow(this.context);
      View popupView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_fav_menu, null);
      this.popupMenu.setContentView(popupView);
      this.popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.popupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.popupMenu.setOutsideTouchable(true);
      PopupStyle.apply(this.popupMenu);
      this.popupMenu.setAnimationStyle(R.style.PopupAnimation);
      this.popupMenu.setFocusable(true);
      // A background drawable is needed for PopupWindow to close on outside touches on older
      // platform versions; a new ARGB_8888 bitmap starts fully transparent, so nothing is drawn.
      this.popupMenu.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
      popupView.findViewById(R.id.removebookmark).setOnClickListener(new RemoveBookmarkClickListener(this, file, position));
      popupView.findViewById(R.id.popupshare).setOnClickListener(new ShareClickListener(this, file));
      this.popupMenu.showAsDropDown(anchor);
   }

   public interface Listener {
   }
}
