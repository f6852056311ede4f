/*
 * Supplies the pH wheel with one centred, black-text label per string in data, each painted with
 * the colour string at the same index of colordata. The constructor also paints the three marker
 * images once, and nothing repaints them. The wheel asks getItemsCount for its range and getItem
 * for each position it shows. Both lists are read by the same index, so colordata needs at least
 * as many entries as data.
 */
package com.lanridor.persistent.abgcomplete.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import spinnerwheel.WheelViewAdapter;

/**
 * Items of the pH wheel: label i of data on the background colour i of colordata. The three
 * marker images beside the wheel show the acidic, normal and alkaline colours.
 */
public class PhScaleAdapter implements WheelViewAdapter {

    private final Context context;
    private final ArrayList<String> data;
    private final ArrayList<String> colordata;

    public PhScaleAdapter(Context context, ArrayList<String> data, ImageView center, ImageView left, ImageView right,
                          ArrayList<String> colordata) {
        this.context = context;
        this.data = data;
        this.colordata = colordata;
        left.setBackgroundColor(Color.parseColor(colordata.get(0)));
        // data must contain "7.40": otherwise indexOf gives -1 and colordata.get(-1) throws an
        // IndexOutOfBoundsException from the constructor.
        center.setBackgroundColor(Color.parseColor(colordata.get(data.indexOf("7.40"))));
        right.setBackgroundColor(Color.parseColor(colordata.get(colordata.size() - 1)));
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A new label is built on every call and convertView is never reused.
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setText(data.get(index));
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
        // every colordata entry must be a parseable colour.
        label.setBackgroundColor(Color.parseColor(colordata.get(index)));
        return label;
    }
}
