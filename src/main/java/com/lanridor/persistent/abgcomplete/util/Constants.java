/*
 * Shared thresholds and keys for the blood gas code: Diagnosis compares pH, PaCO2 and HCO3 with
 * the range bounds here, and Formula uses the albumin default and the anion gap minimum.
 */
package com.lanridor.persistent.abgcomplete.util;

public class Constants {


    public static final int MIN_PH = 6;
    public static final int MAX_PH = 7;
    public static final float SERUM_ALBUMIN_DEFAULT_VALUE = 3.5f;
    public static final float PACO2_REF_RANGE = 40f;
    public static final int MIN_PACO2 = 10;
    public static final int MAX_PACO2 = 150;
    public static final String CORRECTED_ANION_GAP = "correctedAnionGap";
    public static final int PH_ACIDIC = 0;
    public static final int PH_NORMAL = 1;
    public static final int PH_ALKALINE = 2;

    /**
     * The normal PaCO2 band used by Diagnosis is 38 to 42 inclusive.
     */
    public static final float PACO2_MAX_RANGE = 42f;

    public static final float PACO2_MIN_RANGE = 38f;

    public static final String ACIDOSIS = "acidosis";

    /**
     * In Diagnosis, pH below 7.35 is treated as acidic and pH above 7.45 as alkaline.
     */
    public static final float PH_MAX_RANGE = 7.45f;
    public static final float PH_MIN_RANGE = 7.35f;
    public static final String CALCULATED_HCO3 = "calculatedHCo3";
    public static final float HCO3_MAX_RANGE = 26f;
    public static final float HCO3_MIN_RANGE = 22;
    public static final String HCO3 = "hco3";

    /**
     * Not final, so any code can change it at run time.
     */
    public static boolean isDebug = true;
    public static final String NA = "NA";

    public static final int ANION_GRAPH_MAX_VALUE = 180;
    public static final int ANION_GAP_MIN_VALUE = 8;

}
