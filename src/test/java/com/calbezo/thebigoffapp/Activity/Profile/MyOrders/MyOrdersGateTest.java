/*
 * Checks the signed-out gate of MyOrdersActivity under Robolectric: with no login after
 * TestHost.start, the screen shows its login overlay, and that overlay's button starts
 * LoginActivity for a result.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersGateTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    // R1 rule: signed out, My orders shows the login overlay, whose button asks LoginActivity for result 111
    @Test
    public void signedOutSeesLoginGate() {
        // setup() drives create, start and resume, and visible() attaches the window, which
        // isShown() needs in order to return true.
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class).setup().visible().get();
        assertTrue(a.findViewById(R.id.login_view).isShown());
        a.findViewById(R.id.button_login).performClick();
        // The shadow records the intent and request code of the latest startActivityForResult
        // instead of launching anything, so the test reads back what the button asked for.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(111, login.requestCode);
    }
}
