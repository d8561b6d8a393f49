/*
 * Exercises the back key handling that LoginActivity inherits. While a window overlay is shown,
 * back does nothing. Otherwise a first press shows the double-press toast and a second press
 * finishes the activity. A second press that comes after more than two seconds does not finish it.
 */
package app.ui.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.login.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The back key rules of every screen (BaseActivity). */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

    @Test
    public void backIsBlockedUnderAWindowOverlayAndExitsOnADoublePress() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.showOverlay(OverlayMode.WINDOW);
        activity.onBackPressed();
        // No toast means the press was swallowed by the overlay rather than counted as a first
        // press.
        assertNull(ShadowToast.getLatestToast());

        // Removing the overlay restores normal back handling, so the next press counts.
        activity.removeProcessOverlay(null);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_press_toexit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondPressMustComeWithinTwoSeconds() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.onBackPressed();
        // Advancing the main looper by 2001 ms lets the two-second window run out, so the
        // following press does not finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
