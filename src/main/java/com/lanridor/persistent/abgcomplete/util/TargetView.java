package com.lanridor.persistent.abgcomplete.util;

import android.view.View;

/**
 * One step of a walkthrough: the view it points at, the gesture that view takes and the hint.
 */
public class TargetView {

    final View view;
    final ShowcaseLayout.ShowCaseType type;
    final String hint;

    public TargetView(View view, ShowcaseLayout.ShowCaseType type, String hint) {
        this.view = view;
        this.type = type;
        this.hint = hint;
    }
}
