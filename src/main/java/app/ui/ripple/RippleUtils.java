/*
 * Helpers for building and tuning ripple feedback colors. The static state-set arrays describe
 * view states to look up in a ColorStateList. getStateColorWithAlpha reads such a color and
 * strengthens its alpha on API 21+. sanitizeColorStateList turns null into a transparent list and
 * warns about a transparent default on some versions. isEnabledAndInteractive tests a view's state
 * set, and RippleFactory builds an inset oval ripple tinted from the theme's
 * colorControlHighlight.
 */
package app.ui.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

public final class RippleUtils {

    /**
     * Computed once at class load; API 21 is the level that introduced RippleDrawable.
     */
    public static final boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Each array stands for a view's current state in a ColorStateList lookup; an entry matches
     * when all of its required states appear in the array, in any order.
     */
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] HOVERED_FOCUSED_STATE_SET = {android.R.attr.state_hovered, android.R.attr.state_focused};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] HOVERED_STATE_SET = {android.R.attr.state_hovered};
    public static final int[] SELECTED_PRESSED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_HOVERED_FOCUSED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
    public static final int[] SELECTED_FOCUSED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_focused};
    public static final int[] SELECTED_HOVERED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_hovered};
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE_SET = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    /**
     * Log tag for the warning in sanitizeColorStateList.
     */
    public static final String TAG = RippleUtils.class.getSimpleName();


    // On API 21+ the alpha of the state color is doubled (capped at 255).
    public static int getStateColorWithAlpha(ColorStateList colorStateList, int[] stateSet) {
        int colorForState;
        if (colorStateList != null) {
            // A state with no matching entry falls back to the list's default color; a null list
            // yields 0, which is fully transparent.
            colorForState = colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
        } else {
            colorForState = 0;
        }
        // For 0x3D000000, alpha 61 becomes 122, giving 0x7A000000; alpha 200 would become 400 and
        // is capped at 255. RGB is kept, and below API 21 the color is returned unchanged.
        return isLollipopOrLater ? ColorUtils.setAlphaComponent(colorForState, Math.min(Color.alpha(colorForState) * 2, 255)) : colorForState;
    }

    public final static class RippleFactory {
        /**
         * The white oval serves only as the ripple's mask, so it is the oval's coverage that
         * counts, not its hue; the equal inset on all four sides shrinks the ripple area evenly
         * inside the bounds.
         */
        private static Drawable buildRipple(Context context, int inset) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setShape(GradientDrawable.OVAL);
            Drawable insetDrawable = new InsetDrawable(gradientDrawable, inset, inset, inset, inset);
            // Starts transparent, so the ripple shows nothing if the theme lookup fails.
            ColorStateList colorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
            ColorStateList colorStateList2 = null;
            // colorControlHighlight may point to a color resource, possibly a selector, or hold an
            // inline color; resourceId 0 means it is inline and data holds the ARGB value.
            TypedValue highlightValue = MaterialAttributes.resolve(context, R.attr.colorControlHighlight);
            if (highlightValue != null) {
                int resourceId = highlightValue.resourceId;
                if (resourceId != 0) {
                    colorStateList2 = AppCompatResources.getColorStateList(context, resourceId);
                } else {
                    colorStateList2 = ColorStateList.valueOf(highlightValue.data);
                }
            }
            // Keeps the transparent fallback when the attribute did not resolve or the resource
            // gave no list.
            if (colorStateList2 != null) {
                colorStateList = colorStateList2;
            }
            // The content drawable is null, so only the ripple is drawn, limited to the mask.
            return new RippleDrawable(colorStateList, null, insetDrawable);
        }

        /**
         * circularRadius is passed straight through as the inset on each side of the oval mask.
         */
        public static Drawable createRipple(Context context, int circularRadius) {
            return buildRipple(context, circularRadius);
        }
    }


    /**
     * Never returns null: a null input becomes a transparent list, and any other list comes back
     * unchanged, with at most a logged warning.
     */
    public static ColorStateList sanitizeColorStateList(ColorStateList colorStateList) {
        if (colorStateList == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // Warns only on API 22 through 27, when the default color is fully transparent but the
        // enabled+pressed color is not; a list with no entry matching enabled+pressed gets the
        // fallback 0 and does not warn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && Color.alpha(colorStateList.getDefaultColor()) == 0
                && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0) {
            Log.w(
                    TAG,
                    "Use a non-transparent color for the default color as it will be used to finish"
                            + " ripple animations.");
        }
        return colorStateList;
    }

    /**
     * True only when the set contains state_enabled and at least one of focused, pressed or
     * hovered. For example, {enabled, pressed} gives true, while {pressed} or an empty set gives
     * false; negated ids such as -state_enabled match neither test.
     */
    public static boolean isEnabledAndInteractive(int[] stateSet) {
        boolean shouldBeInteractive = false;
        boolean hasEnabled = false;
        boolean hasInteractive = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                hasEnabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasInteractive = true;
            }
        }
        if (hasEnabled && hasInteractive) {
            shouldBeInteractive = true;
        }
        return shouldBeInteractive;
    }
}
