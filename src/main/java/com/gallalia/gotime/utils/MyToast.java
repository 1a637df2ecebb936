/*
 * Shows short messages through one shared Toast. The four show methods reuse it, so a new call
 * replaces the text on screen instead of queuing another toast. The Context and duration come from
 * whichever call creates it first. For example, showToastLong after showToastShort still shows for
 * the short time. showToastComingSoon builds a separate toast each time.
 */
package com.gallalia.gotime.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    /**
     * Null until the first show call; then kept for later calls in this process.
     */
    private static Toast toast = null;

    public static void showToastShort(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToastLong(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * The int overloads take a string resource id rather than text.
     */
    public static void showToastShort(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToastLong(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToastComingSoon(Context context) {
        Toast.makeText(context, "敬请期待...", Toast.LENGTH_SHORT).show();
    }
}
