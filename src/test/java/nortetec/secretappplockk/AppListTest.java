/*
 * Fakes launcher apps in Robolectric's package manager, then opens StartActivity and checks the
 * list rows, their check marks, and how taps update LockedAppStore. Other tests check that usage
 * access settings open only when the app op is not allowed, and that each menu item opens the
 * matching settings screen. Preferences last for one test only, because Robolectric sets up a
 * fresh application for each test.
 */
package nortetec.secretappplockk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import nortetec.secretappplockk.AppLock.AppCheckServices;
import nortetec.secretappplockk.AppLock.AppIconHideActivity;
import nortetec.secretappplockk.AppLock.AppUninstallPreventActivity;
import nortetec.secretappplockk.AppLock.ChangeEmailActivity;
import nortetec.secretappplockk.AppLock.StartActivity;
import unnamed.LockedAppStore;

/** The home screen's list of apps to lock, its service and its menu. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a launcher activity for the package; the label is the package name itself, so the
     * list shows package names as its text.
     */
    private void install(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.nonLocalizedLabel = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void listsOtherAppsAndTapsLockOrUnlockThem() {
        install("com.example.mail");
        install("com.example.photos");
        new LockedAppStore().setLocked(app, "com.example.photos", true);
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        // StartActivity sets the ListView itself as its content, so the list is the first child of
        // android.R.id.content.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(2, list.getCount());
        // The adapter items are the labels, which here are the package names.
        assertEquals("com.example.mail", list.getItemAtPosition(0));
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        // Clicking mail checks and locks it; clicking photos unchecks and unlocks it, so only mail
        // stays locked.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("com.example.mail"), new LockedAppStore().getLockedApps(app));
        assertEquals(AppCheckServices.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void asksForUsageAccessOnlyWhereItIsOff() {
        // With the op left unchanged, the test expects access to count as on, so no activity is
        // started; only the service starts.
        assertNull(shadowOf(Robolectric.setupActivity(StartActivity.class)).getNextStartedActivity());
        // Setting MODE_IGNORED makes UsageChecker report access off, so the next StartActivity
        // opens the settings screen.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(Robolectric.setupActivity(StartActivity.class)).getNextStartedActivity().getAction());
    }

    @Test
    public void menuOpensTheSettingsScreens() {
        ShadowActivity home = shadowOf(Robolectric.setupActivity(StartActivity.class));
        // Must list the screens in the same order as StartActivity.SCREENS, since item id i opens
        // SCREENS[i].
        Class<?>[] screens = {AppIconHideActivity.class, AppUninstallPreventActivity.class, ChangeEmailActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(home.clickMenuItem(i));
            assertEquals(screens[i].getName(), home.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
