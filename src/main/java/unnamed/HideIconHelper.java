/*
 * start only enables SecretCodeReceiver through the package manager; DONT_KILL_APP keeps the
 * running app alive while the component state changes. The activity serves only as the context for
 * the package manager and the component name.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import nortetec.secretappplockk.ServiceReceiver.SecretCodeReceiver;

/**
 * Once the launcher icon is hidden, the app opens by dialling *#*#5555#*#*: this turns on the
 * receiver that listens for that code.
 */
public class HideIconHelper {
    private final Activity activity;

    public HideIconHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.getPackageManager().setComponentEnabledSetting(
                new ComponentName(activity, SecretCodeReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
