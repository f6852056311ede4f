/*
 * Shows a static low anion gap screen: onCreateView inflates its layout and sets the activity
 * title, and onActivityCreated passes the view to initView, which has an empty body.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanridor.persistent.abgcomplete.R;

public class LowAnionGapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_low_anion_gap, container, false);

        // The title is set in onCreateView, so it is applied again whenever the view is recreated.
        getActivity().setTitle(getActivity().getResources().getString(R.string.low_anion_gap));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    public void initView(View view) {
    }
}
