/*
 * Adapter listener that only holds the fragment; the adapter uses that fragment's context to open
 * the viewer.
 */
package app.pdffiles;

public final class RecentFilesCallback implements RecentFilesAdapter.Listener {
    public final RecentFilesFragment fragment;

    public RecentFilesCallback(RecentFilesFragment fragment) {
        this.fragment = fragment;
    }


}
