/*
 * Stand-in for the chart library MPAndroidChart v3 (com.github.mikephil.charting), which cannot be had
 * here (not served by the Maven mirror). Written from the app's callers only.
 * Ready-made colour sets, each of distinct colours picked for this stand-in. Their sizes follow the
 * callers: ReferralReport copies JOYFUL + VORDIPLOM + LIBERTY + PASTEL into an int[20] and
 * JOYFUL + MATERIAL + LIBERTY into an int[15] (so those sums may not exceed 20 and 15), and
 * ConsumerSurveyAnalytics.kt copies the first 3 MATERIAL colours. Five colours each fits all of them.
 */
package com.github.mikephil.charting.utils;

public final class ColorTemplate {

    private ColorTemplate() {
    }

    public static final int[] MATERIAL_COLORS = {
            0xFF2196F3, 0xFF4CAF50, 0xFFFFC107, 0xFFF44336, 0xFF9C27B0
    };

    public static final int[] LIBERTY_COLORS = {
            0xFFCFE8E0, 0xFF9CCBC0, 0xFF6AA89A, 0xFF3E7F71, 0xFF1F5449
    };

    public static final int[] JOYFUL_COLORS = {
            0xFFE6194B, 0xFFFF8C1A, 0xFFFFE119, 0xFF3CB44B, 0xFF4363D8
    };

    public static final int[] VORDIPLOM_COLORS = {
            0xFF7B3F00, 0xFF00897B, 0xFF5D4037, 0xFF827717, 0xFF37474F
    };

    public static final int[] PASTEL_COLORS = {
            0xFFB5A8D6, 0xFFF2B5C8, 0xFFA8D8EA, 0xFFF6E3A1, 0xFFC9E4C5
    };
}
