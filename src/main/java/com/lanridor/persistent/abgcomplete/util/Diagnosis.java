/*
 * Classifies a blood gas from pH, HCO3 and PaCO2 into diagnosis text. step1 picks a primary
 * disorder when pH is outside 7.35 to 7.45, returns "Normal" when all three values are in band,
 * and otherwise hands off to step2 with fractional deviations computed by Formula. step3 is called
 * separately on a diagnosis already produced and refines the four single disorders whose text
 * comes from string resources, using expected PaCO2 or an HCO3/PaCO2 change ratio. In every method
 * the if-branches run in order and the first match wins.
 */
package com.lanridor.persistent.abgcomplete.util;

import android.content.Context;

import com.lanridor.persistent.abgcomplete.R;

public class Diagnosis {

    /**
     * Each condition's second clause widens the test with whole-number cutoffs. Example: pH 7.2,
     * HCO3 15, PaCO2 35 meets 15 < 22 and 35 <= 42, which gives metabolic acidosis. An
     * out-of-range pH that matches no sub-branch also fails the normal check and reaches step2.
     */
    public static String step1(Context context, float ph, double hCO3, int paCO2) {
        if (ph < Constants.PH_MIN_RANGE) {

            if ((hCO3 < Constants.HCO3_MIN_RANGE && paCO2 <= Constants.PACO2_MAX_RANGE) || (hCO3 < 24 && paCO2 < 41)) {
                return context.getString(R.string.metabolic_acidosis);
            } else if ((hCO3 >= Constants.HCO3_MIN_RANGE && paCO2 > Constants.PACO2_MAX_RANGE) || (hCO3 > 23 && paCO2 > 40)) {
                return context.getString(R.string.respiratory_acidosis);
            } else if ((hCO3 < Constants.HCO3_MIN_RANGE && paCO2 > Constants.PACO2_MAX_RANGE) || (hCO3 < 24 && paCO2 > 40)) {
                return "Metabolic Acidosis and Respiratory Acidosis";
            }
        } else if (ph > Constants.PH_MAX_RANGE) {

            if ((hCO3 > Constants.HCO3_MAX_RANGE && paCO2 >= Constants.PACO2_MIN_RANGE) || (hCO3 > 24 && paCO2 > 39)) {
                return context.getString(R.string.metabolic_alkalosis);
            } else if ((hCO3 <= Constants.HCO3_MAX_RANGE && paCO2 < Constants.PACO2_MIN_RANGE) || (hCO3 < 25 && paCO2 < 40)) {
                return context.getString(R.string.respiratory_alkalosis);
            } else if ((hCO3 > Constants.HCO3_MAX_RANGE && paCO2 < Constants.PACO2_MIN_RANGE) || (hCO3 > 24 && paCO2 < 40)) {
                return "Metabolic Alkalosis and Respiratory Alkalosis";
            }
        }
        // "Normal" needs all three values inside their inclusive bands; an in-range pH with either
        // other value out of band goes on to step2.
        if (ph >= Constants.PH_MIN_RANGE && ph <= Constants.PH_MAX_RANGE) {
            if (paCO2 >= Constants.PACO2_MIN_RANGE && paCO2 <= Constants.PACO2_MAX_RANGE && hCO3 >= Constants.HCO3_MIN_RANGE && hCO3 <= Constants.HCO3_MAX_RANGE) {
                return "Normal";
            }
        }
        // The HCO3 delta is derived from the HCO3 that Formula calculates from pH and PaCO2, not
        // from the hCO3 argument.
        return step2(context, ph, hCO3, paCO2, Formula.calculateDeltaHCO3(ph, paCO2), Formula.calculateDeltaPaCO2(paCO2));
    }

