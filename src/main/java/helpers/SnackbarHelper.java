package helpers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers of the tool screens: the options menu refresh around a selection, and the file path
 * behind a picked image's Uri.
 */
public final class SnackbarHelper {

    private SnackbarHelper() {
    }

    // Entering or leaving selection: the activity rebuilds its options menu.
    public static void refresh(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    public static String d(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
    }

    public static String e(Activity activity, Uri uri) {
        return d(activity, uri);
    }
}
