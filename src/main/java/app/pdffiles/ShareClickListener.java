/*
 * Shares a PDF from a list row's popup menu. Each public constructor takes the popup and context
 * from one of three adapters and passes them to the private one. A click closes the popup, wraps
 * the file in a content Uri and opens the system chooser for a send intent.
 */
package app.pdffiles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

import java.io.File;

/**
 * Popup action that hands the PDF to other apps through a content Uri of the app's FileProvider.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final PopupWindow popupMenu;

    public final Context context;

    public final File file;

    public ShareClickListener(FileListAdapter adapter, File file) {
        this(adapter.popupMenu, adapter.context, file);
    }

    public ShareClickListener(RecentFilesAdapter adapter, File file) {
        this(adapter.popupMenu, adapter.context, file);
    }

    public ShareClickListener(FavoritesAdapter adapter, File file) {
        this(adapter.popupMenu, adapter.context, file);
    }

    private ShareClickListener(PopupWindow popupMenu, Context context, File file) {
        this.popupMenu = popupMenu;
        this.context = context;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        // The popup is closed first, so it is gone even if building the Uri below throws.
        this.popupMenu.dismiss();
        // The authority is the package name plus ".provider". FileProvider throws
        // IllegalArgumentException for a file outside the paths set up for that provider.
        Uri uri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".provider", this.file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the app that receives the intent open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.context.startActivity(Intent.createChooser(intent, this.context.getResources().getString(R.string.share)));
    }
}
