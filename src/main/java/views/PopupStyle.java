package views;

import android.widget.PopupWindow;

/**
 * Common look of the list rows' popup menus.
 */
public final class PopupStyle {

    private PopupStyle() {
    }

    // Lifts the popup above the list so that its shadow sets it apart.
    public static void apply(PopupWindow popupWindow) {
        popupWindow.setElevation(8f);
    }
}
