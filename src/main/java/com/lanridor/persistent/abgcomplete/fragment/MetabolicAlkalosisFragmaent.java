/*
 * Inflates its layout without attaching it, leaving that to the fragment manager, and sets the
 * activity title from a string resource each time the view is built; the screen holds no input and
 * no state.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanridor.persistent.abgcomplete.R;

/**
 * Static information screen on reading a metabolic alkalosis.
 */
public class MetabolicAlkalosisFragmaent extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metabolic_alkalosis, container, false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.metabolic_alkalosis));
        return view;
    }
}