    /**
     * PaCO2-high respiratory patterns are tested first, then PaCO2-low patterns, then low-HCO3 and
     * high-HCO3 metabolic ones; when both values are off, the larger fractional delta decides the
     * primary disorder. Example: pH 7.40, HCO3 30, PaCO2 50 gives calculated HCO3 30.1, so
     * deltaHCO3 0.2542 exceeds deltaPaCO2 0.25, and the result is Compensated Metabolic Alkalosis.
     * If no branch matches, the result is the empty string.
     */
    public static String step2(Context context, float ph, double hCO3, int paCO2, double deltaHCO3, double deltaPaCO2) {
        String diagnosis = "";
        if (hCO3 >= Constants.HCO3_MIN_RANGE && hCO3 <= Constants.HCO3_MAX_RANGE && paCO2 > Constants.PACO2_MAX_RANGE) {
            diagnosis = "Compensated Respiratory Acidosis";
        } else if (hCO3 > Constants.HCO3_MAX_RANGE && hCO3 <= 35 && paCO2 > Constants.PACO2_MAX_RANGE && deltaHCO3 <= deltaPaCO2) {
            diagnosis = "Compensated Respiratory Acidosis";
        } else if (hCO3 > 35 && paCO2 > Constants.PACO2_MAX_RANGE && deltaHCO3 <= deltaPaCO2) {
            diagnosis = "Respiratory Acidosis with Metabolic Alkalosis";
        } else if (hCO3 >= Constants.HCO3_MIN_RANGE && hCO3 <= Constants.HCO3_MAX_RANGE && paCO2 < Constants.PACO2_MIN_RANGE) {
            diagnosis = "Compensated Respiratory Alkalosis";
        } else if (hCO3 < Constants.HCO3_MIN_RANGE && hCO3 >= 10 && paCO2 < Constants.PACO2_MIN_RANGE && deltaHCO3 <= deltaPaCO2) {
            diagnosis = "Compensated Respiratory Alkalosis";
        } else if (hCO3 < 10 && paCO2 < Constants.PACO2_MIN_RANGE && deltaHCO3 <= deltaPaCO2) {
            diagnosis = "Respiratory Alkalosis and Metabolic Acidosis";

        } else if (hCO3 < Constants.HCO3_MIN_RANGE && paCO2 >= Constants.PACO2_MIN_RANGE && paCO2 <= Constants.PACO2_MAX_RANGE) {
            diagnosis = "Compensated Metabolic Acidosis";
        } else if (hCO3 < Constants.HCO3_MIN_RANGE && paCO2 < Constants.PACO2_MIN_RANGE && paCO2 >= 10 && deltaHCO3 > deltaPaCO2) {
            diagnosis = "Compensated Metabolic Acidosis";
        } else if (hCO3 < Constants.HCO3_MIN_RANGE && paCO2 < 10 && deltaHCO3 > deltaPaCO2) {
            diagnosis = "Metabolic Acidosis and Respiratory Alkalosis";
        } else if (hCO3 > Constants.HCO3_MAX_RANGE && paCO2 >= Constants.PACO2_MIN_RANGE && paCO2 <= Constants.PACO2_MAX_RANGE) {
            diagnosis = "Compensated Metabolic Alkalosis";
        } else if (hCO3 > Constants.HCO3_MAX_RANGE && paCO2 > Constants.PACO2_MAX_RANGE && paCO2 <= 60 && deltaHCO3 > deltaPaCO2) {
            diagnosis = "Compensated Metabolic Alkalosis";
        } else if (hCO3 > Constants.HCO3_MAX_RANGE && paCO2 > 60 && deltaHCO3 > deltaPaCO2) {
            diagnosis = "Metabolic Alkalosis with Respiratory Acidosis";
        }
        return diagnosis;
    }


    /**
     * The diagnosis is compared with the same string resources that step1 returns, so only that
     * exact text is refined; any other input returns an empty string.
     */
    public static String step3(Context context, String diagnosis, float ph, int paCO2) {
        if (diagnosis.equals(context.getString(R.string.metabolic_alkalosis))) {
            double expectedPCO2 = Formula.calculateExpectedPCO2Alkalosis(ph, paCO2);
            // The paired tests reduce to PaCO2 below expected minus 2 or above expected plus 2; a
            // PaCO2 within 2 of expected, boundaries included, falls through to the empty string.
            if (paCO2 < expectedPCO2 - 2 && paCO2 < expectedPCO2 + 2) {
                return "Metabolic Alkalosis and Respiratory Alkalosis";
            } else if (paCO2 > expectedPCO2 - 2 && paCO2 > expectedPCO2 + 2) {
                return "Metabolic Alkalosis and Respiratory Acidosis";
            }
        } else if (diagnosis.equals(context.getString(R.string.metabolic_acidosis))) {
            double expectedPCO2 = Formula.calculateExpectedPCO2(ph, paCO2);

            // Example: pH 7.2 with PaCO2 25 gives calculated HCO3 9.5 and expected PaCO2 22.25; 25
            // exceeds 24.25, so respiratory acidosis is added.
            if (paCO2 < expectedPCO2 - 2 && paCO2 < expectedPCO2 + 2) {
                return "Metabolic Acidosis and Respiratory Alkalosis";
            } else if (paCO2 > expectedPCO2 + 2 && paCO2 > expectedPCO2 - 2) {
                return "Metabolic Acidosis and Respiratory Acidosis";
            }
        } else if (diagnosis.equals(context.getString(R.string.respiratory_alkalosis))) {
            // The bands at 1.9, 2.4, 4 and 5 place every finite ratio in exactly one result; a
            // PaCO2 of exactly 40 yields a ratio of 0, which lands in the first band.
            double ratio = Formula.HCO3ChangePerChangeInPaco2ForAlkalosis(ph, paCO2);

            if (ratio <= 1.9) {
                return "Respiratory Alkalosis and Metabolic Alkalosis";
            } else if (ratio > 1.9 && ratio <= 2.4) {
                return "Acute Respiratory Alkalosis";
            } else if (ratio > 2.4 && ratio < 4) {
                return "Partially Compensated Respiratory Alkalosis";
            } else if (ratio >= 4 && ratio <= 5) {
                return "Chronic Respiratory Alkalosis";
            } else if (ratio > 5) {
                return "Respiratory Alkalosis and Metabolic Acidosis";
            }

        } else if (diagnosis.equals(context.getString(R.string.respiratory_acidosis))) {
            // Example: pH 7.3 with PaCO2 60 gives calculated HCO3 28.7 and ratio 4.7 × 10 / 20 =
            // 2.35, which lies between 1.4 and 4: Partially Compensated Respiratory Acidosis.
            double ratio = Formula.HCO3ChangePerChangeInPaco2ForAcidosis(ph, paCO2);

            if (ratio <= 0.9) {
                return "Respiratory Acidosis and Metabolic Acidosis";
            } else if (ratio > 0.9 && ratio <= 1.4) {
                return "Acute Respiratory Acidosis";
            } else if (ratio > 1.4 && ratio < 4) {
                return "Partially Compensated Respiratory Acidosis";
            } else if (ratio >= 4 && ratio <= 5) {
                return "Chronic Respiratory Acidosis";
            } else if (ratio > 5) {
                return "Respiratory Acidosis and Metabolic Alkalosis";
            }

        }
        return "";
    }
}
