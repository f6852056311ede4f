/*
 * Interactive anion gap screen. A draggable bar widget shows Na, Cl, HCO3 and the gap, and plus
 * and minus buttons step the serum albumin shown in a text view. The HCO3 comes from the
 * fragment's arguments. Each drag or albumin step recomputes an albumin-corrected gap through
 * Formula and passes it to showAnionGapResult, which relabels the result button and rewires it to
 * open the low, normal or high gap screen. A one-time showcase overlay is added to the window's
 * decor view and removed again when the fragment detaches.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanridor.persistent.abgcomplete.R;
import com.lanridor.persistent.abgcomplete.util.Constants;
import com.lanridor.persistent.abgcomplete.util.Formula;
import com.lanridor.persistent.abgcomplete.util.ShowcaseLayout;
import com.lanridor.persistent.abgcomplete.util.ShowcaseSessions;
import com.lanridor.persistent.abgcomplete.util.TargetView;
import com.lanridor.persistent.abgcomplete.widget.AnoinGapBar;

import java.util.ArrayList;

public class AnionGapFragment extends Fragment {

    private AnoinGapBar drawView;

    /**
     * Overwritten from the albumin text view before every calculation, so the text view, not this
     * field, holds the value in use.
     */
    private double serum_albumin_value = Constants.SERUM_ALBUMIN_DEFAULT_VALUE;

    /**
     * Read from the arguments in initView; it is 0 if the caller passed no HCO3.
     */
    private float calculatedHCO3;

    private TextView serum_albumin;
    private TextView serum_albumin_corrected;

    private ImageView plus;
    private ImageView minus;
    public Button resultBtn;

    /**
     * True while the albumin is below the default value; bar drags then take the albumin-corrected
     * path in calculateCorrectedAGShowResult.
     */
    boolean isSAEnabled = false;

    /**
     * Last values reported by the bar; lNA starts at the bar's Na, the others stay 0 until the
     * first drag. lNA is passed on to the high gap screen.
     */
    int lNA, lCl, lAG;

    ShowcaseLayout showcaseLayout;

    public AnionGapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anion_cap, container, false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.anion_gap));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getView() != null){
            initView(getView());
        }
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        // getArguments() must not be null here, so callers have to set a Bundle before adding this
        // fragment, as ExtendedABGFragment does.
        calculatedHCO3 = bundle.getFloat(Constants.HCO3, 0);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.anion_bar_container);
        resultBtn = (Button) view.findViewById(R.id.resultBtn);

        serum_albumin = (TextView) view.findViewById(R.id.serum_albomin_count);
        serum_albumin_corrected = (TextView) view.findViewById(R.id.corrected_ag);
        plus = (ImageView) view.findViewById(R.id.xIvPlus);
        minus = (ImageView) view.findViewById(R.id.xIvMinus);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view must hold a parseable number, or parseDouble throws
                // NumberFormatException.
                serum_albumin_value = Double.parseDouble(serum_albumin.getText().toString());
                // Steps of 0.5 stop once 8 is reached: 7.5 becomes 8.0, and a press at 8.0 does
                // nothing.
                if (serum_albumin_value < 8) {

                    serum_albumin_value = serum_albumin_value + 0.5;
                    serum_albumin.setText(serum_albumin_value + "");

                    // Below the default albumin the gap is corrected for albumin; at or above it
                    // the corrected field shows "NA" and the bar's own gap value is used.
                    if (serum_albumin_value < Constants.SERUM_ALBUMIN_DEFAULT_VALUE) {
                        double correctedAnionGap = Formula.calculateCorrectedAnionGap4Albumin(drawView.getAnoinGapValue(), serum_albumin_value);
                        double naPlus = drawView.getNaValue() - correctedAnionGap - calculatedHCO3;

                        serum_albumin_corrected.setText(correctedAnionGap + "");
                        showAnionGapResult(Math.round(correctedAnionGap), naPlus);
                        isSAEnabled = true;
                    }else{
                        isSAEnabled = false;
                        serum_albumin_corrected.setText("NA");
                        double correctedAnionGap = drawView.getAGValue();
                        double naPlus = (drawView.getNaValue() - correctedAnionGap) - calculatedHCO3;
                        showAnionGapResult(Math.round(correctedAnionGap), naPlus);
                    }
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serum_albumin_value = Double.parseDouble(serum_albumin.getText().toString());
                // The floor is 0.5: a press at 1.0 gives 0.5, and a press at 0.5 does nothing, so
                // the albumin never reaches 0.
                if (serum_albumin_value > 0.5) {

                    serum_albumin_value = serum_albumin_value - 0.5;
                    serum_albumin.setText(serum_albumin_value + "");

                    if (serum_albumin_value < Constants.SERUM_ALBUMIN_DEFAULT_VALUE) {
                        isSAEnabled = true;
                        double correctedAnionGap = Formula.calculateCorrectedAnionGap4Albumin(drawView.getAnoinGapValue(), serum_albumin_value);
                        double naPlus = (drawView.getNaValue() - correctedAnionGap) - calculatedHCO3;

                        showAnionGapResult(Math.round(correctedAnionGap), naPlus);
                        serum_albumin_corrected.setText(correctedAnionGap + "");
                    }else{
                        isSAEnabled = false;
                        serum_albumin_corrected.setText("NA");
                        double correctedAnionGap = drawView.getAGValue();
                        double naPlus = (drawView.getNaValue() - correctedAnionGap) - calculatedHCO3;
                        showAnionGapResult(Math.round(correctedAnionGap), naPlus);
                    }
                }
            }
        });

        // The button stays disabled only until the first showAnionGapResult call below, which
        // enables it in whichever branch matches.
        resultBtn.setEnabled(false);

        drawView = new AnoinGapBar(getActivity());
        drawView.setBackgroundColor(Color.WHITE);

        drawView.setNAMaxValue(Constants.ANION_GRAPH_MAX_VALUE);

        int topNa = 140;
        int topCl = 110;
        // The gap is whatever is left of Na after Cl and the rounded HCO3; for example HCO3 24.4
        // rounds to 24, so topAG = 140 - (24 + 110) = 6.
        int topAG = topNa - (Math.round(calculatedHCO3) + topCl);

        drawView.setTopNa(topNa);
        lNA = topNa;
        drawView.setTopCl(topCl);
        drawView.setTopAG(topAG);
        drawView.setTopHCO3(Math.round(calculatedHCO3));
        drawView.setHCO3Color("#2facde");

        drawView.setAGColor("#fc4830");
        drawView.setCLColor("#69c750");
        drawView.setNaPlusColor("#ff9626");
        // The first result shown is the minimum normal gap corrected for the starting albumin, so
        // the button has a label before any drag.
        double correctedAnionGap = Constants.ANION_GAP_MIN_VALUE;

        serum_albumin_value = Double.parseDouble(serum_albumin.getText().toString());

        correctedAnionGap = Formula.calculateCorrectedAnionGap4Albumin(correctedAnionGap, serum_albumin_value);
        double naPlus = topNa - correctedAnionGap - calculatedHCO3;
        showAnionGapResult(correctedAnionGap, naPlus);

        drawView.setAnoinBarChangelistener(new AnoinGapBar.AnionBarChangesListener() {
            @Override
            public void onBarChanged(int na, int cl, int ag) {

                lNA = na;
                lCl = cl;
                lAG = ag;

                // Reads the albumin text each time, so a drag uses the value most recently set by
                // plus or minus.
                serum_albumin_value = Double.parseDouble(serum_albumin.getText().toString());
                double correctedAnionGap = Formula.calculateCorrectedAnionGap4Albumin(ag, serum_albumin_value);

                // With albumin below the default, calculateCorrectedAGShowResult takes the gap and
                // Na from the bar itself and also updates the corrected gap text.
                if(!isSAEnabled) {
                    showAnionGapResult(correctedAnionGap, cl);
                }else{
                    calculateCorrectedAGShowResult();
                }
            }
        });

        layout.addView(drawView);

        createShowcaseView();
    }

    /**
     * Each call replaces the button's click listener, so a click always uses the gap from the most
     * recent call. Gaps below ANION_GAP_MIN_VALUE count as low, those from that minimum up to 12
     * inclusive as normal, and those above 12 as high. The value handed on is rounded, so 12.4
     * becomes 12.
     */
    private void showAnionGapResult(final double correctedAnionGap, final double naPlus) {

        if (correctedAnionGap < Constants.ANION_GAP_MIN_VALUE) {
            resultBtn.setText(getResources().getString(R.string.low_ag));
            resultBtn.setEnabled(true);
            resultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(Constants.CORRECTED_ANION_GAP, Math.round(correctedAnionGap));

                    Fragment fragment = new LowAnionGapFragment();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
                }
            });
        } else if (correctedAnionGap >= Constants.ANION_GAP_MIN_VALUE && correctedAnionGap <= 12) {

            resultBtn.setText(getResources().getString(R.string.normal_ag));
            resultBtn.setEnabled(true);
            resultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(Constants.CORRECTED_ANION_GAP, Math.round(correctedAnionGap));

                    Fragment fragment = new UrinaryAnionGapFragment();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
                }
            });

        } else if (correctedAnionGap > 12) {

            resultBtn.setText(getResources().getString(R.string.height_ag));
            resultBtn.setEnabled(true);
            resultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(Constants.CORRECTED_ANION_GAP, Math.round(correctedAnionGap));
                    // Only the high gap screen also gets the HCO3 and the last Na reported by the
                    // bar.
                    bundle.putFloat(Constants.CALCULATED_HCO3, calculatedHCO3);
                    bundle.putInt(Constants.NA, lNA);
                    Fragment fragment = new HightAnionGapFragment();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
                }
            });
        }
    }

    private void calculateCorrectedAGShowResult() {
        // Uses serum_albumin_value as last parsed, so it must run after a handler has read the
        // text view.
        double correctedAnionGap = Formula.calculateCorrectedAnionGap4Albumin(drawView.getAnoinGapValue(), serum_albumin_value);
        double naPlus = drawView.getNaValue() - correctedAnionGap - calculatedHCO3;
        showAnionGapResult(correctedAnionGap, naPlus);
        serum_albumin_corrected.setText(correctedAnionGap + "");
    }

    private void createShowcaseView(){
        // The overlay appears only when no showcase session is stored under this class's simple
        // name, and that name is saved straight after the overlay is added.
        if(!ShowcaseSessions.isSessionAvailable(getActivity(), AnionGapFragment.class.getSimpleName())){
            showcaseLayout = new ShowcaseLayout(getActivity());

            ArrayList<TargetView> list = new ArrayList<TargetView>();
            list.add(new TargetView(drawView,
                    ShowcaseLayout.ShowCaseType.SwipeUpDownLeft,
                    getString(R.string.select_anion_gap)));
            list.add(new TargetView(drawView,
                    ShowcaseLayout.ShowCaseType.SwipeUpDownRight,
                    getString(R.string.select_clorine)));

            showcaseLayout.addTargetView(list);

            // The overlay is attached to the decor view so it covers the whole window, which is
            // why it has to be removed by hand.
            final ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            rootView.addView(showcaseLayout);

            ShowcaseSessions.saveSession(getActivity(), AnionGapFragment.class.getSimpleName());
        }
    }

    void removeShowCaseView(){
        if(showcaseLayout != null){
            final ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            rootView.removeView(showcaseLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The decor view outlives this fragment, so without this step the overlay would stay on
        // screen after the fragment is gone.
        removeShowCaseView();
    }
}
