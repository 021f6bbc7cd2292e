/*
 * Lists the PDF files found on external storage. Each time the view is created, and on each pull
 * to refresh, a ScanTask shows a loading dialog and walks the storage tree in the background into
 * pdfFiles. Then, on the main thread, it turns pdfFiles into FileEntry paths and installs a fresh
 * FileListAdapter with a FileCallback. Refresh clears pdfFiles before scanning, because the scan
 * skips names already in it.
 */
package app.pdffiles;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Utilities.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;

public class FileListFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

   public static final int initialIndex = 0;
   /**
    * Filled by scanDirectory on the background thread and read in onPostExecute after the scan
    * finishes.
    */
   public ArrayList<File> pdfFiles = new ArrayList();
   public SwipeRefreshLayout swipeRefresh;
   /**
    * Created anew by every ScanTask.onPreExecute, so it refers to the latest scan's dialog.
    */
   public Dialog loadingDialog;
   public RecyclerView recyclerView;
   public FileListAdapter adapter;
   public ArrayList fileItems;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.getString("param1");
         this.getArguments().getString("param2");
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
   }

   // A scan still running keeps its loading dialog showing; it is closed with the view, so that
   // its window does not outlive the activity.
   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }
   }

   // Pull to refresh empties the list and scans storage again; ScanTask ends the refreshing state.
   @Override
   public final void onRefresh() {
      this.pdfFiles.clear();
      (new FileListFragment.ScanTask()).execute(new Void[0]);
   }

   // Recursively collects PDF files, skipping names already collected.
   public final void scanDirectory(File directory) {
      // listFiles returns null for an unreadable folder, which ends this call quietly.
      File[] children = directory.listFiles();
      if (children != null && children.length > 0) {
         for (int i = 0; i < children.length; ++i) {
            boolean alreadyListed = false;
            // Folders are scanned depth-first before the rest of this folder's entries, so of two
            // same-named PDFs the one reached first is kept.
            if (children[i].isDirectory()) {
               this.scanDirectory(children[i]);
            } else if (children[i].getName().endsWith(".pdf")) {
               // Each new PDF is compared by name with every one collected so far; for example, a
               // fourth is checked against three.
               for (int j = 0; j < this.pdfFiles.size(); ++j) {
                  if (this.pdfFiles.get(j).getName().equals(children[i].getName())) {
                     alreadyListed = true;
                  }
               }

               if (!alreadyListed) {
                  this.pdfFiles.add(children[i]);
               }
            }
         }
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_files, container, false);
      this.recyclerView = view.findViewById(R.id.recyclerView);
      WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager();
      this.recyclerView.setLayoutManager(layoutManager);
      this.recyclerView.setHasFixedSize(true);
      this.swipeRefresh = view.findViewById(R.id.container);
      this.swipeRefresh.setOnRefreshListener(this);
      (new FileListFragment.ScanTask()).execute(new Void[0]);
      return view;
   }

   /**
    * Raw AsyncTask: onPreExecute runs on the main thread, then doInBackground on a worker thread,
    * then onPostExecute on the main thread.
    */
   public final class ScanTask extends AsyncTask {

      @Override
      public final void onPostExecute(Object result) {
         super.onPostExecute(result);
         // Dismisses the dialog currently in loadingDialog, which onPreExecute set before this
         // scan began.
         FileListFragment.this.loadingDialog.dismiss();
         if (FileListFragment.this.swipeRefresh.isRefreshing()) {
            FileListFragment.this.swipeRefresh.setRefreshing(false);
         }

         // A new list and adapter are built each time instead of updating the old one, so the rows
         // show only this scan's results.
         FileListFragment.this.fileItems = new ArrayList();

         for (int i = 0; i < FileListFragment.this.pdfFiles.size(); ++i) {
            FileEntry fileEntry = new FileEntry();
            fileEntry.path = FileListFragment.this.pdfFiles.get(i).getAbsolutePath();
            FileListFragment.this.fileItems.add(fileEntry);
         }

         FileListFragment.this.adapter = new FileListAdapter(FileListFragment.this.getContext(), FileListFragment.this.fileItems);
         FileListFragment.this.recyclerView.setAdapter(FileListFragment.this.adapter);
         FileListFragment.this.adapter.listener = new FileCallback(FileListFragment.this);
      }

      @Override
      public final void onPreExecute() {
         super.onPreExecute();
         FileListFragment fragment = FileListFragment.this;
         fragment.loadingDialog = new Dialog(fragment.getContext());
         fragment.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         fragment.loadingDialog.setContentView(R.layout.loadingdialog);
         ImageView gifView = fragment.loadingDialog.findViewById(R.id.loadinggif);
         // A detached fragment ends the scan here with a NullPointerException, before Glide is
         // asked to load into it.
         if (fragment.getContext() == null) {
            throw new NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed");
         } else {
            RequestManager requestManager = Glide.with(fragment);
            requestManager.load(R.raw.loadinggi).into(gifView);
            fragment.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancelable lets the user close the dialog with back, while the scan keeps running
            // and onPostExecute still installs the list.
            fragment.loadingDialog.setCancelable(true);
            fragment.loadingDialog.show();
         }
      }

      @Override
      public final Object doInBackground(Object[] params) {
         FileListFragment.this.scanDirectory(Environment.getExternalStorageDirectory());
         return "Executed";
      }
   }
}
