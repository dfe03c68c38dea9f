/*
 * Wraps one SharedPreferences file behind a cached instance. getSharedPrefs returns the shared
 * object, each save method writes its key with apply, and each getter reads it back. logout clears
 * the user's keys in a single edit while leaving the token, the notification token id and the
 * language in place.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session and a few device settings, in one private preferences file.
 * Every getter returns null (logedIn: false) until its value is saved.
 */
public class SharedPrefs {

    /**
     * All keys below live in this file; renaming it or any key means values saved earlier are no
     * longer found.
     */
    private static final String PREFS_NAME = "BigOffPrefs";
    private static final String USER_ID = "UserID";
    private static final String USER_TOKEN = "UserToken";
    private static final String PROVIDER = "Provider";
    private static final String LOGGED_IN = "LoggedIn";
    private static final String NUMBER_OF_PRODUCTS = "NumberOfProducts";
    private static final String LANGUAGE = "Language";
    private static final String ORDER_ID = "OrderID";
    private static final String REFRESHED_TOKEN_ID = "RefreshedTokenID";
    private static final String USER_ADDRESS = "UserAddress";
    private static final String USER_PHONE_NUMBER = "UserPhoneNumber";

    // Read directly by FavoritesFragment after getSharedPrefs has set it.
    public static SharedPrefs sharedPrefs;

    /**
     * Kept so getSharedPrefs can compare it with the caller's application context.
     */
    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Reached only through getSharedPrefs, which always passes the application context.
     */
    private SharedPrefs(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static SharedPrefs getSharedPrefs(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance is made the first time and whenever the cached one was built from a
        // different application context; otherwise the same object is returned.
        if (sharedPrefs == null || sharedPrefs.context != appContext) {
            sharedPrefs = new SharedPrefs(appContext);
        }
        return sharedPrefs;
    }

    public void saveUserTokenAndID(String userId, String token, String provider) {
        // The three values go in one edit, so they are written together; apply updates memory at
        // once and writes to disk in the background.
        preferences.edit()
                .putString(USER_ID, userId)
                .putString(USER_TOKEN, token)
                .putString(PROVIDER, provider)
                .apply();
    }

    public String getUserToken() {
        return preferences.getString(USER_TOKEN, null);
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    /**
     * Stores the flag logedIn reads; passing false changes only this flag and leaves the user's
     * keys in place, unlike logout.
     */
    public void startSession(boolean loggedIn) {
        preferences.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public boolean logedIn() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    /**
     * Ends the session and forgets the user's own data. The token and the device's notification
     * token id stay: AccountActivity sends both to the server after calling this.
     */
    public void logout() {
        // The language key is not removed either, so the chosen language survives sign-out.
        preferences.edit()
                .putBoolean(LOGGED_IN, false)
                .remove(USER_ID)
                .remove(PROVIDER)
                .remove(NUMBER_OF_PRODUCTS)
                .remove(ORDER_ID)
                .remove(USER_ADDRESS)
                .remove(USER_PHONE_NUMBER)
                .apply();
    }

    /**
     * The count is stored as the string given; nothing here parses or checks it.
     */
    public void saveUserNumberOfProducts(String numberOfProducts) {
        preferences.edit().putString(NUMBER_OF_PRODUCTS, numberOfProducts).apply();
    }

    public String getUserNumberofproducts() {
        return preferences.getString(NUMBER_OF_PRODUCTS, null);
    }

    public void saveLanguage(String language) {
        preferences.edit().putString(LANGUAGE, language).apply();
    }

    public String getLanguage() {
        return preferences.getString(LANGUAGE, null);
    }

    public void saveOrderID(String orderID) {
        preferences.edit().putString(ORDER_ID, orderID).apply();
    }

    public String getOrderID() {
        return preferences.getString(ORDER_ID, null);
    }

    public void saveUserRefreshedTokenID(String refreshedTokenID) {
        preferences.edit().putString(REFRESHED_TOKEN_ID, refreshedTokenID).apply();
    }

    public String getUserRefreshedTokenID() {
        return preferences.getString(REFRESHED_TOKEN_ID, null);
    }

    /**
     * Address and phone number are both removed by logout.
     */
    public void saveUserAddress(String address) {
        preferences.edit().putString(USER_ADDRESS, address).apply();
    }

    public String getUserAddress() {
        return preferences.getString(USER_ADDRESS, null);
    }

    public void saveUserPhoneNumber(String phoneNumber) {
        preferences.edit().putString(USER_PHONE_NUMBER, phoneNumber).apply();
    }

    public String getUserPhoneNumber() {
        return preferences.getString(USER_PHONE_NUMBER, null);
    }
}
