/*
 * Shows the acidosis or alkalosis flow chart, a bundled HTML page, in a zoomable WebView. The
 * ACIDOSIS flag in the arguments chooses the page and the activity title, and a missing flag
 * selects alkalosis.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanridor.persistent.abgcomplete.R;
import com.lanridor.persistent.abgcomplete.activity.BaseActivity;
import com.lanridor.persistent.abgcomplete.util.Constants;

public class FlowChartFragment extends Fragment {

    WebView view;

    public FlowChartFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        view = new WebView(container.getContext());
        // Zoom controls, overview mode and a wide viewport let a large chart first fit the screen
        // and then be zoomed in.
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setUseWideViewPort(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() must be non-null; the page is loaded only after the activity exists,
        // because the title is set on it.
        if(bundle.getBoolean(Constants.ACIDOSIS, false)) {
            view.loadUrl("file:///android_asset/html/Acidosis-Flow.html");
            ((BaseActivity)getActivity()).setTitle(R.string.acidosis_flow);
        }else{
            ((BaseActivity)getActivity()).setTitle(R.string.alkalosis_flow);
            view.loadUrl("file:///android_asset/html/Alkalosis-Flow.html");
        }
    }
}
