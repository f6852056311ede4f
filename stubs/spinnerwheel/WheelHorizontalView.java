package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the spinnerwheel widget's horizontal wheel (a third-party library that no registry
 * serves): a drag to the left moves on to later items, one item per item width dragged.
 */
public class WheelHorizontalView extends AbstractWheel {

    private float lastX;

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (getChildCount() > 0) {
            float itemWidth = (float) getWidth() / getChildCount();
            int steps = (int) ((lastX - event.getX()) / itemWidth);
            if (steps != 0) {
                lastX -= steps * itemWidth;
                setCurrentItem(getCurrentItem() + steps);
            }
        }
        return true;
    }
}
