/*
 * Robolectric tests of the RippleUtils helpers. They cover the colour a ColorStateList gives for a
 * state with its alpha doubled, the highlight colour of a ripple built from the app theme,
 * sanitizeColorStateList on null and non-null input, and which state sets isEnabledAndInteractive
 * accepts.
 */
package app.ui.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RippleUtilsTest {

    /**
     * Each array is a one-state set, used both as a ColorStateList spec and as the state that is
     * queried.
     */
    private static final int[] ENABLED = {android.R.attr.state_enabled};
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] FOCUSED = {android.R.attr.state_focused};

    @Test
    public void stateColorDoublesAlphaCapsItAndFallsBack() {
        ColorStateList colors = new ColorStateList(new int[][]{PRESSED, FOCUSED}, new int[]{0x40FF0000, 0x9000FF00});
        // Alpha 0x40 doubled gives 0x80, and the red RGB stays as it was.
        assertEquals(0x80FF0000, RippleUtils.getStateColorWithAlpha(colors, PRESSED));
        // Alpha 0x90 doubled is 0x120, which is more than 0xFF, so it is capped at 0xFF.
        assertEquals(0xFF00FF00, RippleUtils.getStateColorWithAlpha(colors, FOCUSED));
        // No match: the default colour, the first one here.
        assertEquals(0x80FF0000, RippleUtils.getStateColorWithAlpha(colors, ENABLED));
        // A null list gives 0, fully transparent black.
        assertEquals(0, RippleUtils.getStateColorWithAlpha(null, PRESSED));
    }

    @Test
    public void rippleTakesTheThemesHighlightColour() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        // The colour is read by reflection from the RippleDrawable's internal state object.
        Drawable ripple = RippleUtils.RippleFactory.createRipple(context, 4);
        // AppCompat's light themes highlight with 12% black.
        ColorStateList colour = ReflectionHelpers.getField(ReflectionHelpers.getField((RippleDrawable) ripple, "mState"), "mColor");
        assertEquals(0x1F000000, colour.getDefaultColor());
    }

    @Test
    public void sanitizeGivesTransparentForNoList() {
        assertEquals(Color.TRANSPARENT, RippleUtils.sanitizeColorStateList(null).getDefaultColor());
        ColorStateList colors = ColorStateList.valueOf(Color.RED);
        // A non-null list comes back as the same instance, not as a copy.
        assertSame(colors, RippleUtils.sanitizeColorStateList(colors));
    }

    @Test
    public void enabledAndInteractiveNeedsBoth() {
        // Enabled together with hovered, or enabled together with focused, passes whatever the
        // order of the states.
        assertTrue(RippleUtils.isEnabledAndInteractive(new int[]{android.R.attr.state_hovered, android.R.attr.state_enabled}));
        assertTrue(RippleUtils.isEnabledAndInteractive(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}));
        // These fail: enabled alone, pressed without enabled, enabled with only selected, and the
        // empty set.
        assertFalse(RippleUtils.isEnabledAndInteractive(ENABLED));
        assertFalse(RippleUtils.isEnabledAndInteractive(PRESSED));
        assertFalse(RippleUtils.isEnabledAndInteractive(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}));
        assertFalse(RippleUtils.isEnabledAndInteractive(new int[0]));
    }
}
