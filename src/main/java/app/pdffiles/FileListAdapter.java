/*
 * Shows scanned PDF files as rows, each titled with the file name taken from its entry's path. A
 * row tap adds the file to recent files when no recent entry has that name, then opens it in
 * PDFViewUI with the absolute path in the "readDoc" extra. This tap needs listener to be a
 * FileCallback, as FileListFragment sets. The more button opens a popup whose listeners bookmark,
 * share, delete or rename the file; each gets this adapter and closes popupMenu. Delete and rename
 * also change items at the row's bind-time position, and a rename ends in renameFile.
 */
package app.pdffiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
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

import views.PopupStyle;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Set by the delete dialog's checkbox and read when Yes is pressed, to decide whether the
    * dialog is shown next time.
    */
   public boolean skipDeleteConfirm = false;
   public Listener listener;
   /**
    * The constructor's list replaces this default; delete and rename edit it in place.
    */
   public List<FileEntry> items = new ArrayList<>();
   /**
    * Latest popup shown; the popup's click listeners dismiss it through this field.
    */
   public PopupWindow popupMenu;
   public Context context;

   public final class FileViewHolder extends RecyclerView.ViewHolder {
      public ImageButton moreButton;
      public TextView title;
      public View itemLayout;

      public FileViewHolder(View view) {
         super(view);
         this.title = view.findViewById(R.id.itemname);
         this.moreButton = view.findViewById(R.id.more);
         this.itemLayout = view.findViewById(R.id.lyt_parent);
      }
   }

   public interface Listener {
   }

   public FileListAdapter(Context context, List<FileEntry> items) {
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
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      if (holder instanceof FileListAdapter.FileViewHolder) {
         FileListAdapter.FileViewHolder viewHolder = (FileListAdapter.FileViewHolder)holder;
         // The file and position captured here are what the row's listeners and popup actions
         // later act on.
         final File file = new File(this.items.get(position).path);
         viewHolder.title.setText(file.getName());
         viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               if (FileListAdapter.this.listener != null) {
                  FileCallback callback = (FileCallback)FileListAdapter.this.listener;
                  RecentFile recentFile = new RecentFile();
                  recentFile.name = file.getName();
                  recentFile.path = file.getAbsolutePath();
                  // The check is by name, so a same-named file from another folder is not added to
                  // recents, though it still opens.
                  if (!AppDatabase.getInstance(callback.fragment.getContext()).dao().getRecentTitles().contains(recentFile.name)) {
                     AppDatabase.getInstance(callback.fragment.getContext()).dao().insertRecent(recentFile);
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
               // Only one popup stays open, because each showPopupMenu call replaces popupMenu.
               if (FileListAdapter.this.popupMenu != null && FileListAdapter.this.popupMenu.isShowing()) {
                  FileListAdapter.this.popupMenu.dismiss();
               }

               FileListAdapter.this.showPopupMenu(view, file, position);
            }
         });
      }

   }

   // Creates a row view holder.
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdflistitem, parent, false));
   }

   private void showPopupMenu(View anchor, File file, int position) {
      this.popupMenu = new PopupWindow(this.context);
      View popupView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popuplayout, null);
      this.popupMenu.setContentView(popupView);
      this.popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.popupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.popupMenu.setOutsideTouchable(true);
      this.popupMenu.setFocusable(true);
      PopupStyle.apply(this.popupMenu);
      this.popupMenu.setAnimationStyle(R.style.PopupAnimation);
      // A background drawable lets the popup close on outside touch on older platform versions;
      // the new bitmap is fully transparent.
      this.popupMenu.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
      popupView.findViewById(R.id.addtobookmark).setOnClickListener(new AddBookmarkClickListener(this, file));
      popupView.findViewById(R.id.popupshare).setOnClickListener(new ShareClickListener(this, file));
      // Delete and rename also need the position, to remove or replace the matching entry in
      // items.
      popupView.findViewById(R.id.popupdelete).setOnClickListener(new DeleteFileClickListener(this, file, position));
      popupView.findViewById(R.id.popuprename).setOnClickListener(new RenameClickListener(this, file, position));
      this.popupMenu.showAsDropDown(anchor);
   }

   public final void renameFile(int position, String oldName, String newName) {
      // Both names are resolved in the folder named by the mydirectoryname string under the public
      // Documents directory; nothing happens if that folder is missing.
      File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + this.context.getResources().getString(R.string.mydirectoryname) + "/");
      if (directory.exists()) {
         // The rename dialog passes names without extension, so ".pdf" is added to both; for
         // example, oldName "report" and newName "notes" turn report.pdf into notes.pdf.
         File oldFile = new File(directory, oldName + ".pdf");
         File newFile = new File(directory, newName + ".pdf");
         boolean renamed = false;
         // A rename onto a name that is taken would replace that other file, so it is not done.
         if (oldFile.exists() && !newFile.exists()) {
            // renameTo returns false on failure instead of throwing, leaving the list as it was.
            renamed = oldFile.renameTo(newFile);
         }

         // Only a renamed file changes its row: the row at position is replaced by an entry for
         // newFile's path, so the list size stays the same.
         if (renamed) {
            this.items.remove(position);
            FileEntry entry = new FileEntry();
            entry.path = newFile.getAbsolutePath();
            this.items.add(position, entry);
            // notifyItemChanged redraws just this row, which is rebound from the new path.
            this.notifyItemChanged(position);
         }
      }

   }
}
