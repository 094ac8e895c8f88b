/*
 * Reads and writes the private SharedPreferences file named by PREF_NAME, holding strings, ints,
 * booleans, string arrays and bitmaps. Most methods reach the file through the application object
 * given to the constructor. getValueString, setValueString, saveArray and getArraySize take a
 * Context instead but open the same file name, so both paths see the same data. Every write opens
 * a new Editor and commits it. isOverrideResultScreen is a plain in-memory flag that is not
 * stored.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Helper over the "GarnoRio" file, which is separate from SessionManager's "prefe_app".
 * Keys written here are not seen there. It wraps
 * org.strongswan.android.logic.StrongSwanApplication, not the class of that name in this package.
 */
public class SharePrefrences {
    public static String PREF_NAME = "GarnoRio";
    public static String isIntro = "isIntro";
    public static String isLogin = "IsLogin";
    public static String strServerPosition = "strServerPosition";
    public static String strUserId = "strUserId";

    org.strongswan.android.logic.StrongSwanApplication appObj;
    /**
     * Defaults to true and lives only in this instance, so a new SharePrefrences starts at true
     * again.
     */
    private boolean isOverrideResultScreen = true;

    public SharePrefrences(org.strongswan.android.logic.StrongSwanApplication app) {
        this.appObj = app;
    }

    public void clearPrefValues() {
        SharedPreferences.Editor editor = this.appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // Removes every key in the file, including saved arrays and images.
        editor.clear();
        editor.commit();
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = this.appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
        editor.commit();
    }

    public void setPref(String key, String value) {
        SharedPreferences.Editor edit = appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void setPref(String key, int value) {
        SharedPreferences.Editor edit = appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public void setIntPref(String key, int value) {
        SharedPreferences.Editor editor = this.appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key is missing; getStringPref and getBooleanPref likewise fall back to ""
     * and false.
     */
    public int getIntPref(String key) {
        return this.appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public void setPref(String key, boolean value) {
        SharedPreferences.Editor edit = appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public String getStringPref(String key) {
        return appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public boolean getBooleanPref(String key) {
        return appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }



    public String getValueString(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences
                (PREF_NAME, android.content.Context.MODE_PRIVATE);
        return prefs.getString(name, "");
    }

    public void setValueString(Context context, String key, String value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences
                (PREF_NAME, android.content.Context.MODE_PRIVATE).edit();
        prefs.putString(key, value);
        prefs.commit();
    }


    /**
     * Stores an array as a count under key_size plus one string per index under key_i. For
     * example, key "srv" with {"a","b"} writes srv_size=2, srv_0="a" and srv_1="b". Entries left
     * from an earlier, longer array under the same key are not removed, so readers should stop at
     * the stored size.
     */
    public void saveArray(Context context, String[] arrayName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE).edit();
        editor.putInt(key +"_size", arrayName.length);
        for (int i = 0; i < arrayName.length; i++) {
            editor.putString(key + "_" + i, arrayName[i]);
        }
        editor.commit();
    }

    public String loadArrayValue(String key, int index) {
        SharedPreferences prefs = this.appObj.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
        // Returns null when nothing was saved at that index, unlike the "" default of
        // getStringPref.
        return prefs.getString(key+ "_" + index, null);
    }

    public int getArraySize(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
        // Returns 0 when the array was never saved, so a loop up to this size reads nothing.
        return sp.getInt(key + "_size", 0);
    }

    public void storeImage(Context context, String key, Bitmap image) {
        SharedPreferences.Editor editor = this.appObj.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // Saves the bitmap as a Base64 PNG string, which decodeBase64 turns back into a bitmap.
        editor.putString(key, encodeTobase64(image));
        editor.commit();
    }

    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes do not form a decodable image. Base64.decode
        // throws IllegalArgumentException on bad Base64 input.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; large bitmaps become long
        // strings in the preferences file.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public boolean isOverrideResultScreen() {
        return this.isOverrideResultScreen;
    }

    public void setOverrideResultScreen(boolean overrideResultScreen) {
        this.isOverrideResultScreen = overrideResultScreen;
    }
}
