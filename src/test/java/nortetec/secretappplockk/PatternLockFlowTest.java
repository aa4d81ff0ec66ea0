/*
 * Walks the first-run setup and the unlock screen by screen, feeding the intent captured from each
 * activity into the next one built. With nothing stored, FirstActivity starts
 * SavePatternLockActivty. The pattern drawn there goes to ConfirmPatternLock as the "pin" extra,
 * and repeating it stores it and starts StartActivity. With a pattern stored, FirstActivity starts
 * PatternLockActivity flagged "from_app"; the right pattern opens StartActivity. A wrong one, with
 * camera permission and a front camera present, starts nothing but adds one file to the files
 * directory.
 */
package nortetec.secretappplockk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import nortetec.secretappplockk.Activity.PatternLock.ConfirmPatternLock;
import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;
import nortetec.secretappplockk.Activity.PatternLock.SavePatternLockActivty;
import nortetec.secretappplockk.AppLock.FirstActivity;
import nortetec.secretappplockk.AppLock.StartActivity;
import nortetec.secretappplockk.LockView.Lock9View;
import unnamed.PrefUtils;

/** Setting the pattern on first run, and opening the app with it. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through setup() and returns the earliest intent it started, or null if
     * it started none.
     */
    private Intent startedBy(Class<? extends Activity> activity, Intent intent) {
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        return shadowOf(started).getNextStartedActivity();
    }

    /**
     * The intent returned is the earliest one not yet consumed, so one started during setup()
     * would come back ahead of one started by the drawing.
     */
    private Intent drawOn(Class<? extends Activity> activity, Intent intent, String pattern) {
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        Patterns.draw((Lock9View) started.findViewById(R.id.lock_9_view), pattern);
        return shadowOf(started).getNextStartedActivity();
    }

    @Test
    public void firstRunSavesTheConfirmedPatternAndOpensHome() {
        // Robolectric gives each test a fresh application, so preferences start empty here and no
        // pattern is stored.
        Intent save = startedBy(FirstActivity.class, null);
        assertEquals(SavePatternLockActivty.class.getName(), save.getComponent().getClassName());

        // "14789" runs down the left column, 1, 4, 7, then along the bottom row to 9, an L shape.
        Intent confirm = drawOn(SavePatternLockActivty.class, save, "14789");
        assertEquals(ConfirmPatternLock.class.getName(), confirm.getComponent().getClassName());
        // At this point the pattern travels only as an extra; it reaches the "pin" preference only
        // after the confirm screen accepts it.
        assertEquals("14789", confirm.getStringExtra("pin"));

        Intent home = drawOn(ConfirmPatternLock.class, confirm, "14789");
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("14789", PrefUtils.getString(app, "pin"));
    }

    @Test
    public void aDifferentConfirmPatternStoresNothing() {
        Intent confirm = new Intent(app, ConfirmPatternLock.class).putExtra("pin", "14789");
        // "123" differs from the "14789" carried in the extra, so the confirm screen starts no
        // next screen.
        assertNull(drawOn(ConfirmPatternLock.class, confirm, "123"));
        assertEquals("", PrefUtils.getString(app, "pin"));
    }

    @Test
    public void storedPatternOpensHomeAndAWrongOnePhotographs() {
        PrefUtils.putString(app, "pin", "2589");
        Intent lock = startedBy(FirstActivity.class, null);
        assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());
        // The default of false makes a missing extra fail this check as well as an explicit false.
        assertTrue(lock.getBooleanExtra("from_app", false));

        assertEquals(StartActivity.class.getName(),
                drawOn(PatternLockActivity.class, lock, "2589").getComponent().getClassName());

        // Camera permission is granted and camera 0 is registered as front-facing before the wrong
        // draw. The check that follows only counts files.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The files directory is empty before the wrong draw and must hold exactly one file after
        // it.
        assertEquals(0, app.getFilesDir().list().length);
        // The same lock intent is reused, but drawOn builds a new activity instance for it.
        assertNull(drawOn(PatternLockActivity.class, lock, "123"));
        assertEquals(1, app.getFilesDir().list().length);
    }
}
