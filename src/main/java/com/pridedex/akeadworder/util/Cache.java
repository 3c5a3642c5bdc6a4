/*
 * Persists session settings through Android SharedPreferences: access token, last download time,
 * language, custom service URL and corporation code are Strings in the private UserInformation
 * file, and the test-mode flag is a boolean in a file of its own. Each public accessor fixes a key
 * and delegates to a private typed helper. Each helper opens its file anew from the given Context,
 * so the class keeps no state of its own.
 */
package com.pridedex.akeadworder.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Uygulamanın veri hafızası işlemleri yapılıyor.
 */
public final class Cache {
    /**
     * File name used by the string and integer helpers; the boolean helpers use a different file.
     */
    private static String SHARED_PREFERENCES_NAME = "UserInformation";

    /**
     * commit() writes synchronously, so a getter called right after the setter sees the new value.
     */
    private static void setStringValue(String key, String value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key yields an empty string rather than null.
     */
    private static String getStringValue(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    private static void setIntegerValue(String key, int value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key has never been stored.
     */
    private static int getIntegerValue(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    /**
     * Writes to a separate file named by the TEST_MODE_STATUS text; clear() empties that file
     * before the key goes in, so it holds one flag at a time.
     */
    private static void setBooleanValue(String key, boolean value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(TEST_MODE_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reads the same separate file and yields false when the flag was never written, so test mode
     * starts off.
     */
    private static boolean getBooleanValue(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(TEST_MODE_STATUS, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    /**
     * The key and the file name are the same text here.
     */
    public static void setTestModeStatus(boolean status, Context context) {
        setBooleanValue(TEST_MODE_STATUS, status, context);
    }

    public static boolean getTestModeStatus(Context context) {
        return getBooleanValue(TEST_MODE_STATUS, context);
    }

    public static void setAccessToken(String accessToken, Context context) {
        setStringValue("AccessToken", accessToken, context);
    }

    /**
     * Returns an empty string until a token has been saved.
     */
    public static String getAccessToken(Context context) {
        return getStringValue("AccessToken", context);
    }

    private static String KEY_DOWNLOAD_DATA_LAST_LOAD_TIME = "DownloadDataLastLoadTime";

    /**
     * Stores the time as the caller's String with no parsing or format check, and
     * getDownloadDataLastLoadTime returns it unchanged.
     */
    public static void setDownloadDataLastLoadTime(String time, Context context) {
        setStringValue(KEY_DOWNLOAD_DATA_LAST_LOAD_TIME, time, context);
    }

    public static String getDownloadDataLastLoadTime(Context context) {
        return getStringValue(KEY_DOWNLOAD_DATA_LAST_LOAD_TIME, context);
    }

    private static String KEY_LANGUAGE = "Language";

    public static void setApplicationLanguage(String languageCode, Context context) {
        setStringValue(KEY_LANGUAGE, languageCode, context);
    }

    public static String getApplicationLanguage(Context context) {
        return getStringValue(KEY_LANGUAGE, context);
    }

    /**
     * Declared after its uses, but static fields are initialized when the class loads, before any
     * of its methods run, so the methods above already see this value.
     */
    private static String TEST_MODE_STATUS = "testModeStatus";

    public static void setUrl(String url, Context context) {
        setStringValue("customUrl", url, context);
    }

    /**
     * Empty when no custom address was ever stored.
     */
    public static String getUrl(Context context) {
        return getStringValue("customUrl", context);
    }

    public static void setCorporationCode(String corporationCode, Context context) {
        setStringValue("corporationCode", corporationCode, context);
    }

    public static String getCorporationCode(Context context) {
        return getStringValue("corporationCode", context);
    }
}
