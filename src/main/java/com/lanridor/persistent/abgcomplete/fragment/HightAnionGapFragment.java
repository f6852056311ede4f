/*
 * Shows two readings for a high anion gap. When the activity exists, the gap (read as a double)
 * and HCO3 (read as a float) from the arguments give the delta-delta text at once. The gap is kept
 * in a field so that each tap on Calculate can pair it with the Na argument (read as an int) and
 * the three typed numbers. That yields the osmolar gap and its reading. Whoever opens this screen
 * must put those keys in its arguments with those types.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanridor.persistent.abgcomplete.R;
import com.lanridor.persistent.abgcomplete.util.Constants;
import com.lanridor.persistent.abgcomplete.util.Formula;
import com.lanridor.persistent.abgcomplete.util.Helper;

/**
 * High anion gap: the delta-delta from the gap and HCO3 handed on, and the osmolar gap from the
 * glucose, BUN and measured osmolality typed in with the Na handed on.
 */
public class HightAnionGapFragment extends Fragment implements View.OnClickListener {

    /**
     * Read once in onActivityCreated and used again by every onClick as the second input to the
     * osmolar gap reading.
     */
    double correctedAnionGap;
    EditText etGlucose, etBun, etMeasuredOsmolality;
    TextView tvResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hight_anion_gap, container, false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.high_anion_gap));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view built in onCreateView, so lookups happen here rather than
        // earlier.
        View view = getView();
        correctedAnionGap = getArguments().getDouble(Constants.CORRECTED_ANION_GAP);
        // In the app's tests, a gap of 25 with HCO3 15 gives a delta-delta of 4.0, shown as "4.0"
        // by format1D.
        double deltadelta = Formula.calculationDeltadelta(correctedAnionGap, getArguments().getFloat(Constants.CALCULATED_HCO3));
        ((TextView) view.findViewById(R.id.tvDeltaDelta)).setText(getString(R.string.delta_delta_result,
                Helper.format1D(deltadelta), Formula.getDeltadeltaResult(deltadelta, correctedAnionGap)));
        etGlucose = (EditText) view.findViewById(R.id.etGlucose);
        etBun = (EditText) view.findViewById(R.id.etBun);
        etMeasuredOsmolality = (EditText) view.findViewById(R.id.etMeasuredOsmolality);
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        // The fragment itself handles the tap, so onClick serves only this button.
        view.findViewById(R.id.btnCalculate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // An empty or non-numeric field makes parseDouble throw NumberFormatException, which
            // the catch below turns into a prompt. Example from the tests: Na 140, glucose 90, BUN
            // 14 and measured osmolality 310 give "Osmolar gap: 20.0" with the reading "Toxic
            // Alcohol".
            double osmolarGap = Formula.calculationOsmolarGap(getArguments().getInt(Constants.NA),
                    Double.parseDouble(etGlucose.getText().toString()), Double.parseDouble(etBun.getText().toString()),
                    Double.parseDouble(etMeasuredOsmolality.getText().toString()));
            tvResult.setText(getString(R.string.osmolar_gap_result, Helper.format1D(osmolarGap),
                    Formula.getOsmolarGapResult(osmolarGap, correctedAnionGap)));
        } catch (NumberFormatException e) {
            // Replaces any earlier result, so a stale value is never left beside the prompt.
            tvResult.setText(R.string.fill_all_fields);
        }
    }
}
