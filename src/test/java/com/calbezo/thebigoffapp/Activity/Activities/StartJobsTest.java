/*
 * Tests app start, notification routing and the home shell under Robolectric. Most tests start the
 * app through launch, which sends the launcher intent to SplashScreen, optionally with meta_key
 * and meta_value as a tapped notification sends them. It then runs the main looper past the splash
 * wait. The activity started next is read with TestHost.next, or from the application's queue when
 * its extras are checked. Static state that survives between starts, SplashScreen.splashLoaded,
 * HomeActivity.badget and HomeFragment.callProduct, is reset by hand where a test needs a fresh
 * process or a fresh Back count. MyService is driven by calling onNewToken and onMessageReceived
 * directly.
 */
package com.calbezo.thebigoffapp.Activity.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.NotificationService.MyService;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersActivity;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    /** The launcher's intent, as the device or a tapped notification sends it, with the clock past the splash. */
    private static void launch(String metaKey, String metaValue) {
        Intent launcher = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // Both extras are added only when a key is given. A null key launches the app as the
        // launcher icon does.
        if (metaKey != null) launcher.putExtra("meta_key", metaKey).putExtra("meta_value", metaValue);
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // 1100 ms of main-looper time lets the splash screen's delayed start run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    // A1 App start: saved language applied, HomeActivity opened, the profile refreshed when logged in
    @Test
    public void startOpensHomeAndRefreshesProfile() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        SharedPrefs prefs = SharedPrefs.getSharedPrefs(RuntimeEnvironment.getApplication());
        // Stores a nonzero basket count. The profile refresh on start is expected to replace it
        // with 0 from the server.
        prefs.saveUserNumberOfProducts("7");
        prefs.saveLanguage("en");
        Field loaded = SplashScreen.class.getDeclaredField("splashLoaded"); // the first start in the process
        loaded.setAccessible(true);
        // Resetting the static flag makes this launch a first start, which applies the language
        // and refreshes the profile.
        loaded.set(null, false);
        launch(null, null);
        // The saved language becomes the JVM's default locale during start.
        assertEquals("en", java.util.Locale.getDefault().getLanguage());
        TestHost.next(HomeActivity.class);
        TestHost.waitFor(() -> "0".equals(prefs.getUserNumberofproducts()));
    }

    // A2 Open the screen a push notification points to, from a cold start and while the app runs
    @Test
    public void notificationTapOpensItsScreen() {
        launch("ProductID", "3"); // logged out: home opens in its place
        TestHost.next(HomeActivity.class);

        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        HomeActivity.badget = null; // a new process: no HomeActivity has run
        launch("OrderID", "1006");
        TestHost.next(MyOrdersActivity.class);

        launch(null, null);
        TestHost.next(HomeActivity.class);

        launch("SupplierID", "1");
        // These targets are read from the started-activity queue so that their extras can be
        // checked. SupplierID arrives as the int 1, and productID as the string 3 taken from
        // meta_value.
        Intent supplier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessProfile.class.getName(), supplier.getComponent().getClassName());
        assertEquals(1, supplier.getIntExtra("SupplierID", 0));

        launch("ProductID", "3");
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("3", product.getStringExtra("productID"));

        launch("OrderID", "1006");
        // A HomeActivity has run by now, so badget exists, and after the order launch it reads 00.
        assertEquals("00", HomeActivity.badget.getText().toString());
        TestHost.next(MyOrdersActivity.class);
    }

    // A3 Receive a push message: the new token is stored, a message is shown as a notification
    @Test
    public void pushMessageStoresTokenAndPostsNotification() {
        // The service is created but not bound, and its callbacks are then called directly as
        // Firebase would call them.
        MyService service = Robolectric.buildService(MyService.class).create().get();
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", SharedPrefs.getSharedPrefs(service).getUserRefreshedTokenID());

        Map<String, String> data = new HashMap<>();
        data.put("meta_key", "SupplierID");
        data.put("meta_value", "2");
        data.put("notificationId", "10");
        data.put("title", "Mirë se erdhët");
        data.put("body", "Dyqan i ri");
        // Builds the RemoteMessage from a map that holds only data fields, with a SupplierID
        // target.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read under id 1, and every later message in this test is read under
        // the same id.
        Notification posted = shadowOf(manager).getNotification(1);
        assertNotNull(posted);
        assertEquals("Mirë se erdhët", shadowOf(posted).getContentTitle().toString());
        // The saved intent of the PendingIntent shows where a tap would go: BusinessProfile, with
        // SupplierID 2 as an int.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(BusinessProfile.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("SupplierID", 0));

        data.put("meta_key", "OrderID");
        data.put("meta_value", "1006");
        service.onMessageReceived(new RemoteMessage(data));
        // An order message also stores its order id in prefs.
        assertEquals("1006", SharedPrefs.getSharedPrefs(service).getOrderID());
        tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(MyOrdersActivity.class.getName(), tap.getComponent().getClassName());

        data.remove("meta_key"); // a message that points nowhere opens home
        data.remove("meta_value");
        service.onMessageReceived(new RemoteMessage(data));
        tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }

    // H1 A rotation keeps one home screen
    @Test
    public void rotationKeepsOneHomeScreen() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // recreate rebuilds the activity as a configuration change does. A single child in
        // fragment_holder shows the fragments were not added twice.
        home.recreate();
        assertEquals(1, ((ViewGroup) home.get().findViewById(R.id.fragment_holder)).getChildCount());
    }

    // H1 App shell: unseen badge from the server, the notifications tab, Back to home, double Back exits
    @Test
    public void homeShellTabsBadgeAndBack() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        launch(null, null);
        HomeActivity home = TestHost.next(HomeActivity.class);
        // The badge waits for the unseen count of 5 that the server reports after start.
        TestHost.waitFor(() -> "5".equals(HomeActivity.badget.getText().toString()));

        home.findViewById(R.id.notificationflayout).performClick();
        TestHost.settle(300);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("notification").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home").isHidden());

        HomeFragment.callProduct = null; // no product request held, so Back on home counts toward exit
        // The first Back from the notifications tab returns to home without finishing the
        // activity.
        home.onBackPressed();
        TestHost.settle(300);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("notification").isHidden());
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        // On home, a single Back leaves the activity open, and a second Back finishes it.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
