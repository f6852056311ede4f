package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the spinnerwheel widget's base class (a third-party library that no registry
 * serves): it shows the adapter's item views in a row centred on the current item and tells the
 * changing listeners when that item changes.
 */
public abstract class AbstractWheel extends LinearLayout {

    /** Items shown on each side of the current one. */
    private static final int ITEMS_EACH_SIDE = 2;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter viewAdapter;
    private int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int oldValue = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        for (int i = currentItem - ITEMS_EACH_SIDE; i <= currentItem + ITEMS_EACH_SIDE; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : new View(getContext());
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
