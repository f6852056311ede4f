/*
 * Static acid-base arithmetic: H+ from pH, a calculated HCO3 from H+ and PaCO2, fractional
 * deviations from 24 and 40, expected PaCO2, compensation ratios, the alveolar-arterial gradient,
 * and the anion, osmolar and urinary gaps, plus mapping of some of these to result text. The
 * HCO3-based methods build on calculateCalculatedHCO3, so its one-decimal rounding carries into
 * their results.
 */
package com.lanridor.persistent.abgcomplete.util;

import android.util.Log;

public class Formula {

    /**
     * Example: pH 7.4 gives 10^1.6 ≈ 39.81.
     */
    public static double calculateHPlus(float pH) {
        return Math.pow(10f, 9f - pH);
    }

    /**
     * Calculated HCO3 = 24 × PaCO2 / H+, rounded to one decimal: pH 7.4 with PaCO2 40 gives 960 /
     * 39.81 ≈ 24.11, returned as 24.1.
     */
    public static double calculateCalculatedHCO3(float pH, int paCO2) {
        int defaultHCO3 = 24;
        double hPlus = Formula.calculateHPlus(pH);
        double calculatedHCO3 = (paCO2 * defaultHCO3) / hPlus;
        return Helper.round1Digit(calculatedHCO3);
    }

    public static double calculateCalculatedHCO3(double hPlus, int paCO2) {
        int defaultHCO3 = 24;
        double calculatedHCO3 = (paCO2 * defaultHCO3) / hPlus;
        return Helper.round1Digit(calculatedHCO3);
    }

    /**
     * The fractional distance of the calculated HCO3 from 24, rounded to four places: 24.1 gives
     * 0.1 / 24 = 0.0042. Diagnosis.step2 compares this with calculateDeltaPaCO2.
     */
    public static double calculateDeltaHCO3(float pH, int paCO2) {
        double hCO3 = 24;
        return Helper.round(  (Math.abs(hCO3 - Formula.calculateCalculatedHCO3(pH, paCO2)) / hCO3),4);
    }

    public static float calculateDeltaHCO3(float hCO3) {
        float hCO3Temp = 24;
        return (Math.abs(hCO3Temp - hCO3) / hCO3Temp);
    }


    /**
     * The cast to double keeps the fraction: PaCO2 50 gives 10 / 40 = 0.25.
     */
    public static double calculateDeltaPaCO2(int paCO2) {
        int paCO2temp = 40;

        return Helper.round((Math.abs((paCO2temp - paCO2)/(double)paCO2temp)),4) ;
    }

    public static double calculateExpectedPCO2(float pH, int paCO2) {
        double calculatedHCO3 = Formula.calculateCalculatedHCO3(pH, paCO2);

        double expectedPCO2 = 8 + (1.5 * calculatedHCO3);
        return Helper.round2Digit(expectedPCO2);
    }

    public static double calculateExpectedPCO2(float calHCO3) {
        double expectedPCO2 = 8 + (1.5 * calHCO3);
        return Helper.round2Digit(expectedPCO2);
    }

    public static double calculateExpectedPCO2Alkalosis(float pH, int paCO2) {
        double calculatedHCO3 = Formula.calculateCalculatedHCO3(pH, paCO2);

        // Example: calculated HCO3 34 gives 40 + 0.7 × 10 = 47.0.
        double expectedPCO2 = 40 + (0.7 * (calculatedHCO3 - 24));
        return Helper.round2Digit(expectedPCO2);
    }

    public static double calculateExpectedPCO2Alkalosis(double calHCO3) {
        double expectedPCO2 = 40 + ((calHCO3 - 24) * 0.7);
        return Helper.round2Digit(expectedPCO2);
    }

    public static double HCO3ChangePerChangeInPaco2ForAcidosis(float pH, int paCO2) {

        // A PaCO2 of 40 would make the divisor zero and the ratio infinite or NaN, so 0 is
        // returned instead.
        if(paCO2 == 40){
            return 0;
        }

        double calculatedHCO3 = Formula.calculateCalculatedHCO3(pH, paCO2);

        double ratio = ((calculatedHCO3 - 24) * 10) / (paCO2 - 40);
        Log.d("Result","HCO3ChangePerChangeInPaco2ForAcidosis :"+ratio);
        return ratio;
    }

