/*
 * Drives the hide-icon and uninstall-prevention screens through their ivSwitch views. It checks
 * the effects on component states, preferences, device admin and started activities. The dial-code
 * test enables the receiver, finds it by resolving a SECRET_CODE broadcast, and calls it directly.
 */
package nortetec.secretappplockk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;
import nortetec.secretappplockk.AppLock.AppIconHideActivity;
import nortetec.secretappplockk.AppLock.AppUninstallPreventActivity;
import nortetec.secretappplockk.AppLock.FirstActivity;
import nortetec.secretappplockk.ServiceReceiver.DeviceAdmin;
import nortetec.secretappplockk.ServiceReceiver.SecretCodeReceiver;
import unnamed.HideIconHelper;

/** Hiding the icon, opening the hidden app by dial code, uninstall prevention. */
@RunWith(RobolectricTestRunner.class)
public class HideAndProtectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    private static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so its effects are visible to the
        // asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int state(Class<?> component) {
        // Returns the component's enabled state, e.g. COMPONENT_ENABLED_STATE_DISABLED for
        // FirstActivity once the icon is hidden.
        return pm.getComponentEnabledSetting(new ComponentName(app, component));
    }

    @Test
    public void yesHidesTheIconAndTheSwitchShowsItAgain() {
        AppIconHideActivity screen = Robolectric.setupActivity(AppIconHideActivity.class);
        // Opening the screen is expected to request READ_PHONE_STATE first.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        View toggle = screen.findViewById(R.id.ivSwitch);
        toggle.performClick();
        clickYes();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(FirstActivity.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(SecretCodeReceiver.class));
        // Hiding the icon also records "ishide" in "pref".
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("ishide", false));

        // Kept so the next check can show that showing the icon again asks no question: the latest
        // dialog stays the same one.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        toggle.performClick();
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(FirstActivity.class));
    }

    @Test
    public void dialCodeOpensTheLockScreen() throws Exception {
        Intent dial = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://5555"));
        // Before start, no receiver is expected to resolve for the dial-code intent.
        assertTrue(pm.queryBroadcastReceivers(dial, 0).isEmpty());
        // The activity is built but not created; HideIconHelper needs it only for its package
        // manager and package name.
        new HideIconHelper(Robolectric.buildActivity(AppIconHideActivity.class).get()).start();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(dial, 0);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, dial);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("from_app", false));
        // NEW_TASK is required because the receiver starts the activity from the application
        // context.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void switchRemovesTheAdminOrAsksToAddIt() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DeviceAdmin.class);
        shadowOf(dpm).setActiveAdmin(admin);
        AppUninstallPreventActivity screen = Robolectric.setupActivity(AppUninstallPreventActivity.class);
        View toggle = screen.findViewById(R.id.ivSwitch);
        // With the admin already active, one click removes it without asking.
        toggle.performClick();
        assertFalse(dpm.isAdminActive(admin));

        toggle.performClick();
        // When the admin is inactive, the click asks first, and yes must start the system's
        // add-device-admin screen naming DeviceAdmin.
        clickYes();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.app.action.ADD_DEVICE_ADMIN", add.getAction());
        assertEquals(admin, add.getParcelableExtra("android.app.extra.DEVICE_ADMIN"));
    }
}
