// Stand-in for the ad service's settings: no ad network is reachable here, so ads are off.
package unnamed;

import android.content.Context;

public class AdConfig {
    public static String bannerUnitId = "";

    public static boolean isAdEnabled(Context context) {
        return false;
    }
}
