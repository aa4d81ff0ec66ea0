/*
 * Draws a 3x3 grid of dots, numbered 0 to 8 internally row by row, spread over the view's full
 * width and height. Touch down and move add every unjoined dot within 1.5 radii of the finger to
 * joined, in the order reached. Lifting the finger builds the pattern from joined and passes it to
 * the callback; cancel drops it. onDraw reads joined and the last finger position to draw the
 * lines and colour the joined dots.
 */
package nortetec.secretappplockk.LockView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern view. Dragging over the dots joins them, each once; lifting the finger reports
 * the joined dots' numbers, "1" to "9" row by row, and clears the pattern.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String pattern);
    }

    private final List<Integer> joined = new ArrayList<Integer>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fingerX, fingerY;
    private CallBack callBack;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.CYAN);
        // Line width scales with screen density: 8 px at density 1, 24 px at density 3.
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float centerX(int dot) {
        // The column is dot % 3: on a view 300 px wide, dot 4 is in column 1 and centred at 1.5 *
        // 300 / 3 = 150.
        return (dot % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int dot) {
        return (dot / 3 + 0.5f) * getHeight() / 3;
    }

    private float radius() {
        // A ninth of the shorter side, e.g. 40 px on a 360 x 480 view. Dots are drawn with half of
        // this and are caught within 1.5 times it.
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for (int dot = 0; dot < 9; dot++) {
                    if (!joined.contains(dot)
                            && Math.hypot(fingerX - centerX(dot), fingerY - centerY(dot)) < radius() * 1.5) {
                        joined.add(dot);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder pattern = new StringBuilder();
                for (int dot : joined) {
                    // Stored indices are 0-based and the reported digits 1-based: joining
                    // top-left, centre and bottom-right gives "159".
                    pattern.append(dot + 1);
                }
                joined.clear();
                // A touch that reached no dot reports nothing.
                if (pattern.length() > 0 && callBack != null) {
                    callBack.onFinish(pattern.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                joined.clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < joined.size(); i++) {
            int dot = joined.get(i);
            // The last joined dot's line runs to the finger, so it follows the drag. After the
            // finger lifts, joined is empty and no line is drawn.
            float endX = i + 1 < joined.size() ? centerX(joined.get(i + 1)) : fingerX;
            float endY = i + 1 < joined.size() ? centerY(joined.get(i + 1)) : fingerY;
            canvas.drawLine(centerX(dot), centerY(dot), endX, endY, linePaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            dotPaint.setColor(joined.contains(dot) ? Color.CYAN : Color.WHITE);
            canvas.drawCircle(centerX(dot), centerY(dot), radius() / 2, dotPaint);
        }
    }
}
