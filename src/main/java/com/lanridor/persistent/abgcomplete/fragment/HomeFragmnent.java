/*
 * Drives the main arterial blood gas screen. A horizontal pH wheel and seek bars for PaCO2, PaO2
 * and FiO2 feed a calculation that fills a read-only HCO3 bar and a text interpretation. initView,
 * called from onActivityCreated, builds the pH list, finds the views and registers this fragment
 * as listener, and a runnable posted in onViewCreated then sets the default inputs. Each input
 * change ends in showPHResult, which colours the result by pH range and, when PaCO2 is at least 5,
 * runs doCalculation through Formula and Diagnosis. doCalculation stores the rounded HCO3 and the
 * acidosis flag that onClick passes to the extended ABG screen.
 */
package com.lanridor.persistent.abgcomplete.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanridor.persistent.abgcomplete.R;
import com.lanridor.persistent.abgcomplete.activity.BaseActivity;
import com.lanridor.persistent.abgcomplete.adapter.PhScaleAdapter;
import com.lanridor.persistent.abgcomplete.util.Constants;
import com.lanridor.persistent.abgcomplete.util.Diagnosis;
import com.lanridor.persistent.abgcomplete.util.Formula;
import com.lanridor.persistent.abgcomplete.util.Helper;
import com.lanridor.persistent.abgcomplete.util.ShowcaseLayout;
import com.lanridor.persistent.abgcomplete.util.ShowcaseSessions;
import com.lanridor.persistent.abgcomplete.util.TargetView;

import java.util.ArrayList;
import java.util.Locale;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;
import spinnerwheel.WheelHorizontalView;

/**
 * Acts as the seek-bar and click listener itself, so onProgressChanged and onClick tell sources
 * apart by comparing the view against the stored fields.
 */
