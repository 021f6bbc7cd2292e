package app.pdffiles;

/**
 * Carries the fragment whose context the recent-list row click uses to start the viewer.
 */
public final class FragmentMenuListener implements RecentFilesAdapter.MenuListener {
    public final RecentFilesFragment fragment;

    public FragmentMenuListener(RecentFilesFragment fragment) {
        this.fragment = fragment;
    }


}
