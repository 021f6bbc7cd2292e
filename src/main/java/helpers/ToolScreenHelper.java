package helpers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the tool screens: the options menu refresh around a selection, and the file path
 * behind a picked image's Uri.
 */
public final class ToolScreenHelper {

    private ToolScreenHelper() {
    }

    // Entering or leaving selection: the activity rebuilds its options menu.
    public static void refresh(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                return cursor.getString(column);
            }
        }
        // A documents or cloud provider gives no file path: the image is read into a copy in the
        // cache. null, when that fails, makes the PDF fail and say so.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File copy = File.createTempFile("picked", null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getPathFromActivity(Activity activity, Uri uri) {
        return getPath(activity, uri);
    }
}
