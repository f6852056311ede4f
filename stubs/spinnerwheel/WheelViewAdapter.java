package spinnerwheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the spinnerwheel widget's item adapter (a third-party library that no registry
 * serves): the number of items and a view for each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
