/*
 * Draws the anion gap bar and turns touches into values. The setters only store values and parsed
 * colours: they neither recompute the gap nor redraw. onTouchEvent maps the touch height onto
 * 0..naMaxValue and writes it to Na or Cl, depending on the half where the gesture began. It then
 * recomputes the gap, redraws and reports all three values to the listener. onDraw sizes every
 * segment against the same naMaxValue, so drawing and touch share one scale.
 */
package com.lanridor.persistent.abgcomplete.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lanridor.persistent.abgcomplete.util.Constants;
import com.lanridor.persistent.abgcomplete.util.Formula;

/**
 * Two columns on one scale from 0 to the Na maximum: Na on the left; Cl, HCO3 and the anion gap
 * stacked on the right. A drag up or down on the left half sets Na, on the right half Cl. The gap
 * is Na - Cl - HCO3, and never below 0.
 */
public class AnoinGapBar extends View {

    /**
     * Called on every touch event the bar handles (down, move and up alike) with the values after
     * that event.
     */
    public interface AnionBarChangesListener {
        void onBarChanged(int na, int cl, int ag);
    }

    /**
     * Every height in drawSegment and every touch value in onTouchEvent is scaled by this one
     * maximum.
     */
    private int naMaxValue = Constants.ANION_GRAPH_MAX_VALUE;
    private int na, cl, ag, hco3;
    private int naPlusColor, clColor, hco3Color, agColor;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture, so a drag that crosses the middle goes
     * on changing the same value.
     */
    private boolean draggingNa;
    private AnionBarChangesListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnoinGapBar(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNAMaxValue(int naMaxValue) {
        this.naMaxValue = naMaxValue;
    }

    /**
     * None of the value setters recompute ag or call invalidate; the caller sets the gap itself,
     * and the new values appear at the next draw.
     */
    public void setTopNa(int na) {
        this.na = na;
    }

    public void setTopCl(int cl) {
        this.cl = cl;
    }

    public void setTopAG(int ag) {
        this.ag = ag;
    }

    public void setTopHCO3(int hco3) {
        this.hco3 = hco3;
    }

    public void setNaPlusColor(String color) {
        naPlusColor = Color.parseColor(color);
    }

    public void setCLColor(String color) {
        clColor = Color.parseColor(color);
    }

    public void setHCO3Color(String color) {
        hco3Color = Color.parseColor(color);
    }

    public void setAGColor(String color) {
        agColor = Color.parseColor(color);
    }

    public int getNaValue() {
        return na;
    }

    /**
     * Returns the same field as getAGValue.
     */
    public int getAnoinGapValue() {
        return ag;
    }

    public int getAGValue() {
        return ag;
    }

    public void setAnoinBarChangelistener(AnionBarChangesListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggingNa = event.getX() < getWidth() / 2f;
        }
        // The height above the bottom, scaled to the maximum and rounded. Example: height 900,
        // maximum 180, touch at y 300 gives round(180 * 600 / 900) = 120.
        int value = Math.round(naMaxValue * (getHeight() - event.getY()) / getHeight());
        // Touches above the top or below the bottom of the view are pinned to the maximum or to 0.
        value = Math.max(0, Math.min(naMaxValue, value));
        if (draggingNa) {
            na = value;
        } else {
            cl = value;
        }
        // Example: Na 140, Cl 120, HCO3 15 give 5; Na 140 with Cl 170 comes out negative and is
        // shown as 0. The int cast truncates any fraction.
        ag = Math.max(0, (int) Formula.calculateAnionGap(na, cl, hco3));
        invalidate();
        if (listener != null) {
            listener.onBarChanged(na, cl, ag);
        }
        // Returning true for ACTION_DOWN keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        // Each column is inset by an eighth of its half on both sides, leaving space between and
        // around them.
        float gap = half / 8;
        drawSegment(canvas, gap, half - gap, 0, na, naPlusColor, "Na");
        drawSegment(canvas, half + gap, getWidth() - gap, 0, cl, clColor, "Cl");
        // HCO3 is stacked on the top of Cl, and the gap on the top of both, so the right column's
        // height is Cl + HCO3 + gap.
        drawSegment(canvas, half + gap, getWidth() - gap, cl, hco3, hco3Color, "HCO3");
        drawSegment(canvas, half + gap, getWidth() - gap, cl + hco3, ag, agColor, "AG");
    }

    /** Draws a segment that starts at the value from and is value high, with its name and value. */
    private void drawSegment(Canvas canvas, float left, float right, int from, int value, int color, String name) {
        // Screen y grows downwards, so a value's height is subtracted from the bottom. Example:
        // height 900, maximum 180, from 120 and value 15 give bottom 300 and top 225.
        float bottom = getHeight() - getHeight() * (float) from / naMaxValue;
        float top = bottom - getHeight() * (float) value / naMaxValue;
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(Color.BLACK);
        // Adding the text size to the sum before halving puts the baseline about half a line below
        // the middle, roughly centring the label in its segment.
        canvas.drawText(name + " " + value, (left + right) / 2, (top + bottom + paint.getTextSize()) / 2, paint);
    }
}
