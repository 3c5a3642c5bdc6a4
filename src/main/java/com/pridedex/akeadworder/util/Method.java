package com.pridedex.akeadworder.util;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import com.pridedex.akeadworder.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small helpers shared by the database, the screens and the models.
 */
public final class Method {

    /**
     * The named column of the cursor's current row.
     */
    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    public static double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndex(column));
    }

    /**
     * Rounded half up, always with "." and the given number of decimals: 7 and 2 give "7.00".
     */
    public static String formatDoubleAsString(double value, int decimals) {
        return round(value, decimals).toPlainString();
    }

    public static double formatDoubleAsDouble(double value, int decimals) {
        return round(value, decimals).doubleValue();
    }

    private static BigDecimal round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Treats the argument as dp and returns pixels on the application's display.
     */
    public static int getDpValue(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MyApplication.context.getResources().getDisplayMetrics()));
    }

    /**
     * The array under key, or fallback when the key is missing or holds no array.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key, JSONArray fallback) {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        return jsonArray == null ? fallback : jsonArray;
    }

    public static boolean isContain(Integer[] array, int value) {
        for (Integer item : array)
            if (item != null && item == value)
                return true;
        return false;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }
}
