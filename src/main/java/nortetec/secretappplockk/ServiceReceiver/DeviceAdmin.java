package nortetec.secretappplockk.ServiceReceiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * While this admin is active the app can't be uninstalled.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
