/*
 * Runs AppCheckServices against Robolectric's usage stats, making one package the most recent in
 * front at a time, and checks which lock appears. Each test starts with pattern "123",
 * com.example.bank locked, and a newly created service that is destroyed afterwards. The
 * "login_type" preference picks the lock: in these tests 1 gives OverlayLockDialog, 3 starts
 * PatternLockActivity, and the unset value gives LockDialog.
 */
package nortetec.secretappplockk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;
import nortetec.secretappplockk.AppLock.AppCheckServices;
import nortetec.secretappplockk.LockView.Lock9View;
import unnamed.LockDialog;
import unnamed.LockedAppStore;
import unnamed.OverlayLockDialog;
import unnamed.PrefUtils;

/** The service's polls lock a locked app in front with the chosen lock. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AppCheckServices> service;
    /**
     * Usage timestamps. Each bringToFront moves the time forward by 1000, so the new entry is
     * always the most recent.
     */
    private long time = 1000;

    @Before
    public void start() {
        // The service's last front package is static and outlives a service instance. It is
        // cleared so that one test's last package cannot suppress a lock in the next test.
        AppCheckServices.lastPackageName = "";
        PrefUtils.putString(app, "pin", "123");
        new LockedAppStore().setLocked(app, "com.example.bank", true);
        service = Robolectric.buildService(AppCheckServices.class).create();
    }

    @After
    public void stop() {
        service.destroy();
    }

    /** Puts the app in front, then lets the service poll and post to the main thread. */
    private void bringToFront(String packageName) throws InterruptedException {
        time += 1000;
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(time).setLastTimeStamp(time).setLastTimeUsed(time).build());
        // The wait runs in real time, not on Robolectric's clock, so each call takes over a
        // second.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog shownLock() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed is still the latest one, so the isShowing
        // check turns it into null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void lockedAppGetsTheDialogThatTheStoredPatternUnlocks() throws Exception {
        bringToFront("com.example.bank");
        Dialog lock = shownLock();
        assertEquals(LockDialog.class, lock.getClass());
        Lock9View pattern = (Lock9View) lock.findViewById(R.id.lock_9_view);
        // Dots 1, 5 and 9 differ from the stored "123", so the dialog must stay up.
        Patterns.draw(pattern, "159");
        assertTrue(lock.isShowing());
        Patterns.draw(pattern, "123");
        // Drawing the stored pattern makes the dialog close.
        assertFalse(lock.isShowing());
    }

    @Test
    public void leavingTheAppDismissesTheLockAndReArmsIt() throws Exception {
        bringToFront("com.example.bank");
        Dialog first = shownLock();
        // Another app coming to the front dismisses the open lock.
        bringToFront("com.example.mail");
        assertFalse(first.isShowing());
        bringToFront("com.example.bank");
        assertNotNull(shownLock());
        // Coming back shows a new dialog rather than reusing the old one.
        assertNotSame(first, shownLock());
    }

    @Test
    public void appThatIsNotLockedGetsNoLock() throws Exception {
        bringToFront("com.example.mail");
        assertNull(shownLock());
    }

    @Test
    public void loginTypeChoosesTheLock() throws Exception {
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("login_type", 1).commit();
        bringToFront("com.example.bank");
        assertSame(OverlayLockDialog.class, shownLock().getClass());

        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("login_type", 3).commit();
        // Going through mail first makes bank a new arrival, so the service locks it again under
        // the new login type.
        bringToFront("com.example.mail");
        bringToFront("com.example.bank");
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), lockScreen.getComponent().getClassName());
        // The lock screen gets the locked package from the "Packagename" extra.
        assertEquals("com.example.bank", lockScreen.getStringExtra("Packagename"));
    }

    @Test
    public void removedTaskStartsTheServiceAgain() {
        // A null intent is enough here; removing the task is expected to start the service again.
        service.get().onTaskRemoved(null);
        assertEquals(AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
