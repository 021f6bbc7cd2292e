/*
 * Lists recently opened files. Each row shows the file name, opens the PDF viewer when tapped, and
 * has a "more" button that shows a popup to bookmark, share or remove the entry. The backing list
 * is static and every constructor call replaces it. The removal listener therefore edits the same
 * list that the newest adapter displays. The popup is kept in a field so that the menu actions can
 * dismiss it and a second tap on "more" closes an open one first.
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

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import views.PopupStyle;

public final class RecentFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all instances; constructing another adapter swaps the data shown by any earlier
     * one.
     */
    public static List<RecentFile> recentFiles = new ArrayList<>();
    /**
     * Null until the first popup is shown, then holds only the most recently created window.
     */
    public PopupWindow popupMenu;
    public Listener listener;
    /**
     * Must be an Activity for bookmarking, because BookmarkClickListener casts it.
     */
    public Context context;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdflistitem, parent, false);
        return new RecentViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentViewHolder) {
            RecentViewHolder recentViewHolder = (RecentViewHolder) holder;
            // The shown name comes from a File built from the stored path, not from
            // RecentFile.name.
            final File file = new File(recentFiles.get(position).path);
            recentViewHolder.title.setText(file.getName());

            recentViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Row taps are ignored until the fragment assigns listener.
                    Listener listener = RecentFilesAdapter.this.listener;
                    if (listener == null) {
                        return;
                    }
                    // Any Listener other than RecentFilesCallback makes this cast throw.
                    RecentFilesCallback callback = (RecentFilesCallback) listener;
                    Intent intent = new Intent(callback.fragment.getContext(), PDFViewUI.class);
                    intent.putExtra("readDoc", file.getAbsolutePath());
                    callback.fragment.getContext().startActivity(intent);
                }
            });

            recentViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Closes a popup that is still open so that two menus never stack.
                    if (popupMenu != null && popupMenu.isShowing()) {
                        popupMenu.dismiss();
                    }
                    // The position captured in this bind becomes the index that the removal
                    // listener deletes from recentFiles.
                    RecentFilesAdapter.this.showPopupMenu(v, file, position);
                }
            });

        }
    }

    @Override
    public final int getItemCount() {
        return recentFiles.size();
    }

    /**
     * Builds a new window on each call and replaces the field. Because it is focusable and
     * outside-touchable, it closes on back or on a touch outside it. Each menu action receives
     * this adapter so it can dismiss the popup.
     */
    private void showPopupMenu(View view, File file, int position) {
        popupMenu = new PopupWindow(context);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.recent_popup_menu , null);
        popupMenu.setContentView(popupView);
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);
        PopupStyle.apply(popupMenu);
        popupMenu.setAnimationStyle(R.style.PopupAnimation);
        // A freshly created 1x1 ARGB_8888 bitmap is fully transparent, so the window gets a
        // non-null background that draws nothing.
        popupMenu.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        popupView.findViewById(R.id.addtobookmark).setOnClickListener(new BookmarkClickListener(this, file));
        popupView.findViewById(R.id.popupshare).setOnClickListener(new ShareClickListener(this, file));
        popupView.findViewById(R.id.removerecet).setOnClickListener(new RemoveRecentClickListener(this, file, position));
        popupMenu.showAsDropDown(view);
    }

    public RecentFilesAdapter(Context context, List<RecentFile> files) {
        // Assigns the static list, not a per-instance copy, so later removals change the caller's
        // list object too.
        recentFiles = files;
        this.context = context;
    }

    public final class RecentViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageButton moreButton;
        public View parentLayout;

        public RecentViewHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.itemname);
            this.moreButton = v.findViewById(R.id.more);
            this.parentLayout = v.findViewById(R.id.lyt_parent);
        }
    }

    public interface Listener {
}
}
