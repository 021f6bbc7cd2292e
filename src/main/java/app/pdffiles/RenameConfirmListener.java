/*
 * Confirms a rename. It closes the dialog, then passes the typed text and the prefilled old base
 * name to FileListAdapter.renameFile for the row's position.
 */
package app.pdffiles;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class RenameConfirmListener implements View.OnClickListener {

   public final FileListAdapter adapter;

   public final Dialog dialog;

   public final EditText nameInput;

   public final String oldName;

   public final int position;

   public RenameConfirmListener(FileListAdapter adapter, Dialog dialog, EditText nameInput, String oldName, int position) {
      this.adapter = adapter;
      this.dialog = dialog;
      this.nameInput = nameInput;
      this.oldName = oldName;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      // The text is used as typed, and renameFile adds ".pdf", so typing "notes" targets
      // notes.pdf.
      String newName = this.nameInput.getText().toString();
      this.adapter.renameFile(this.position, this.oldName, newName);
   }
}
