/*
 * Shows file names in a RecyclerView and keeps a multi-selection in a SparseBooleanArray keyed by
 * row position. Each bind attaches a click and a long-click listener that carry this adapter, the
 * file and its position. Those listeners reach the hosting screen only through the listener field,
 * so taps do nothing until it is set. A selected row is marked activated and shows its checked
 * layout in place of its image layout.
 */
package app.pdffiles;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MultiSelectFileListAdapter extends RecyclerView.Adapter {
    public List<File> files;
    /**
     * -1 means no pending row; the value is reset to -1 as soon as the row at that position is
     * rebound, whether or not it is selected.
     */
    public int pendingPosition;
    /**
     * Keys are row positions, not files, so an entry points at the right file only while the list
     * order is unchanged.
     */
    public SparseBooleanArray selectedItems;
    public SelectionListener listener;

    public MultiSelectFileListAdapter(ArrayList<File> files) {
        this.pendingPosition = -1;
        this.listener = null;
        this.files = files;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiselect_item, parent, false);
        return new FileViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder)holder;
        File file = this.files.get(position);
        viewHolder.title.setText(file.getName());
        // A position with no entry reads as false, so new rows start unselected.
        viewHolder.parentLayout.setActivated(this.selectedItems.get(position, false));
        viewHolder.parentLayout.setOnClickListener(new MultiSelectItemClickListener(this, file, position));
        viewHolder.parentLayout.setOnLongClickListener(new MultiSelectItemLongClickListener(this, file, position));
        if (this.selectedItems.get(position, false)) {
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.checkedLayout.setVisibility(View.VISIBLE);
            if (this.pendingPosition == position) {
                this.pendingPosition = -1;
            }
        } else {
            viewHolder.checkedLayout.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            if (this.pendingPosition == position) {
                this.pendingPosition = -1;
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    /**
     * Returns the selected row positions as Integer keys, not File objects, in ascending key
     * order; for example, rows 3 and 0 selected give [0, 3].
     */
    public final ArrayList getSelectedItems() {
        ArrayList selectedFiles = new ArrayList(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            selectedFiles.add(this.selectedItems.keyAt(i));
        }
        return selectedFiles;
    }

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout checkedLayout;
        public RelativeLayout imageLayout;
        public View parentLayout;

        public FileViewHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.title);
            this.checkedLayout = v.findViewById(R.id.lyt_checked);
            this.imageLayout = v.findViewById(R.id.lyt_image);
            this.parentLayout = v.findViewById(R.id.lyt_parent);
        }
    }

 /**
  * Marker interface with no methods; click handlers cast it to a concrete type to reach the
  * hosting activity.
  */
 public interface SelectionListener {
}
}
