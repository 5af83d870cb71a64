/*
 * Small view helpers.
 */
package com.norvodex.mquick.Utils;

import android.content.Context;
import android.util.TypedValue;

public class Tools {

    /**
     * Converts with the screen density and rounds to the nearest pixel; at density 3.0, 8 dp gives
     * 24 px.
     */
    public static int dpToPx(Context c, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics()));
    }
}
