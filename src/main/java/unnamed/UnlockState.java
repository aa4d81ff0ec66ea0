/*
 * Writes the "unlocked" boolean in "pref" with commit, so the value is saved before setUnlocked
 * returns; nothing here reads it.
 */
package unnamed;

import android.content.Context;

/**
 * Remembers in "pref" that the lock screen was passed.
 */
public class UnlockState {
    private final Context context;

    public UnlockState(Context context) {
        this.context = context;
    }

    public void setUnlocked(boolean unlocked) {
        PrefUtils.prefs(context).edit().putBoolean("unlocked", unlocked).commit();
    }
}
