/*
 * Screen listing recently opened files. When its view is created, it loads all recent entries from
 * the database and reverses them. It then shows them through a new RecentFilesAdapter stored in a
 * static field. The adapter's listener is set to a callback that holds this fragment, so row taps
 * can start the viewer from its context.
 */
package app.pdffiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Utilities.WrapContentLinearLayoutManager;

import java.util.Collections;
import java.util.List;

import helpers.ListItemDecoration;

public class RecentFilesFragment extends Fragment {
    /**
     * Static so other code can reach the current recent list; it is replaced on every
     * onCreateView.
     */
    public static RecentFilesAdapter recentAdapter;
    public RecyclerView recyclerView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager();
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        List<RecentFile> recentFileList =AppDatabase.getInstance(getContext()).dao().getAllRecent();
        this.recyclerView.addItemDecoration(new ListItemDecoration(getContext()));
        // Newest entries first
        Collections.reverse(recentFileList);
        // The adapter adopts this same list as its static recentFiles, so removals through the
        // popup edit it directly.
        recentAdapter = new RecentFilesAdapter(getContext(), recentFileList);
        this.recyclerView.setAdapter(recentAdapter);
        // Gives the adapter a reference back to this fragment for launching the viewer.
        recentAdapter.listener = new RecentFilesCallback(this);
        return view;
    }


}
