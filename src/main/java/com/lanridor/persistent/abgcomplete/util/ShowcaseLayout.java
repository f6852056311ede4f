package com.lanridor.persistent.abgcomplete.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Walkthrough overlay for the window's decor view. It dims the screen but for one target, shows
 * that target's gesture and hint beside it, moves on to the next target on a tap and removes
 * itself after the last.
 */
public class ShowcaseLayout extends FrameLayout {

    /**
     * The gesture a target takes. The ...Left and ...Right types point at that half of the
     * target.
     */
    public enum ShowCaseType {SwipeUpDown, SwipeLeftRight, Right, SwipeUpDownLeft, SwipeUpDownRight}

    private final TextView hintView;
    private final Rect hole = new Rect();
    private ArrayList<TargetView> targetViews = new ArrayList<>();
    private int index;

    public ShowcaseLayout(Context context) {
        super(context);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(18);
        hintView.setPadding(16, 16, 16, 16);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                if (index < targetViews.size()) {
                    showTarget();
                } else {
                    ((ViewGroup) getParent()).removeView(ShowcaseLayout.this);
                }
            }
        });
    }

    public void addTargetView(ArrayList<TargetView> targetViews) {
        this.targetViews = targetViews;
        index = 0;
        showTarget();
    }

    private void showTarget() {
        TargetView target = targetViews.get(index);
        hintView.setText(gesture(target.type) + "\n" + target.hint);
        requestLayout();
        invalidate();
    }

    private static String gesture(ShowCaseType type) {
        switch (type) {
            case SwipeUpDown:
                return "Swipe up or down";
            case SwipeLeftRight:
                return "Swipe left or right";
            case SwipeUpDownLeft:
                return "Swipe up or down on the left";
            case SwipeUpDownRight:
                return "Swipe up or down on the right";
            default:
                return "On the right";
        }
    }

    /** Finds the target's place on this overlay and puts the hint below it, or above if no room. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (targetViews.isEmpty()) {
            return;
        }
        TargetView target = targetViews.get(index);
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.view.getLocationInWindow(at);
        hole.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + target.view.getWidth(),
                at[1] - own[1] + target.view.getHeight());
        if (target.type == ShowCaseType.SwipeUpDownLeft) {
            hole.right = hole.centerX();
        } else if (target.type == ShowCaseType.SwipeUpDownRight) {
            hole.left = hole.centerX();
        }
        int width = hintView.getMeasuredWidth();
        int height = hintView.getMeasuredHeight();
        int x = Math.max(0, Math.min(hole.left, getWidth() - width));
        int y = hole.bottom + height <= getHeight() ? hole.bottom : Math.max(0, hole.top - height);
        hintView.layout(x, y, x + width, y + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipOutRect(hole);
        canvas.drawColor(0xCC000000);
        canvas.restore();
        super.dispatchDraw(canvas);
    }
}
