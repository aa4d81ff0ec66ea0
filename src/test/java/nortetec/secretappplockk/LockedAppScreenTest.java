/*
 * Checks the lock screen shown over a guarded app, with the pattern "357" stored beforehand.
 * Drawing that pattern must finish the screen with RESULT_OK and leave "True" under "Lock". The
 * back key must start nothing on its first press and a home-category intent on the second. Tapping
 * the banner must start a Play Store details link.
 */
package nortetec.secretappplockk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;
import nortetec.secretappplockk.LockView.Lock9View;
import unnamed.PrefUtils;

/** The full-screen lock over a locked app. */
@RunWith(RobolectricTestRunner.class)
public class LockedAppScreenTest {
    /**
     * Robolectric's application, used as the Context for both preferences and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private PatternLockActivity lockScreen() {
        // Stored before the activity is built, so it is already in place for everything the screen
        // runs from setup() on.
        PrefUtils.putString(app, "pin", "357");
        // The "Packagename" extra names the guarded app; the key is matched exactly as written,
        // case included.
        Intent intent = new Intent(app, PatternLockActivity.class).putExtra("Packagename", "com.example.bank");
        return Robolectric.buildActivity(PatternLockActivity.class, intent).setup().get();
    }

    @Test
    public void rightPatternLetsTheAppThrough() {
        PatternLockActivity lock = lockScreen();
        // Dots are numbered 1 to 9 row by row, so "357" runs top-right, centre, bottom-left, a
        // diagonal.
        Patterns.draw((Lock9View) lock.findViewById(R.id.lock_9_view), "357");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertEquals("True", PrefUtils.getString(app, "Lock"));
    }

    @Test
    public void backTwiceGoesHomeAndTheBannerOpensTheStore() {
        PatternLockActivity lock = lockScreen();
        lock.onBackPressed();
        assertNull(shadowOf(lock).getNextStartedActivity());
        // The first getNextStartedActivity call consumed nothing, so this returns the first intent
        // started by either press.
        lock.onBackPressed();
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        lock.findViewById(R.id.lay_banner).performClick();
        // Only the prefix is checked; what follows "id=" is left untested.
        assertTrue(shadowOf(lock).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }
}
