/*
 * Keeps locked package names as a string set under "locked_apps" in "pref". setLocked copies the
 * stored set before changing it, because the set returned by getStringSet must not be modified.
 * Adding a name already present, or removing one that is absent, leaves the set unchanged.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages the user chose to lock, kept in "pref".
 */
public class LockedAppStore {
    private static final String KEY = "locked_apps";

    public List<String> getLockedApps(Context context) {
        return new ArrayList<String>(PrefUtils.prefs(context).getStringSet(KEY, new HashSet<String>()));
    }

    public void setLocked(Context context, String packageName, boolean locked) {
        Set<String> apps = new HashSet<String>(getLockedApps(context));
        if (locked) {
            apps.add(packageName);
        } else {
            apps.remove(packageName);
        }
        PrefUtils.prefs(context).edit().putStringSet(KEY, apps).commit();
    }
}
