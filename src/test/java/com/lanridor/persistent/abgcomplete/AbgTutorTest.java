/*
 * Drives the app through Robolectric at a fixed screen size. Each test launches the activity from
 * the package's launch intent and works the home screen's wheel and bars with synthetic touches.
 * It opens screens through clicks, menu items and back presses, then checks titles, texts and
 * loaded URLs. The helpers share the activity set by launch, and each action idles the main
 * looper, so posted work such as fragment transactions has run before an assertion. The touch
 * helpers take their coordinates from each widget's laid-out size, which the qualifiers fix.
 */
package com.lanridor.persistent.abgcomplete;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanridor.persistent.abgcomplete.activity.BaseActivity;
import com.lanridor.persistent.abgcomplete.fragment.HightAnionGapFragment;
import com.lanridor.persistent.abgcomplete.fragment.LowAnionGapFragment;
import com.lanridor.persistent.abgcomplete.fragment.UrinaryAnionGapFragment;
import com.lanridor.persistent.abgcomplete.util.ShowcaseLayout;
import com.lanridor.persistent.abgcomplete.widget.AnoinGapBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does, as a user does it on the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class AbgTutorTest {

    /**
     * Set by launch; every finder reads through it, so each test must launch before touching
     * views.
     */
    private BaseActivity activity;

    private BaseActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and becoming visible.
        activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as committed fragment transactions, which
        // would otherwise not have run by the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        // Down, move and up carry the same motion, ten milliseconds apart. Widgets that choose
        // their target on the down event, such as the anion gap bar's halves, see fromX and fromY;
        // the value comes from toX and toY.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    /** The screen on top. */
    private View top() {
        // findFragmentById on the container gives the fragment added last, which is the screen on
        // top.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The page on top: the support library wraps a fragment's view in a frame. */
    private WebView page() {
        return (WebView) ((ViewGroup) top()).getChildAt(0);
    }

    private void click(View view) {
        // performClick would run the listener even on a disabled view, so this check keeps a test
        // from doing what a user cannot.
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    private String result() {
        // Searches the whole activity, so it serves the home screen; screens opened on top are
        // read through screenResult, which looks only in the top view.
        return ((TextView) find(R.id.tvResult)).getText().toString();
    }

    /** Turns the pH wheel with a drag, one item width a step of 0.01. */
    private void turnWheelTo(String ph) {
        ViewGroup wheel = find(R.id.wheelHorizontalView);
        // Takes five items across the wheel with the selected one as child 2. Example: from 7.40
        // to 7.20, steps is -20, so the drag moves 20.5 item widths to the right. The extra half
        // item settles the wheel on the wanted value rather than between two values.
        float itemWidth = wheel.getWidth() / 5f;
        String current = ((TextView) wheel.getChildAt(2)).getText().toString();
        int steps = Math.round((Float.parseFloat(ph) - Float.parseFloat(current)) * 100);
        drag(wheel, wheel.getWidth() / 2f, 10, wheel.getWidth() / 2f - (steps + Math.signum(steps) / 2) * itemWidth, 10);
        assertEquals(ph, ((TextView) wheel.getChildAt(2)).getText());
    }

    /** Drags the PaCO2 bar to the height of the value. */
    private void dragPaco2To(int value) {
        SeekBar bar = find(R.id.progressBar);
        // With the bar's maximum at 160, maximum * y / height is 160 - value + 0.5; truncation
        // gives 160 - value, and the bar's progress, maximum minus that, is value. The half places
        // the touch inside the value's band.
        float y = bar.getHeight() * (160 - value + 0.5f) / 160;
        drag(bar, 10, y, 10, y);
        assertEquals(value, bar.getProgress());
    }

    private int flowIcon() {
        ImageView icon = find(R.id.ivFlowChart);
        // Gives 0 when the icon has no drawable, otherwise the resource it was created from.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsHomeAndItsWalkthroughOnce() {
        launch();
        assertEquals("ABG Tutor", activity.getTitle().toString());
        assertEquals("• Normal\n• A/a gradient of '3'", result());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The walkthrough overlay is the last child added to the decor view.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        for (int hint : new int[]{R.string.select_paco2, R.string.select_ph, R.string.select_pao2, R.string.select_fio2,
                R.string.select_hco3}) {
            assertTrue(hint(), hint().endsWith(activity.getString(hint)));
            // Each tap on the overlay moves to the next hint; after the fifth tap the overlay
            // removes itself, which the null parent confirms.
            click(overlay);
        }
        assertNull(overlay.getParent());

        // The walkthrough was marked as shown during the first launch, so the second launch adds
        // no overlay and hint gives "".
        launch();
        assertEquals("", hint());
    }

    @Test
    public void wheelAndPaco2BarReadTheBloodGas() {
        launch();
        // With the starting values read as normal, the extended ABG button is disabled and the
        // flow icon has no drawable.
        assertFalse(find(R.id.btnExteddedABG).isEnabled());
        assertEquals(0, flowIcon());

        turnWheelTo("7.20");
        assertEquals("• Metabolic Acidosis and Respiratory Acidosis\n• A/a gradient of '3'", result());
        // Turning the wheel alone moves the HCO3 bar, and its thumb label follows.
        assertEquals(15, ((SeekBar) find(R.id.progressBar2)).getProgress());
        assertEquals("15", ((TextView) find(R.id.tvThumb2)).getText().toString());
        assertTrue(find(R.id.btnExteddedABG).isEnabled());
        assertEquals(R.drawable.ic_flow_red, flowIcon());

        turnWheelTo("7.30");
        dragPaco2To(70);
        assertTrue(result(), result().startsWith("• Partially Compensated Respiratory Acidosis"));
        assertEquals("70", ((TextView) find(R.id.tvThumbTop)).getText().toString());
        assertFalse(find(R.id.btnExteddedABG).isEnabled());

        turnWheelTo("7.60");
        dragPaco2To(40);
        assertTrue(result(), result().startsWith("• Metabolic Alkalosis and Respiratory Alkalosis"));
        assertEquals(R.drawable.ic_flow, flowIcon());
        assertTrue(find(R.id.btnExteddedABG).isEnabled());
    }

    @Test
    public void pao2AndFio2BarsChangeTheGradientAboveTheirFloors() {
        launch();
        SeekBar pao2 = find(R.id.pbPaco2);
        // Dragging PaO2 to the far left stops at 30, its floor, not at 0; the gradient rises from
        // 3 to 70.
        drag(pao2, pao2.getWidth() / 2f, 10, 0, 10);
        assertEquals(30, pao2.getProgress());
        assertTrue(result(), result().endsWith("A/a gradient of '70'"));

        SeekBar fio2 = find(R.id.pbFio2);
        drag(fio2, fio2.getWidth() / 2f, 10, 0, 10);
        // FiO2 stops at 21 on the left and reaches 100 on the right, where the gradient becomes
        // 633.
        assertEquals(21, fio2.getProgress());
        drag(fio2, fio2.getWidth() / 2f, 10, fio2.getWidth(), 10);
        assertEquals(100, fio2.getProgress());
        assertTrue(result(), result().endsWith("A/a gradient of '633'"));
    }

    @Test
    public void infoOpensTheAboutPageAndBackKeepsTheInputs() {
        launch();
        turnWheelTo("7.20");
        String before = result();
        shadowOf(activity).clickMenuItem(R.id.action_info);
        idle();
        WebView page = page();
        assertEquals("file:///android_asset/html/about.html", shadowOf(page).getLastLoadedUrl());
        String link = "file:///android_asset/html/Acidosis-Flow.html";
        // Returning true means the page's client handles the link itself, loading it into the same
        // WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // A fresh menu is passed through the activity's create and prepare callbacks to show that
        // the info item is hidden while the page is on top.
        Menu menu = new PopupMenu(activity, page).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        assertFalse(menu.findItem(R.id.action_info).isVisible());

        activity.onBackPressed();
        idle();
        assertTrue(top().findViewById(R.id.wheelHorizontalView) != null);
        // Back pops the page and leaves the home screen beneath with its inputs, so the result
        // text is unchanged.
        assertEquals(before, result());
    }

    @Test
    public void flowChartIconOpensTheChartOfItsSide() {
        launch();
        // A partially compensated respiratory acidosis reached without a metabolic one on the way.
        dragPaco2To(70);
        turnWheelTo("7.30");
        click(find(R.id.ivFlowChart));
        assertEquals("file:///android_asset/html/Acidosis-Flow.html", shadowOf(page()).getLastLoadedUrl());
        assertEquals("Acidosis Flow Chart", activity.getTitle().toString());
        activity.onBackPressed();
        idle();

        turnWheelTo("7.60");
        // After back, the same icon at pH 7.60 opens the alkalosis chart with its own title.
        click(find(R.id.ivFlowChart));
        assertEquals("file:///android_asset/html/Alkalosis-Flow.html", shadowOf(page()).getLastLoadedUrl());
        assertEquals("Alkalosis Flow Chart", activity.getTitle().toString());
    }

    @Test
    public void extendedAbgForAnAlkalosisOpensMetabolicAlkalosis() {
        launch();
        turnWheelTo("7.60");
        click(find(R.id.btnExteddedABG));
        assertEquals("Extended ABG", activity.getTitle().toString());
        // For an alkalosis, the anion gap button is disabled and the other button leads to the
        // metabolic alkalosis screen.
        assertFalse(top().findViewById(R.id.btnAnionGap).isEnabled());
        click(top().findViewById(R.id.btnMetabolicAcidosis));
        assertEquals("Metabolic Alkalosis", activity.getTitle().toString());
    }

    /** Home at pH 7.20 and PaCO2 40, Extended ABG, then Anion Gap: the bar, its drags and the stepper. */
    private AnoinGapBar openAnionGap() {
        launch();
        turnWheelTo("7.20");
        click(find(R.id.btnExteddedABG));
        // For an acidosis it is the reverse: that button is disabled and the anion gap button is
        // the way on.
        assertFalse(top().findViewById(R.id.btnMetabolicAcidosis).isEnabled());
        click(top().findViewById(R.id.btnAnionGap));
        assertEquals("Anion Gap", activity.getTitle().toString());
        // The bar is the first child of its container, not a view found by id.
        AnoinGapBar bar = (AnoinGapBar) ((LinearLayout) top().findViewById(R.id.anion_bar_container)).getChildAt(0);
        assertEquals(140, bar.getNaValue());
        assertEquals(15, bar.getAGValue());
        return bar;
    }

    private void dragBar(AnoinGapBar bar, boolean left, int value) {
        float x = bar.getWidth() * (left ? 0.25f : 0.75f);
        // Assumes a bar maximum of 180 with no half-step, since the bar rounds rather than
        // truncates. x at a quarter or three quarters picks the Na half or the Cl half.
        float y = bar.getHeight() * (180 - value) / 180f;
        drag(bar, x, y, x, y);
    }

    private String hint() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        // The overlay's first child is its hint text; with no overlay on the decor, the hint is
        // "".
        return overlay instanceof ShowcaseLayout ? ((TextView) ((ViewGroup) overlay).getChildAt(0)).getText().toString() : "";
    }

    private String resultButton() {
        return ((TextView) top().findViewById(R.id.resultBtn)).getText().toString();
    }

    @Test
    public void anionGapBarAndAlbuminMoveTheResultBetweenLowNormalAndHigh() {
        AnoinGapBar bar = openAnionGap();
        assertTrue(hint().endsWith(activity.getString(R.string.select_anion_gap)));

        // Na 140, Cl 120, HCO3 15 give a gap of 5; Na 145 raises it to 10 (normal), Cl 100 gives
        // 25 (high), and Cl 170 pins it at 0.
        dragBar(bar, false, 120);
        assertEquals(5, bar.getAGValue());
        assertEquals("Low AG", resultButton());
        dragBar(bar, true, 145);
        assertEquals("Normal AG", resultButton());
        dragBar(bar, false, 100);
        assertEquals("High AG", resultButton());
        dragBar(bar, false, 170);
        assertEquals(0, bar.getAGValue());

        // Na stays at 145, so Cl 120 gives a gap of 10, which reads as normal.
        dragBar(bar, false, 120);
        assertEquals("Normal AG", resultButton());
        for (int i = 0; i < 3; i++) {
            click(top().findViewById(R.id.xIvMinus));
        }
        // Three steps down take the albumin to 2.0, which lifts the corrected gap to 13.75 and the
        // reading to high.
        assertEquals("2.0", ((TextView) top().findViewById(R.id.serum_albomin_count)).getText().toString());
        assertEquals("13.75", ((TextView) top().findViewById(R.id.corrected_ag)).getText().toString());
        assertEquals("High AG", resultButton());
        for (int i = 0; i < 3; i++) {
            click(top().findViewById(R.id.xIvPlus));
        }
        // Three steps back return the albumin to its start, where the corrected gap shows "NA" and
        // the reading is normal again.
        assertEquals("NA", ((TextView) top().findViewById(R.id.corrected_ag)).getText().toString());
        assertEquals("Normal AG", resultButton());
    }

    @Test
    public void lowAnionGapOpensItsCauses() {
        AnoinGapBar bar = openAnionGap();
        // A gap of 5 reads as low, and the result button opens the low anion gap screen.
        dragBar(bar, false, 120);
        click(top().findViewById(R.id.resultBtn));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LowAnionGapFragment);
        assertEquals("Low Anion Gap", activity.getTitle().toString());
    }

    private void type(int id, String value) {
        ((EditText) top().findViewById(id)).setText(value);
    }

    private String screenResult() {
        return ((TextView) top().findViewById(R.id.tvResult)).getText().toString();
    }

    @Test
    public void normalAnionGapGivesTheUrinaryAnionGap() {
        AnoinGapBar bar = openAnionGap();
        // Cl 115 gives a gap of 140 - 115 - 15 = 10, normal, so the result button leads to the
        // urinary anion gap screen.
        dragBar(bar, false, 115);
        click(top().findViewById(R.id.resultBtn));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UrinaryAnionGapFragment);
        type(R.id.etUrineNa, "20");
        type(R.id.etUrineCl, "40");
        click(top().findViewById(R.id.btnCalculate));
        // With urine K left empty, the result is the prompt rather than a gap.
        assertEquals(activity.getString(R.string.fill_all_fields), screenResult());
        type(R.id.etUrineK, "10");
        click(top().findViewById(R.id.btnCalculate));
        assertEquals("Urinary anion gap: -10.0\nEvaluate for Proximal RTA OR GI Loss", screenResult());
    }

    /** On the high gap screen, Na 140 with these gives a calculated osmolality of 290. */
    private String osmolarGapForGlucose90Bun14Osmolality310() {
        type(R.id.etGlucose, "90");
        type(R.id.etBun, "14");
        type(R.id.etMeasuredOsmolality, "310");
        click(top().findViewById(R.id.btnCalculate));
        return screenResult();
    }

    @Test
    public void highAnionGapGivesDeltaDeltaAndOsmolarGap() {
        AnoinGapBar bar = openAnionGap();
        // Cl 100 gives a gap of 25, which reads as high.
        dragBar(bar, false, 100);
        click(top().findViewById(R.id.resultBtn));
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof HightAnionGapFragment);
        // Gap 25 and HCO3 15: (25 - 12) - (24 - 15) = 4.
        assertEquals("Delta-delta: 4.0\nHigh Anion Gap Metabolic Acidosis",
                ((TextView) top().findViewById(R.id.tvDeltaDelta)).getText().toString());
        assertEquals("Osmolar gap: 20.0\nToxic Alcohol", osmolarGapForGlucose90Bun14Osmolality310());
    }

    @Test
    public void highAnionGapFromTheAlbuminAloneHandsOnTheBarsSodium() {
        openAnionGap();
        // Albumin 3.0 makes the starting gap of 15 high without a drag; Na 140 must reach the osmolar gap.
        click(top().findViewById(R.id.xIvMinus));
        click(top().findViewById(R.id.resultBtn));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HightAnionGapFragment);
        // The same osmolar gap as after a drag shows that Na 140 reached this screen.
        assertEquals("Osmolar gap: 20.0\nToxic Alcohol", osmolarGapForGlucose90Bun14Osmolality310());
    }
}
