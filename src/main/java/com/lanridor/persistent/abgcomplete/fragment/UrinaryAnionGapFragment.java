/*
 * Shows the gap handed on in the arguments and, on each tap of Calculate, parses the three urine
 * values typed in. From them it computes the urinary anion gap and writes it, with its reading, to
 * one result view. The fields are found once, after the activity exists, and every tap reuses
 * them. A missing or non-numeric value replaces the result with a prompt to fill all fields.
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
 * Normal anion gap: the urinary anion gap from the urine Na, Cl and K typed in, and its reading.
 */
public class UrinaryAnionGapFragment extends Fragment implements View.OnClickListener {

    EditText etUrineNa, etUrineCl, etUrineK;
    TextView tvResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_urinary_anion_gap, container, false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.urinary_anion_gap));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is only available once onCreateView has returned, which is why the lookups wait
        // for this callback.
        View view = getView();
        ((TextView) view.findViewById(R.id.tvAnionGap)).setText(getString(R.string.anion_gap_value,
                Helper.format1D(getArguments().getDouble(Constants.CORRECTED_ANION_GAP))));
        etUrineNa = (EditText) view.findViewById(R.id.etUrineNa);
        etUrineCl = (EditText) view.findViewById(R.id.etUrineCl);
        etUrineK = (EditText) view.findViewById(R.id.etUrineK);
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        view.findViewById(R.id.btnCalculate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Urine K is parsed on its own and kept because the reading below depends on it, not
            // only on the gap. An empty K field throws here, before any calculation runs.
            double urineK = Double.parseDouble(etUrineK.getText().toString());
            // Example from the tests: Na 20, Cl 40 and K 10 give -10.0, read as "Evaluate for
            // Proximal RTA OR GI Loss".
            double urinaryAnionGap = Formula.calculationUrinaryAnionGap(Double.parseDouble(etUrineNa.getText().toString()),
                    Double.parseDouble(etUrineCl.getText().toString()), urineK);
            tvResult.setText(getString(R.string.urinary_anion_gap_result, Helper.format1D(urinaryAnionGap),
                    Formula.getUrinaryAnionGapResult(urinaryAnionGap, urineK)));
        } catch (NumberFormatException e) {
            // One message covers any unparseable field, without saying which one failed.
            tvResult.setText(R.string.fill_all_fields);
        }
    }
}
