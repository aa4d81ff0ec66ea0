/*
 * Simulates drawing a pattern on a Lock9View as one touch stream, all at a single timestamp. It
 * sends DOWN on the first dot, MOVE onto each later dot, and UP on the last.
 */
package nortetec.secretappplockk;

import android.os.SystemClock;
import android.view.MotionEvent;

import nortetec.secretappplockk.LockView.Lock9View;

/** Draws a pattern on a Lock9View with touch events over its dots. */
public class Patterns {

    public static void draw(Lock9View view, String dots) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            // The characters '1' to '9' map to indices 0 to 8. Any other character lands off the
            // 3×3 grid.
            int dot = dots.charAt(i) - '1';
            // Centre of the dot's cell. For example, '6' gives index 5: column 2, so x =
            // 2.5·width/3, and row 1, so y = 1.5·height/3. A view with zero size puts every touch
            // at 0,0.
            float x = (dot % 3 + 0.5f) * view.getWidth() / 3;
            float y = (dot / 3 + 0.5f) * view.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            // A one-dot pattern gets DOWN and then UP at the same point. An empty string sends no
            // events at all.
            if (i == dots.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
