/*
 * The constructor takes a Context but keeps nothing, and the class has no methods.
 */
package unnamed;

import android.content.Context;

/**
 * Made by the security question screen; it holds nothing the screen reads.
 */
public class EmailHelper {
    public EmailHelper(Context context) {
    }
}