    public static double HCO3ChangePerChangeInPaco2ForAlkalosis(float pH, int paCO2) {
        if(paCO2 == 40){
            return 0;
        }

        double calculatedHCO3 = Formula.calculateCalculatedHCO3(pH, paCO2);

        // The signs are reversed from the acidosis version, so HCO3 and PaCO2 falling together
        // give a positive ratio.
        double ratio = ((24 - calculatedHCO3) * 10) / (40 - paCO2);
        Log.d("Result","HCO3ChangePerChangeInPaco2ForAlkalosis :"+ratio);
        return ratio;
    }

    public static double calculateAaDO2Gradient(float fi02, int paCo2, int pao2) {
        // Example: FiO2 0.21, PaCO2 40, PaO2 90 gives 149.73 − 50 − 90 = 9.73.
        return (fi02 * 713) - (paCo2 / 0.8f) - pao2;
    }

    public static double calculateAaDO2Gradient(int fi02, int paCo2, int pao2) {
        return (fi02 * 713) - (paCo2 / 0.8f) - pao2;
    }

    public static double calculateAnionGap(double na, double cl, double hco3) {
        return na - cl - hco3;
    }



    public static double calculateCorrectedAnionGap4Albumin(double anionGap, double serumAlbumin) {
        if (serumAlbumin < Constants.SERUM_ALBUMIN_DEFAULT_VALUE) {
            // Each unit of albumin below 3.5 adds 2.5 to the gap: a gap of 12 at albumin 2.5
            // becomes 14.5. Albumin at or above 3.5 leaves the gap unchanged.
            return anionGap + (Constants.SERUM_ALBUMIN_DEFAULT_VALUE - serumAlbumin) * 2.5f;
        } else {
            return anionGap;
        }
    }

    public static double calculationDeltadelta(double anionGap, double hco3) {
        // Example: gap 20 with HCO3 14 gives 20 − 12 − 10 = −2, which getDeltadeltaResult reports
        // as High Anion Gap Metabolic Acidosis.
        return anionGap - 12 - (24 - hco3);

    }

    public static double calculationOsmolarGap(double na, double glucose, double bun, double measuredOsmolarity) {
        // Example: Na 140, glucose 90, BUN 14 gives 280 + 5 + 5 = 290, so a measured 300 yields a
        // gap of 10.
        double calculatedOsmolality = 2 * na + (glucose / 18) + (bun / 2.8);
        return measuredOsmolarity - calculatedOsmolality;

    }

    public static double calculationUrinaryAnionGap(double urineNa, double urineCl, double urineK) {
        return urineNa + urineK - urineCl;
    }

    public static String getLowAnionGapResult(double anionGap) {

        String result = "NA";
        if (anionGap < Constants.ANION_GAP_MIN_VALUE) {
            result = "Laboratory error, lithium, bromide or iodide intoxication, polyclonal gammopathy, hypercalcemia, hypermagnesemia, polymyxin b";
        }
        return result;
    }


    public static String getOsmolarGapResult(double osmolarGap, double anionGap) {
        String result = "Within normal limit";
        // Both limits are strict, so a gap of exactly 10 still returns Within normal limit.
        if (osmolarGap > 10 && anionGap > 12) {
            result = "Toxic Alcohol";
        }
        return result;

    }

    public static String getDeltadeltaResult(double deltadelta, double anionGap) {

        String result = "Normal Anion Gap ";
        // Every branch needs a gap above 12; otherwise the default text is returned, including its
        // trailing space.
        if (deltadelta > 5 && anionGap > 12) {
            result = "High Anion Gap Acidosis with Metabolic Alkalosis";

        } else if (deltadelta < -5 && anionGap > 12) {
            result = "High Anion Gap Metabolic Acidosis as well as Normal Anion Gap Metabolic Acidosis";
        } else if (deltadelta >= -5 && deltadelta <= 5 && anionGap > 12) {
            result = "High Anion Gap Metabolic Acidosis";
        }

        return result;
    }

    public static String getUrinaryAnionGapResult(double urinaryAnionGap, double urineK) {

        String result = "NA";

        // Urine potassium must be within 8 to 12 inclusive; a gap of exactly 0, or potassium
        // outside that band, returns "NA".
        if (urinaryAnionGap < 0 && urineK >= 8 && urineK <= 12) {
            result = "Evaluate for Proximal RTA OR GI Loss";

        } else if (urinaryAnionGap > 0 && urineK >= 8 && urineK <= 12) {
            result = "RTA type I or type IV";
        }
        return result;
    }

    public static String getNegativeUrinaryAnionGapResult(double urinaryAnionGap) {
        String result = "NA";
        if (urinaryAnionGap < 0) {
            result = "Laboratory error, Bromide or iodide intoxication, Multiple myeloma";
        }
        return result;
    }


}
