package helpers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the rows of a list: 4dp above and below each row.
 */
public final class ListItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public ListItemDecoration(Context context) {
        this.spacing = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, this.spacing, 0, this.spacing);
    }
}
