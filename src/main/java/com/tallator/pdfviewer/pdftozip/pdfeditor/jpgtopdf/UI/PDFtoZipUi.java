/*
 * Lists the PDFs found on external storage and lets the user pick several to zip into the app's
 * documents folder or to delete. FolderScanTask shows a loading dialog, walks the storage off the
 * main thread and then builds the list, its adapter and the action-mode callback. The create
 * action copies the chosen paths into selectedPaths and opens a name dialog, whose listener stores
 * zipName and runs ZipTask. ZipTask writes the archive in the background while each progress
 * report posts a ZipProgressRunnable, and state is shared by those runnables and the status-text
 * listener.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Utilities.WrapContentLinearLayoutManager;

import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.pdffiles.MultiSelectFileListAdapter;

import helpers.ListItemDecoration;
import helpers.ToolScreenHelper;

import app.pdffiles.DialogDismissListener;
import app.pdffiles.PdfToZipSelectionListener;

public class PDFtoZipUi extends AppCompatActivity {

    /**
     * Progress the bar returns to when a finished card is reset.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled by collectPdfFiles on the scan thread and handed to the adapter in onPostExecute once
     * the scan has ended.
     */
    public ArrayList<File> pdfFiles = new ArrayList<>();
    public ActionBar actionBar;
    public MultiSelectFileListAdapter adapter;

    public TextView statusText;

    /**
     * The primary action button.
     */
    public View actionButton;

    /**
     * The primary action progress.
     */
    public ProgressBar progressBar;
    public TextView downloadText;
    public ImageView iconDownload;
    public CardView cardView;
    // zip creation status: 1 idle, 2 running, 3 done
    public int state = 2;
    public Handler handler;
    /**
     * Latest ZipProgressRunnable posted; it serves only as a non-null check that a progress loop
     * was started before the handler queue is cleared.
     */
    public Runnable progressRunnable;
    public Dialog loadingDialog;
    public RecyclerView recyclerView;
    public ActionModeCallback actionModeCallback;
    public ActionMode actionMode;
    /**
     * Raw list of absolute path strings, set by the create action before the name dialog opens and
     * read by ZipTask on its background thread.
     */
    public ArrayList selectedPaths;
    public String outputDirectory;
    /**
     * Set from the name dialog just before ZipTask starts; an empty entry gives a file named only
     * .zip.
     */
    public String zipName = "";

    // toggles the selection of a list item and updates the action mode title
    public static void toggleSelection(PDFtoZipUi ui, int position) {
        // The action mode is started on the first toggle. onDestroyActionMode sets it back to
        // null, so the next toggle starts a new one.
        if (ui.actionMode == null) {
            ui.actionMode = ui.startSupportActionMode(ui.actionModeCallback);
        }
        MultiSelectFileListAdapter adapter = ui.adapter;
        adapter.pendingPosition = position;
        // Deselecting removes the key rather than storing false, so size() below counts selected
        // rows only.
        if (adapter.selectedItems.get(position, false)) {
            adapter.selectedItems.delete(position);
        } else {
            adapter.selectedItems.put(position, true);
        }
        adapter.notifyItemChanged(position);
        int count = ui.adapter.selectedItems.size();
        // When the last row is deselected the count is 0, so the else branch is skipped and no "0"
        // is ever passed to actionMode.setTitle.
        if (count == 0) {
            // Finishing runs onDestroyActionMode, which clears the selection and sets actionMode
            // back to null.
            ui.actionMode.finish();
        } else {
            ui.actionMode.setTitle(String.valueOf(count));
            ui.actionMode.invalidate();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdftozip_ui);

        progressBar = findViewById(R.id.progress_indeterminate_circular);

        actionButton = findViewById(R.id.button_action);
        TextView headingTextview = findViewById(R.id.headingpdf);
        headingTextview.setSelected(true);
        statusText = findViewById(R.id.tv_status);
        downloadText = findViewById(R.id.tv_download);
        iconDownload = findViewById(R.id.icon_download);
        cardView = findViewById(R.id.card_view);
        // Bound to the main looper, so the progress runnables it runs may touch views.
        handler = new Handler(getMainLooper());
        // Tapping the status text does nothing until the card shows done (state 3); then it
        // returns the card to its idle look, hides it, enables the action button and drops queued
        // progress loops. ZipTask.onPostExecute calls this same listener after a failure.
        statusText.setOnClickListener(v -> {
            if (state == 3) {
                actionButton.setClickable(true);
                state = 1;
                progressBar.setProgress(DEFAULT_VALUE);
                progressBar.setVisibility(View.INVISIBLE);
                iconDownload.setImageResource(R.drawable.createzipvec);
                iconDownload.setVisibility(View.VISIBLE);
                statusText.setText("");
                downloadText.setText(getResources().getString(R.string.creatingzip));
                cardView.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                cardView.setVisibility(View.GONE);
                if (handler != null && progressRunnable != null) {
                    handler.removeCallbacksAndMessages(null);

                }

            }
        });
        // The progress loop makes this button unclickable while a zip is running and clickable
        // again when done.
        actionButton.setOnClickListener(view -> openFolder());

        // Built before the scan and used by ZipTask; the trailing slash lets the zip name be
        // appended straight on.
        outputDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + this.getResources().getString(R.string.mydirectoryname) + "/";
        // The list, the adapter and actionModeCallback exist only once this scan has finished.
        new FolderScanTask().execute();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        Drawable upArrow = getResources().getDrawable(R.drawable.back);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.pdftozip));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen; any other item only toasts its title.
            finish();
        } else
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen clears every queued progress loop; the card keeps whatever it showed
        // last and state stays as it was.
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacksAndMessages(null);

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A scan still running keeps its loading dialog showing; it is closed with the screen, so
        // that its window does not outlive it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Action-mode callbacks: onCreateActionMode inflates the selection menu, onActionItemClicked
     * handles create and delete, and onDestroyActionMode clears the selection.
     */
    public final class ActionModeCallback implements ActionMode.Callback {

        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            ToolScreenHelper.refresh(PDFtoZipUi.this);
            mode.getMenuInflater().inflate(R.menu.actionmode_menu, menu);

            return true;
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {


                case R.id.action_create:
                    // collect the paths of the selected files
                    ArrayList selected = adapter.getSelectedItems();
                    // The paths are copied out now because mode.finish() below clears the
                    // adapter's selection through onDestroyActionMode before the name is even
                    // entered.
                    selectedPaths = new ArrayList();
                    int temp;
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        temp = (Integer) selected.get(i);
                        String pdfPath = adapter.files.get(temp).getAbsolutePath();
                        File file = new File(pdfPath);
                        // Files removed since the scan are left out, so ZipTask opens only paths
                        // that existed at this point.
                        if (file.exists()) {
                            selectedPaths.add(pdfPath);
                        }
                    }
                    final Dialog dialog = new Dialog(PDFtoZipUi.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.input_name);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    EditText nameInput = dialog.findViewById(R.id.myzipname);

                    View addName = dialog.findViewById(R.id.add);

                    addName.setOnClickListener(new ZipNameClickListener(PDFtoZipUi.this, dialog, nameInput));

                    dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(dialog));
                    dialog.show();
                    mode.finish();
                    return true;

                case R.id.action_delete:
                    // delete all the selected files
                    ArrayList selected2 = adapter.getSelectedItems();
                    selectedPaths = new ArrayList();
                    int temp2;
                    // The selection is walked from its end so that, if it lists positions in
                    // ascending order, each removal shifts only rows already handled.
                    for (int i = selected2.size() - 1; i >= 0; i--) {
                        temp2 = (Integer) selected2.get(i);
                        String pdfPath = adapter.files.get(temp2).getAbsolutePath();
                        File file = new File(pdfPath);
                        // Only a file that is really deleted leaves the list.
                        if (file.exists() && file.delete()) {
                            // temp2 is an int, so this is List.remove(int) and drops the entry at
                            // that position rather than matching an object.
                            adapter.files.remove(temp2);
                            adapter.pendingPosition = -1;

                        }
                    }
                    adapter.notifyDataSetChanged();
                    mode.finish();

                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public final void onDestroyActionMode(ActionMode mode) {
            // Runs on finish() from either action, from the zero-count case in toggleSelection, or
            // when the user closes the mode; resetting actionMode lets the next toggle start a
            // fresh mode.
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            actionMode = null;
            ToolScreenHelper.refresh(PDFtoZipUi.this);
        }
    }

    /**
     * onPreExecute shows a non-cancelable loading dialog on the main thread, doInBackground walks
     * the storage tree, and onPostExecute closes the dialog and attaches the list.
     */
    public final class FolderScanTask extends AsyncTask<Void, Void, String> {

        @Override
        protected final String doInBackground(Void... voids) {

            // Recurses from the root of external storage; the returned string is not read by
            // onPostExecute.
            collectPdfFiles(Environment.getExternalStorageDirectory());
            return "Executed";
        }

        @Override
        protected final void onPostExecute(String result) {

            super.onPostExecute(result);

            // loadingDialog was created in onPreExecute, which runs before doInBackground, so it
            // is set here.
            loadingDialog.dismiss();

            recyclerView = findViewById(R.id.recyclerView);
            WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager();
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new ListItemDecoration(PDFtoZipUi.this));
            recyclerView.setHasFixedSize(true);
            adapter = new MultiSelectFileListAdapter(pdfFiles);
            recyclerView.setAdapter(adapter);
            // The selection listener and actionModeCallback are set together; before this point
            // the list has no rows to select.
            adapter.listener = new PdfToZipSelectionListener(PDFtoZipUi.this);
            actionModeCallback = new ActionModeCallback();


        }

        @Override
        protected final void onPreExecute() {

            super.onPreExecute();
            loadingDialog = new Dialog(PDFtoZipUi.this);

            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loadingdialog);
            ImageView imageView = loadingDialog.findViewById(R.id.loadinggif);
            Glide.with(PDFtoZipUi.this).load(R.raw.loadinggi).into(imageView);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Depth-first walk that adds each file whose name ends in the lowercase suffix .pdf. A
     * directory that cannot be listed yields null or an empty array and is skipped. A PDF whose
     * name equals one already collected is dropped even if it lies in another folder, so the first
     * one met is kept and names stay unique.
     */
    public final void collectPdfFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    collectPdfFiles(files[i]);
                } else if (files[i].getName().endsWith(".pdf")) {
                    boolean alreadyListed = false;
                    for (int j = 0; j < pdfFiles.size(); j++) {
                        // Names are compared exactly, so report.pdf and Report.pdf both stay.
                        if (pdfFiles.get(j).getName().equals(files[i].getName())) {
                            alreadyListed = true;
                        }

                    }
                    if (!alreadyListed) {
                        pdfFiles.add(files[i]);
                    }


                }

            }


        }

    }

    /**
     * Offers the apps that can show the output folder, named as the storage's documents provider
     * names a folder of the primary volume: "primary:" and its path there.
     */
    public final void openFolder() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String myDir = Environment.DIRECTORY_DOCUMENTS + File.separator + this.getResources().getString(R.string.mydirectoryname);
        Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + myDir);
        intent.setDataAndType(uri, DocumentsContract.Document.MIME_TYPE_DIR);
        startActivity(Intent.createChooser(intent, "Open folder"));
    }

    /**
     * Reads selectedPaths, zipName and outputDirectory as set on the main thread before execute,
     * reports each finished file through publishProgress, and returns null on success or the
     * exception text on failure. The done look itself comes from ZipProgressRunnable, not from
     * onPostExecute.
     */
    public final class ZipTask extends AsyncTask<String, Integer, String> {
        // outer activity, read by ZipProgressRunnable
        public final PDFtoZipUi ui = PDFtoZipUi.this;

        @Override
        protected final String doInBackground(String... params) {


            File directory = new File(outputDirectory);

            if (!directory.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output stream throws and the catch below handles it.
                directory.mkdirs();
            }

            File zipFile = new File(outputDirectory + "/" + zipName + ".zip");
            // An existing zip of the same name is removed first, so the new archive replaces it.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            // Both streams are closed however the writing ends.
            try (FileOutputStream dest = new FileOutputStream(outputDirectory + zipName + ".zip");
                 ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
                byte data[] = new byte[2048];
                for (int i = 0; i < selectedPaths.size(); i++) {

                    Log.d("add:", selectedPaths.get(i).toString());
                    Log.v("Compress", "Adding: " + selectedPaths.get(i));


                    FileInputStream fi = new FileInputStream(selectedPaths.get(i).toString());
                    try (BufferedInputStream origin = new BufferedInputStream(fi, 2048)) {

                        // The entry name is the file name after the last slash, so the archive is
                        // flat; two files of one name would make putNextEntry throw a
                        // duplicate-entry ZipException, and the scan keeps one file per name.
                        ZipEntry entry = new ZipEntry(selectedPaths.get(i).toString().substring(selectedPaths.get(i).toString().lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;

                        while ((count = origin.read(data, 0, 2048)) != -1) {
                            out.write(data, 0, count);
                        }
                    }
                    // i is zero-based, so 0 is reported after the first file; the runnable adds
                    // that plus one to the bar on each tick.
                    publishProgress(i);

                }
            } catch (Exception e) {
                e.printStackTrace();
                // A zip that could not be written whole is not kept; onPostExecute reports it.
                zipFile.delete();
                return e.toString();
            }


            return null;
        }

        // A failure resets the card, as a tap on a finished card does, so no progress loop goes on
        // to show it as done, and tells the user.
        @Override
        protected final void onPostExecute(String failure) {
            super.onPostExecute(failure);
            if (failure != null) {
                // The status-text listener acts only when state is 3, so it is set first for the
                // reset to run.
                state = 3;
                statusText.callOnClick();
                Toast.makeText(PDFtoZipUi.this, R.string.zipfailed, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onProgressUpdate(Integer... i) {
            super.onProgressUpdate(i);
            // Stuff that updates the UI

            progressRunnable = new ZipProgressRunnable(ZipTask.this, i);
            // Each report starts a separate loop, so a three-file zip can run three at once, the
            // later ones adding 2 and 3 a tick; the first to pass 100 clears the queue for all.
            handler.post(progressRunnable);
        }

        @Override
        protected final void onPreExecute() {

            super.onPreExecute();
        }

    }

}
