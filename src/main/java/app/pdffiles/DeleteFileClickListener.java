/*
 * Deletes a file from the file list, either after the user confirms an alert dialog or at once if
 * the stored flag says to skip the dialog. While the dialog is open, its checkbox state lives in
 * the adapter's skipDeleteConfirm field. That state is written to the default shared preferences
 * under "isdialogShow" only when Yes is pressed, so cancelling keeps the old setting. Both paths
 * remove the row at the position captured when the popup was built, and they do so only after
 * File.delete succeeds.
 */
package app.pdffiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

import java.io.File;

public final class DeleteFileClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;

    public final File file;

    /**
     * Adapter index of the row, fixed when the popup menu was opened; it is the index removed from
     * adapter.items.
     */
    public final int position;

    public DeleteFileClickListener(FileListAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public final void onClick(View clickedView) {
        this.adapter.popupMenu.dismiss();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.adapter.context);
        // A missing key reads as false, so the dialog keeps appearing until a confirmed delete has
        // stored true.
        if (!preferences.getBoolean("isdialogShow", false)) {
            View view = View.inflate(this.adapter.context, R.layout.checkboxlayout, null);
            // The box is shown unticked, so a tick from an earlier, cancelled dialog is dropped.
            this.adapter.skipDeleteConfirm = false;
            ((CheckBox) view.findViewById(R.id.checkbox)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Only records the tick; nothing is saved until Yes is pressed.
                            DeleteFileClickListener.this.adapter.skipDeleteConfirm = isChecked;
                        }
                    });
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
            builder.setTitle(this.adapter.context.getResources().getString(R.string.titledelete));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setView(view);
            builder.setMessage(this.adapter.context.getResources().getString(R.string.deletemessage));
            builder.setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // commit writes synchronously, so the choice is saved before deletion
                            // is tried, even if the delete then fails.
                            preferences.edit().putBoolean("isdialogShow", DeleteFileClickListener.this.adapter.skipDeleteConfirm).commit();
                            // Only a file that is really deleted loses its row.
                            if (DeleteFileClickListener.this.file.exists() && DeleteFileClickListener.this.file.delete()) {
                                DeleteFileClickListener.this.adapter.items.remove(DeleteFileClickListener.this.position);
                                DeleteFileClickListener.this.adapter.notifyDataSetChanged();
                            }
                        }
                    });
            // A null listener makes No simply close the dialog.
            builder.setNegativeButton(R.string.nodialog, null);
            final AlertDialog dialog = builder.create();
            // Button colors are set on show because getButton returns the dialog's buttons only
            // once it has been shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(DeleteFileClickListener.this.adapter.context.getResources().getColor(R.color.colorPrimary));
                    Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    cancelButton.setTextColor(DeleteFileClickListener.this.adapter.context.getResources().getColor(R.color.black));
                }
            });
            dialog.show();
        } else if (this.file.exists() && this.file.delete()) {
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
    }
}
