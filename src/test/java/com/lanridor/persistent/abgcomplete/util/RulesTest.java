/*
 * Checks the diagnosis steps and the blood-gas and anion-gap formulas against fixed inputs,
 * passing the Robolectric application as the Context that Diagnosis needs. step1 names a disorder
 * outright or, for a normal pH, defers to step2, which weighs two deltas. step3 refines a single
 * disorder into a graded or mixed one. step2 and step3 return an empty string where they add
 * nothing.
 */
package com.lanridor.persistent.abgcomplete.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The acid-base rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Supplies the shared context, so each assertion reads as pH, HCO3, PaCO2.
     */
    private String step1(float ph, double hco3, int paco2) {
        return Diagnosis.step1(context, ph, hco3, paco2);
    }

    private String step3(String diagnosis, float ph, int paco2) {
        return Diagnosis.step3(context, diagnosis, ph, paco2);
    }

    @Test
    public void step1NamesThePrimaryDisorderOrHandsOnToStep2() {
        // A low pH with low HCO3 names metabolic, with high PaCO2 respiratory, and with both the
        // mixed acidosis. The alkalosis cases mirror this with high HCO3 and low PaCO2.
        assertEquals("Normal", step1(7.40f, 24.1, 40));
        assertEquals("Metabolic Acidosis", step1(7.20f, 15.2, 40));
        assertEquals("Respiratory Acidosis", step1(7.30f, 33.5, 70));
        assertEquals("Metabolic Acidosis and Respiratory Acidosis", step1(7.20f, 20, 50));
        assertEquals("Metabolic Alkalosis", step1(7.60f, 38.2, 40));
        assertEquals("Respiratory Alkalosis", step1(7.50f, 20, 30));
        assertEquals("Metabolic Alkalosis and Respiratory Alkalosis", step1(7.60f, 30, 30));
        // A normal pH with both values out of band: step2 with the deltas from pH and PaCO2.
        assertEquals("Compensated Metabolic Alkalosis", step1(7.40f, 30.1, 50));
    }

    @Test
    public void step2WeighsTheDeltasOfCompensation() {
        // With HCO3 and PaCO2 both off, the last two arguments decide: metabolic only when the
        // first exceeds the second (0.26 over 0.25), respiratory on a tie. With one value off,
        // that value names the disorder even at zero deltas.
        assertEquals("Compensated Respiratory Acidosis", Diagnosis.step2(context, 7.40f, 24, 50, 0, 0.25));
        assertEquals("Compensated Respiratory Acidosis", Diagnosis.step2(context, 7.40f, 30, 50, 0.25, 0.25));
        assertEquals("Compensated Metabolic Alkalosis", Diagnosis.step2(context, 7.40f, 30, 50, 0.26, 0.25));
        assertEquals("Compensated Respiratory Alkalosis", Diagnosis.step2(context, 7.40f, 18, 30, 0.25, 0.25));
        assertEquals("Compensated Metabolic Acidosis", Diagnosis.step2(context, 7.40f, 18, 30, 0.26, 0.25));
        assertEquals("Compensated Metabolic Acidosis", Diagnosis.step2(context, 7.40f, 18, 40, 0, 0));
        assertEquals("", Diagnosis.step2(context, 7.40f, 24, 40, 0, 0));
    }

    @Test
    public void step3ChecksTheExpectedPaco2OfAMetabolicDisorder() {
        // For metabolic acidosis at pH 7.20, a PaCO2 of 10 adds respiratory alkalosis, 40 adds
        // respiratory acidosis and 20 adds nothing. An already mixed diagnosis also yields "".
        assertEquals("Metabolic Acidosis and Respiratory Alkalosis", step3("Metabolic Acidosis", 7.20f, 10));
        assertEquals("", step3("Metabolic Acidosis", 7.20f, 20));
        assertEquals("Metabolic Acidosis and Respiratory Acidosis", step3("Metabolic Acidosis", 7.20f, 40));
        assertEquals("Metabolic Alkalosis and Respiratory Alkalosis", step3("Metabolic Alkalosis", 7.60f, 40));
        assertEquals("Metabolic Alkalosis and Respiratory Acidosis", step3("Metabolic Alkalosis", 7.50f, 60));
        assertEquals("", step3("Metabolic Acidosis and Respiratory Acidosis", 7.20f, 40));
    }

    @Test
    public void step3BandsTheHco3ChangePer10OfPaco2() {
        // At pH 7.50, falling PaCO2 moves through the bands: 30 adds metabolic alkalosis, 28
        // acute, 26 partial, 18 chronic, 10 adds metabolic acidosis.
        assertEquals("Respiratory Alkalosis and Metabolic Alkalosis", step3("Respiratory Alkalosis", 7.50f, 30));
        assertEquals("Acute Respiratory Alkalosis", step3("Respiratory Alkalosis", 7.50f, 28));
        assertEquals("Partially Compensated Respiratory Alkalosis", step3("Respiratory Alkalosis", 7.50f, 26));
        assertEquals("Chronic Respiratory Alkalosis", step3("Respiratory Alkalosis", 7.50f, 18));
        assertEquals("Respiratory Alkalosis and Metabolic Acidosis", step3("Respiratory Alkalosis", 7.50f, 10));
        assertEquals("Respiratory Acidosis and Metabolic Acidosis", step3("Respiratory Acidosis", 7.20f, 68));
        assertEquals("Acute Respiratory Acidosis", step3("Respiratory Acidosis", 7.20f, 72));
        assertEquals("Partially Compensated Respiratory Acidosis", step3("Respiratory Acidosis", 7.30f, 70));
        assertEquals("Chronic Respiratory Acidosis", step3("Respiratory Acidosis", 7.34f, 72));
        assertEquals("Respiratory Acidosis and Metabolic Alkalosis", step3("Respiratory Acidosis", 7.40f, 50));
    }

    @Test
    public void bloodGasFormulas() {
        // 24.1 and 15.2 are the HCO3 values the step1 cases pass for pH 7.40 and 7.20 at PaCO2 40.
        assertEquals(24.1, Formula.calculateCalculatedHCO3(7.40f, 40), 1e-9);
        assertEquals(15.2, Formula.calculateCalculatedHCO3(Formula.calculateHPlus(7.20f), 40), 1e-9);
        assertEquals(0.25, Formula.calculateDeltaPaCO2(50), 1e-9);
        // 0.2542 beating calculateDeltaPaCO2(50) = 0.25 is what sends step1(7.40f, 30.1, 50) to
        // metabolic alkalosis.
        assertEquals(0.2542, Formula.calculateDeltaHCO3(7.40f, 50), 1e-9);
        // 30.8 equals 1.5 × 15.2 + 8 (Winter's formula), and 49.94 equals 0.7 × (38.2 − 24) + 40.
        assertEquals(30.8, Formula.calculateExpectedPCO2(7.20f, 40), 1e-9);
        assertEquals(49.94, Formula.calculateExpectedPCO2Alkalosis(38.2), 1e-9);
        // 9.73 equals 0.21 × (760 − 47) − 40 / 0.8 − 90. The float 0.21f is why the tolerance is
        // looser.
        assertEquals(9.73, Formula.calculateAaDO2Gradient(0.21f, 40, 90), 1e-3);
    }

    @Test
    public void anionGapRules() {
        // 15 is 140 − 110 − 15. Albumin 3.5 leaves a gap of 12 unchanged, while 2.5 raises it by
        // 2.5.
        assertEquals(15, Formula.calculateAnionGap(140, 110, 15), 1e-9);
        assertEquals(14.5, Formula.calculateCorrectedAnionGap4Albumin(12, 2.5), 1e-9);
        assertEquals(12, Formula.calculateCorrectedAnionGap4Albumin(12, 3.5), 1e-9);
        assertEquals(0, Formula.calculationDeltadelta(20, 16), 1e-9);
        // With a gap of 20, a delta-delta of 6 adds alkalosis, −6 adds a normal-gap acidosis and 5
        // adds neither. A gap of 12 gives normal-gap text, with a trailing space the assertion
        // keeps.
        assertEquals("High Anion Gap Acidosis with Metabolic Alkalosis", Formula.getDeltadeltaResult(6, 20));
        assertEquals("High Anion Gap Metabolic Acidosis as well as Normal Anion Gap Metabolic Acidosis",
                Formula.getDeltadeltaResult(-6, 20));
        assertEquals("High Anion Gap Metabolic Acidosis", Formula.getDeltadeltaResult(5, 20));
        assertEquals("Normal Anion Gap ", Formula.getDeltadeltaResult(6, 12));
        // 10 is 300 − (2 × 140 + 90 / 18 + 14 / 2.8).
        assertEquals(10, Formula.calculationOsmolarGap(140, 90, 14, 300), 1e-9);
        assertEquals("Toxic Alcohol", Formula.getOsmolarGapResult(11, 13));
        assertEquals("Within normal limit", Formula.getOsmolarGapResult(10, 13));
        assertEquals(-10, Formula.calculationUrinaryAnionGap(20, 40, 10), 1e-9);
        // A negative urinary gap yields "NA" instead of a type.
        assertEquals("RTA type I or type IV", Formula.getUrinaryAnionGapResult(5, 8));
        assertEquals("NA", Formula.getUrinaryAnionGapResult(-5, 13));
    }
}
