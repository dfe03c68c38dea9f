/*
 * Checks that SharedPrefs holds one shared session flag, set by startSession and read by logedIn
 * through any later getSharedPrefs call. It also checks that logout clears the flag, the user id
 * and the product count, while the user token and the refreshed token id stay.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionLastsUntilEndedAndIsSharedByEveryCaller() {
        // A fresh store starts with no session, so logedIn is false.
        SharedPrefs prefs = SharedPrefs.getSharedPrefs(context);
        assertFalse(prefs.logedIn());

        prefs.startSession(true);
        // FavoritesFragment reads the static field after getSharedPrefs.
        assertSame(prefs, SharedPrefs.sharedPrefs);
        // A new getSharedPrefs call sees the flag that was set through the earlier reference.
        assertTrue(SharedPrefs.getSharedPrefs(context).logedIn());

        // Passing false ends the session, just as logout does.
        prefs.startSession(false);
        assertFalse(SharedPrefs.getSharedPrefs(context).logedIn());
    }

    @Test
    public void logoutEndsTheSessionButKeepsWhatTheLogoutCallsSend() {
        SharedPrefs prefs = SharedPrefs.getSharedPrefs(context);
        prefs.saveUserTokenAndID("7", "token-7", "BIGOFF");
        prefs.saveUserRefreshedTokenID("fcm-1");
        prefs.saveUserNumberOfProducts("3");
        prefs.startSession(true);

        prefs.logout();

        assertFalse(prefs.logedIn());
        // AccountActivity reads these after logout() for logOut and removeNotificationToken.
        assertEquals("token-7", prefs.getUserToken());
        assertEquals("fcm-1", prefs.getUserRefreshedTokenID());
        // The user id and the product count are cleared to null by logout, unlike the two tokens.
        assertNull(prefs.getUserId());
        assertNull(prefs.getUserNumberofproducts());
    }
}
