/*
 * Each call opens the private "pref" file afresh and returns fixed defaults for absent keys: ""
 * for strings and 0 for numbers. Writes use commit, which saves to disk before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Static access to the app's one preferences file, "pref".
 */
public class PrefUtils {

    /**
     * Package-private; LockedAppStore and UnlockState use it for key types that the public helpers
     * lack.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    /**
     * The package of the theme in use; the app's own package when none was chosen.
     */
    public static String getThemeString(Context context, String key) {
        return prefs(context).getString(key, context.getPackageName());
    }

    /**
     * The drawable of this name in the package that "theme_type" names, or null.
     */
    public static Drawable getDrawable(Context context, String name) {
        String themePackage = getThemeString(context, "theme_type");
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(themePackage);
            // getIdentifier returns 0 when the theme package has no such drawable. A theme package
            // that is not installed throws, which also gives null.
            int id = resources.getIdentifier(name, "drawable", themePackage);
            return id == 0 ? null : resources.getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }
}
