/*
 * Menu screen for the extended blood gas analysis. An acidosis flag from the arguments enables
 * exactly one of two buttons. One opens AnionGapFragment with the HCO3 taken from this fragment's
 * arguments, and the other opens MetabolicAlkalosisFragmaent. Both screens are added over this one
 * and pushed onto the back stack, so Back returns here.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanridor.persistent.abgcomplete.R;
import com.lanridor.persistent.abgcomplete.activity.BaseActivity;
import com.lanridor.persistent.abgcomplete.util.Constants;

public class ExtendedABGFragment extends Fragment implements View.OnClickListener {

    Button btnAnionGap, btnMetabolicAlkalosis;

    boolean isMetabolicAcidosis;

    public ExtendedABGFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Needed so onCreateOptionsMenu runs and can hide the info item.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_extended_abg,
                container, false);

        return view;
    }

    public void initView(View view) {

        this.btnAnionGap = (Button) view.findViewById(R.id.btnAnionGap);
        this.btnMetabolicAlkalosis = (Button) view.findViewById(R.id.btnMetabolicAcidosis);

        btnAnionGap.setOnClickListener(this);
        btnMetabolicAlkalosis.setOnClickListener(this);


        // The flag makes the two buttons mutually exclusive: with acidosis only the anion gap path
        // can be chosen, and otherwise only the other one.
        if(isMetabolicAcidosis){
            btnAnionGap.setEnabled(true);
            btnMetabolicAlkalosis.setEnabled(false);
        }else{
            btnAnionGap.setEnabled(false);
            btnMetabolicAlkalosis.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be set; a missing flag counts as not acidosis.
        isMetabolicAcidosis = bundle.getBoolean(Constants.ACIDOSIS, false);
        initView(getView());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_info);
        item.setVisible(false);
    }

    @Override
    public void onClick(View view) {

        if (view == btnAnionGap) {
            Bundle bundle = new Bundle();
            // The HCO3 is forwarded unchanged; if it is absent getFloat yields 0, which
            // AnionGapFragment then uses in its gap arithmetic.
            bundle.putFloat(Constants.HCO3, getArguments().getFloat(Constants.HCO3));
            Fragment fragment = new AnionGapFragment();
            fragment.setArguments(bundle);
            // add() rather than replace() keeps this fragment underneath, and the tag lets the
            // anion gap screen be found by its class name.
            getFragmentManager().beginTransaction().add(R.id.container, fragment, AnionGapFragment.class.getSimpleName()).addToBackStack("AnionGapFragment").commit();
        } else if (view == btnMetabolicAlkalosis) {
            getFragmentManager().beginTransaction().add(R.id.container, new MetabolicAlkalosisFragmaent(), MetabolicAlkalosisFragmaent.class.getSimpleName()).addToBackStack("MetabolicAlkalosisFragmaent").commit();
        }
    }

    @Override
    public void onResume() {
        // Sets the title each time the fragment resumes, because screens opened from here set
        // titles of their own.
        super.onResume();
        ((BaseActivity) getActivity()).setTitle(R.string.extended_abg_title);
    }
}
