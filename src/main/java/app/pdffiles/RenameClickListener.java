/*
 * Opens the rename dialog for a file row. It closes the popup and prefills the input with the file
 * name minus its extension. It then wires the dialog's confirm button to RenameConfirmListener and
 * its cancel button to DialogDismissListener.
 */
package app.pdffiles;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

import java.io.File;

public final class RenameClickListener implements View.OnClickListener {

   public final FileListAdapter adapter;

   public final File file;

   public final int position;

   public RenameClickListener(FileListAdapter adapter, File file, int position) {
      this.adapter = adapter;
      this.file = file;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.adapter.popupMenu.dismiss();
      String fileName = this.file.getName();
      int dotIndex = fileName.lastIndexOf(".");
      String baseName = fileName;
      // Only a dot after the first character counts, so "a.b.pdf" gives "a.b" while ".pdf" is left
      // whole.
      if (dotIndex > 0) {
         baseName = fileName.substring(0, dotIndex);
      }

      Dialog dialog = new Dialog(adapter.context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.rename_dialog);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // Back presses and outside taps do not close it; the dialog's buttons are the way out.
      dialog.setCancelable(false);
      EditText nameInput = dialog.findViewById(R.id.myzipname);
      nameInput.setText(baseName);
      dialog.findViewById(R.id.add).setOnClickListener(new RenameConfirmListener(adapter, dialog, nameInput, baseName, position));
      dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(dialog));
      dialog.show();
   }
}