public class HomeFragmnent extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * PaCO2 read from seekBar_PaCo2 by doCalculation, in the bar's integer units.
     */
    private int mPaco2Val;
    /**
     * pH parsed from the selected wheel label, such as "7.40"; read by showPHResult, doCalculation
     * and the flow-chart click.
     */
    private float mPhVal;
    /**
     * HCO3 rounded to a whole number by doCalculation and handed to ExtendedABGFragment in
     * onClick; it stays 0 until the first calculation.
     */
    float mHco3 = 0.0f;
    private float mHPlusVal;
    private String mResultStr;
    ScrollView scrollView;

    TextView textView;
    private float mHco3MinusVal;
    PopupWindow popupWindow;
    /**
     * Set by doCalculation only when a metabolic disorder is found, with acidosis winning when
     * both appear; passed to ExtendedABGFragment.
     */
    boolean isMetabolicAcidosis = false;

    private float expectedPaCO2;
    ShowcaseLayout showcaseLayout;

    //Default values
    private String defaultValuePh = "7.40";
    private int defaultPaCO2 = 40;      //seek bar => 40
    private int defaultPaO2 = 97;       //seek bar => 97
    private int defaultFiO2 = 21;       //seek bar => 21, also the lowest FiO2
    private int minimumPaO2 = 30;       //lowest PaO2 on the seek bar


    public HomeFragmnent() {
    }

    /**
     * Wheel labels filled by initView; colordata holds the colour for each label at the same
     * index, so the two lists must stay the same length.
     */
    final ArrayList<String> data = new ArrayList<>();
    ArrayList<String> colordata = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu to be called, so the info item appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item adds AboutFragment over this screen with add and the back stack, so this
        // fragment stays underneath and comes back on back press.
        if (R.id.action_info == item.getItemId()) {
            AboutFragment f = new AboutFragment();

            getFragmentManager().beginTransaction()
                    .add(R.id.container, f, AboutFragment.class.getSimpleName())
                    .addToBackStack("AboutFragment")
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so it runs after the current lifecycle callbacks, by which time initView has
        // found the bars and filled data.
        view.post(new Runnable() {
            @Override
            public void run() {

                //initial values
                mPhVal = 7.4f;      //Wheel item => 7.40
                // Setting progress fires onProgressChanged, so each call places its label and
                // recomputes the result. PaCO2 goes first so that the later calls already see a
                // PaCO2 of at least 5 and reach doCalculation.
                seekBar_PaCo2.setProgress(defaultPaCO2);
                wheelHorizontalView.setCurrentItem(data.indexOf("7.40"));
                mSeekBar_Pao2.setProgress(defaultPaO2);
                mSeekBarFio2.setProgress(defaultFiO2);
            }
        });
    }

    WheelHorizontalView wheelHorizontalView;

    private void initView(View view) {
        // Each step is formatted to two decimals so that the wheel shows fixed labels and
        // onChanged can parse them back into mPhVal.
        for (float tag_val = 6.8f; tag_val <= 7.86f; tag_val += 0.01f) {
            data.add(String.format(Locale.US, "%.2f", tag_val));  // 6.80, 6.81, 6.82, ...
            // Colour bands: a label below 7.35 is pink, above 7.46 blue, otherwise green; for
            // example 7.30 is pink, 7.40 green and 7.50 blue.
            if (tag_val < 7.35f)
                colordata.add("#efaba7");   //pink
            else if (tag_val > 7.46f)
                colordata.add("#7dc6ec");   //blue
            else
                colordata.add("#96ce5f");   //green
        }
        wheelHorizontalView = (WheelHorizontalView) view.findViewById(R.id.wheelHorizontalView);
        ImageView center = (ImageView) view.findViewById(R.id.center);
        ImageView left = (ImageView) view.findViewById(R.id.left);
        ImageView right = (ImageView) view.findViewById(R.id.right);
        // PhScaleAdapter receives the labels, their colours at matching indices and the three
        // marker images.
        PhScaleAdapter adapter = new PhScaleAdapter(getActivity(), data, center, left, right, colordata);
        wheelHorizontalView.setViewAdapter(adapter);
        wheelHorizontalView.setCurrentItem(data.indexOf("7.40"));

        // Each wheel move parses the newly selected label into mPhVal and recomputes everything
        // through showPHResult.
        wheelHorizontalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                mPhVal = Float.parseFloat(data.get(newValue));
                showPHResult();
            }
        });

        btnExtendedABG = (Button) view.findViewById(R.id.btnExteddedABG);
        btnExtendedABG.setOnClickListener(this);
        // Disabled until doCalculation finds a metabolic disorder in the step results.
        btnExtendedABG.setEnabled(false);
        btnExtendedABG.setText(Html.fromHtml(getString(R.string.extended_abg)));

        seekBar_PaCo2 = (SeekBar) view.findViewById(R.id.progressBar);
        seekBar_Hco3 = (SeekBar) view.findViewById(R.id.progressBar2);

        // Consuming every touch makes the HCO3 bar display-only. Its progress is set solely by
        // doCalculation, which is why onProgressChanged handles it only when fromUser is false.
        seekBar_Hco3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // the listener has consumed the event
            }
        });

        tvResult = (TextView) view.findViewById(R.id.tvResult);

        tvThumb = (TextView) view.findViewById(R.id.tvThumb);
        tvThumb2 = (TextView) view.findViewById(R.id.tvThumb2);
        tvThumbTop = (TextView) view.findViewById(R.id.tvThumbTop);
        seekBar_PaCo2.setOnSeekBarChangeListener(this);
        seekBar_Hco3.setOnSeekBarChangeListener(this);


        TextView tvPaco2Title = (TextView) view.findViewById(R.id.tvPaco2Title);
        TextView tvHco3Title = (TextView) view.findViewById(R.id.tvHCo3Title);
        TextView tvPao2Title = (TextView) view.findViewById(R.id.tvPao2Title);
        TextView tvFio2Title = (TextView) view.findViewById(R.id.tvFio2Title);
        // PaCO2 uses setTitle2 with fixed span indexes, while the other titles use setTitle, which
        // splits at the last character.
        setTitle2(getString(R.string.paco2), tvPaco2Title);
        setTitle(getString(R.string.hco3), tvHco3Title);
        setTitle(getString(R.string.pao2), tvPao2Title);
        setTitle(getString(R.string.fio2), tvFio2Title);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        mSeekBarFio2 = (SeekBar) view.findViewById(R.id.pbFio2);
        mSeekBar_Pao2 = (SeekBar) view.findViewById(R.id.pbPaco2);
        tvPaco2 = (TextView) view.findViewById(R.id.tvPaco2);
        tvFio2 = (TextView) view.findViewById(R.id.tvFio2);

        mSeekBarFio2.setOnSeekBarChangeListener(HomeFragmnent.this);
        mSeekBar_Pao2.setOnSeekBarChangeListener(HomeFragmnent.this);


        //ivFlowChart
        ivFlowChart = (ImageView) view.findViewById(R.id.ivFlowChart);
        ivFlowChart.setOnClickListener(this);

        ((BaseActivity) getActivity()).setTitle(R.string.abg_tutor);

        // Runs last so every target view has already been found.
        createShowcaseView();
    }

    private void createShowcaseView() {
        // The tutorial overlay is shown only when no session is saved under this class name. The
        // session is saved right after the overlay is added, so it appears once.
        if (!ShowcaseSessions.isSessionAvailable(getActivity(), HomeFragmnent.class.getSimpleName())) {
            showcaseLayout = new ShowcaseLayout(getActivity());
            ArrayList<TargetView> targetViews = new ArrayList<>();
            targetViews.add(new TargetView(seekBar_PaCo2, ShowcaseLayout.ShowCaseType.SwipeUpDown, getString(R.string.select_paco2)));
            targetViews.add(new TargetView(wheelHorizontalView, ShowcaseLayout.ShowCaseType.SwipeLeftRight, getString(R.string.select_ph)));
            targetViews.add(new TargetView(mSeekBar_Pao2, ShowcaseLayout.ShowCaseType.SwipeLeftRight, getString(R.string.select_pao2)));
            targetViews.add(new TargetView(mSeekBarFio2, ShowcaseLayout.ShowCaseType.SwipeLeftRight, getString(R.string.select_fio2)));
            targetViews.add(new TargetView(seekBar_Hco3, ShowcaseLayout.ShowCaseType.Right, getString(R.string.select_hco3)));
            showcaseLayout.addTargetView(targetViews);
            ((ViewGroup) getActivity().getWindow().getDecorView()).addView(showcaseLayout);
            ShowcaseSessions.saveSession(getActivity(), HomeFragmnent.class.getSimpleName());
        }

    }

    /**
     * The overlay was added to the window's decor view rather than to this fragment's view, so it
     * stays on screen after detach unless it is removed here.
     */
    void removeShowCaseView() {
        if (showcaseLayout != null) {
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(showcaseLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeShowCaseView();
    }

    /**
     * Lengths come from the parsed HTML, not the raw string, so tags and entities do not count
     * toward the split point.
     */
    private void setTitle(String text, TextView textView) {
        Spanned fromHtml = Html.fromHtml(text);
        SpannableString spanText = new SpannableString(fromHtml);
        // For a 5-character title, characters 0–3 are big and character 4 is small. An empty title
        // gives a start of -1, which setSpan rejects.
        spanText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_big), 0, fromHtml.length() - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_small), fromHtml.length() - 1, fromHtml.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Styles the first four characters big and the fifth one small.
     *
     * @param text
     * @param textView
     */
    private void setTitle2(String text, TextView textView) {
        // Assumes the parsed title has at least five characters. Any characters after the fifth
        // get no span.
        Spanned fromHtml = Html.fromHtml(text);
        SpannableString spanText = new SpannableString(fromHtml);
        spanText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_big), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_small), 4, 5,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spanText, TextView.BufferType.SPANNABLE);
    }


    /**
     * Below Constants.PH_MIN_RANGE the result is pink with the red flow icon, above PH_MAX_RANGE
     * it is blue with the plain icon, and otherwise it is green with no icon.
     */
    void showPHResult() {
        if (mPhVal < Constants.PH_MIN_RANGE) {
            tvResult.setText("");
            ivFlowChart.setImageResource(R.drawable.ic_flow_red);
            tvResult.setTextColor(getResources().getColor(R.color.acidosis_pink));
        } else if (mPhVal > Constants.PH_MAX_RANGE) {
            tvResult.setText("");
            ivFlowChart.setImageResource(R.drawable.ic_flow);
            tvResult.setTextColor(getResources().getColor(R.color.alkalosis_blue));
        } else {
            tvResult.setText("");
            ivFlowChart.setImageDrawable(null);
            tvResult.setTextColor(getResources().getColor(R.color.dark_green));
        }
        // calculate Hco3 only if PaCO2 is at least 5
        if (seekBar_PaCo2.getProgress() >= 5) {
            doCalculation();
        } else {
            // Below the PaCO2 threshold the text and icon are cleared, which overrides the icon
            // chosen above while the colour stays.
            tvResult.setText("");
            ivFlowChart.setImageDrawable(null);
        }
    }

    /**
     * Calculate HCO3 and populate data
     */
    void doCalculation() {
        // Clearing first matters because the result lines below are appended to the current text.
        tvResult.setText("");
        Log.d("TAG", "----------------Start----------------------------");
        mPaco2Val = seekBar_PaCo2.getProgress();
        Log.d("Result=> ", "mPaco2Val: " + mPaco2Val);
        Log.d("Result=> ", "mPhVal: " + mPhVal);
        //step 1
        double calculatedHPlus = Formula.calculateHPlus(mPhVal);
        Log.d("Result=> ", "calculatedHPlus: " + calculatedHPlus);
        Log.d("Result=> ", "Round 1: " + Helper.round(calculatedHPlus, 4));
        Log.d("Result=> ", "Round 2: " + Helper.roundd(calculatedHPlus, 4));

        // HCO3 derived from the H+ value and PaCO2; it drives the bar, its label and mHco3.
        double calculatedHCO3 = Formula.calculateCalculatedHCO3(calculatedHPlus, mPaco2Val);

        Log.d("Result=> ", "calculatedHCO3: " + calculatedHCO3);
        //showing data to text view
        seekBar_Hco3.setProgress((int) calculatedHCO3);
        // setProgress above fires onProgressChanged, which sets tvThumb2 from the truncated
        // progress; this line then overwrites it with the rounded value. For example, 24.6 gives
        // bar 24 but label 25, and mHco3 becomes 25.
        tvThumb2.setText(Math.round(calculatedHCO3) + "");
        mHco3 = Math.round(calculatedHCO3);


        //step 2
        double deltaHCO3 = Formula.calculateDeltaHCO3(mPhVal, mPaco2Val);
        Log.d("Result=> ", "Before deltaHCO3: " + deltaHCO3);
        deltaHCO3 = Double.parseDouble(Helper.format2D(deltaHCO3));
        Log.d("Result=> ", "After deltaHCO3: " + deltaHCO3);
        //step 3
        double deltaPaCO2 = Formula.calculateDeltaPaCO2(mPaco2Val);
        Log.d("Result=> ", "Before deltaPaCO2: " + deltaPaCO2);
        deltaPaCO2 = Double.parseDouble(Helper.format2D(deltaPaCO2));
        Log.d("Result=> ", "After deltaPaCO2: " + deltaPaCO2);

        //step 4
        double expectedPaCO2 = Formula.calculateExpectedPCO2(mPhVal, mPaco2Val);
        double expectedPaCO2A = Formula.calculateExpectedPCO2Alkalosis(calculatedHCO3);

        Log.d("Result=> ", "expectedPaCO2: " + expectedPaCO2);
        Log.d("Result=> ", "expectedPaCO2A: " + expectedPaCO2A);

        String step1Result = Diagnosis.step1(getActivity(), mPhVal, calculatedHCO3, mPaco2Val);

        // step3 takes step1's text as input, and a non-empty step3 result is shown in place of
        // step1's.
        final String step3Result = Diagnosis.step3(getActivity(), step1Result, mPhVal, mPaco2Val);

        // enabling EXTENDED ABG if metabolic acidosis or alkalosis
        if (step1Result.contains(getString(R.string.metabolic_acidosis)) || step1Result.contains(getString(R.string.metabolic_alkalosis))
                || step3Result.contains(getString(R.string.metabolic_acidosis)) || step3Result.contains(getString(R.string
                .metabolic_alkalosis))) {
            // The button is enabled when either step's text contains the metabolic acidosis or
            // alkalosis string. Acidosis is checked first, so it wins when both appear.
            if (step1Result.contains(getString(R.string.metabolic_acidosis)) || step3Result.contains(getString(R.string.metabolic_acidosis))) {
                isMetabolicAcidosis = true;
            } else {
                isMetabolicAcidosis = false;
            }

            btnExtendedABG.setEnabled(true);
        } else {
            btnExtendedABG.setEnabled(false);
        }

        // Prefers step3's text. The leading newline added to the cleared text is trimmed off when
        // the final HTML is built below.
        if (!TextUtils.isEmpty(step3Result)) {
            tvResult.setText(tvResult.getText().toString().trim() + "\n" + step3Result);
        } else {
            tvResult.setText(tvResult.getText().toString().trim() + "\n" + step1Result);
        }

        //show A/a gradient
        float mFiO2Value = mSeekBarFio2.getProgress() / 100f;           //convert percent to decimal
        // With the defaults, FiO2 21 becomes 0.21 and PaO2 97 is used as read, and both go with
        // PaCO2 into the gradient.
        int mMeasuredPao2 = mSeekBar_Pao2.getProgress();                //measured Pao2

        double aAGradient = Formula.calculateAaDO2Gradient(mFiO2Value, mPaco2Val, mMeasuredPao2);
        // Rebuilds the text as HTML with one bullet before the interpretation and another before
        // the rounded gradient.
        tvResult.setText(Html.fromHtml("&#8226 " + tvResult.getText().toString().trim() + "<br>&#8226 A/a gradient of '" +
                Math.round(aAGradient) + "'"));

        //To focus top
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        Log.d("TAG", "----------------End----------------------------");


    }

    /**
     * Moves the PaCO2 label vertically with the value; area is progress/160 of the bar height. For
     * example, height 800 and progress 40 give area 200, and with a label 60 high it sits 230
     * above the bar bottom. Below one label height of area it is pinned one and a half label
     * heights up; near the top it is pinned a quarter label height below the bar top. thumbTop
     * only gets the text.
     */
    private void showProgressPaco2(int progress, SeekBar seekBar, TextView thumb, TextView thumbTop) {
        String textData = Helper.getTextData(progress);
        thumb.setText(textData);
        thumbTop.setText(textData);
        float area = ((seekBar.getHeight() * (progress / 1.6f)) / 100);
        float result = area + thumb.getMeasuredHeight() / 2;
        int y = (int) (((seekBar.getTop() + seekBar.getHeight()) - result));
        thumb.setY(y);
        if (area < thumb.getMeasuredHeight()) {
            thumb.setY(((seekBar.getTop() + seekBar.getHeight()) - (thumb.getMeasuredHeight() + thumb.getMeasuredHeight() / 2)));
        } else if (y < thumb.getMeasuredHeight() / 4) {
            thumb.setY((seekBar.getTop() + thumb.getMeasuredHeight() / 4));
        }
    }

    private int result;

    /**
     * Same placement as showProgressPaco2 but on a 0–100 scale, so progress 50 on an 800-high bar
     * gives area 400.
     */
    private void showProgressHco3(int progress, SeekBar seekBar, TextView thumb2) {
        String textData = Helper.getTextData(progress);
        thumb2.setText(textData);
        float area = ((seekBar.getHeight() * (progress / 1f)) / 100);
        result = (int) (area + thumb2.getMeasuredHeight() / 2);
        int y = (int) (((seekBar.getTop() + seekBar.getHeight()) - result));
        thumb2.setY(y);
        if (area < thumb2.getMeasuredHeight()) {
            thumb2.setY(((seekBar.getTop() + seekBar.getHeight()) - (thumb2.getMeasuredHeight() + thumb2.getMeasuredHeight() / 2)));
        } else if (y < thumb2.getMeasuredHeight() / 4) {
            thumb2.setY((seekBar.getTop() + thumb2.getMeasuredHeight() / 4));
        }
    }

    /**
     * Places the PaO2 label over the thumb, with posX as progress/max of the bar width; for
     * example, width 600, max 200 and progress 100 give 300. Up to progress 32 the label starts a
     * quarter of its width left of that point; beyond 32 it is shifted left by nearly its whole
     * width.
     */
    private void showHorizontalPopup(int progress, SeekBar seekBar, TextView tvPaco2) {
        String textData = Helper.getTextData(progress);
        tvPaco2.setText(textData);
        int posX = (int) ((float) (seekBar.getRight() - seekBar.getLeft()) * ((progress / ((float) seekBar.getMax()))));
        if (progress <= 32) {
            int x = posX + seekBar.getThumbOffset() - tvPaco2.getMeasuredWidth() / 4;
            tvPaco2.setX(x);
        } else {
            int x = posX - (int) (tvPaco2.getMeasuredWidth() / 1.05F) + seekBar.getThumbOffset();
            tvPaco2.setX(x);
        }
    }

    /**
     * Same placement as showHorizontalPopup, but the label shows progress/100 through
     * Helper.format2D, so the FiO2 percent appears as a fraction.
     */
    private void showHorizontalPopup1(int progress, SeekBar seekBar, TextView tvPaco2) {

        String textData = Helper.format2D(progress / 100.0);
        tvPaco2.setText(textData);
        int posX = (int) ((float) (seekBar.getRight() - seekBar.getLeft()) * ((progress / ((float) seekBar.getMax()))));
        if (progress <= 32) {
            int x = posX + seekBar.getThumbOffset() - tvPaco2.getMeasuredWidth() / 4;
            tvPaco2.setX(x);
        } else {
            int x = posX - (int) (tvPaco2.getMeasuredWidth() / 1.05F) + seekBar.getThumbOffset();
            tvPaco2.setX(x);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bars are identified by reference, and the final else catches mSeekBarFio2.
        if (seekBar == seekBar_PaCo2) {
            showProgressPaco2(progress, seekBar, tvThumb, tvThumbTop);
            showPHResult();
        } else if (seekBar == seekBar_Hco3) {
            // Only programmatic changes from doCalculation move the HCO3 label, since touches are
            // already consumed.
            if (!fromUser)
                showProgressHco3(progress, seekBar, tvThumb2);

        } else if (seekBar == mSeekBar_Pao2) {
            // Values under 30 are pushed back to 30. The setProgress call re-enters this method
            // with 30, which takes the else branch, so the label and the result update twice.
            if (progress < minimumPaO2) {
                seekBar.setProgress(minimumPaO2);
                showHorizontalPopup(minimumPaO2, seekBar, tvPaco2);     //show initial val
                showPHResult();
            } else {
                showHorizontalPopup(progress, seekBar, tvPaco2);        //show progress val
                showPHResult();
            }
        } else {
            // FiO2 has the same floor behaviour, at defaultFiO2, which is 21.
            if (progress < defaultFiO2) {
                seekBar.setProgress(defaultFiO2);
                showHorizontalPopup1(defaultFiO2, seekBar, tvFio2);
                showPHResult();
            } else {
                showHorizontalPopup1(progress, seekBar, tvFio2);
                showPHResult();
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v == btnExtendedABG) {
            Bundle bundle = new Bundle();
            // The extended screen receives the metabolic acidosis flag and the rounded HCO3 from
            // the last doCalculation.
            bundle.putBoolean(Constants.ACIDOSIS, isMetabolicAcidosis);
            bundle.putFloat(Constants.HCO3, mHco3);

            ExtendedABGFragment f = new ExtendedABGFragment();
            f.setArguments(bundle);

            getFragmentManager().beginTransaction()
                    .add(R.id.container, f, ExtendedABGFragment.class.getSimpleName())
                    .addToBackStack("ExtendedABGFragment")
                    .commit();
        } else if (v == ivFlowChart) {
            Bundle bundle = new Bundle();
            // Acidosis is sent only when pH is below Constants.PH_MIN_RANGE; any other pH,
            // including the normal range, sends false.
            bundle.putBoolean(Constants.ACIDOSIS, mPhVal < Constants.PH_MIN_RANGE);

            FlowChartFragment f = new FlowChartFragment();
            f.setArguments(bundle);

            getFragmentManager().beginTransaction()
                    .add(R.id.container, f, FlowChartFragment.class.getSimpleName())
                    .addToBackStack("FlowChartFragment")
                    .commit();

        }
    }

    ImageView ivFlowChart;

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setTitle(R.string.abg_tutor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs the inflated view, so it runs only when onCreateView produced one.
        if (getView() != null)
            initView(getView());
    }

    SeekBar seekBar_Hco3;
    TextView tvResult;
    Button btnExtendedABG;
    SeekBar seekBar_PaCo2;
    TextView tvThumb, tvThumb2, tvThumbTop;
    SeekBar mSeekBarFio2;       //bar
    SeekBar mSeekBar_Pao2;      //bar
    TextView tvPaco2;           //seekbar value
    TextView tvFio2;            //seekbar value

    /**
     * Shows a 170×170 popup centred over the pH wheel with the given number and reuses it while it
     * is showing. A dismissed popup is dropped, and the method recurses once to build a new one.
     */
    void showPopupWindow(int data) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                textView.setText("" + data);
            } else {
                popupWindow = null;
                showPopupWindow(data);
            }
        } else {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.view_popup, null);
            textView = (TextView) layout.findViewById(R.id.tvProgress);
            textView.setText("" + data);
            int w = 170;
            int h = 170;

            popupWindow = new PopupWindow(layout, w, h, false);
            // Together with the background set below, touches outside the popup can dismiss it;
            // the next call then rebuilds it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(wheelHorizontalView, Gravity.CENTER, 0, 0);
        }
    }
}
