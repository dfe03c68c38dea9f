/*
 * Robolectric tests for HomeActivity's bottom-bar card, favourites and profile tabs, for a
 * signed-in user and for a guest. tab() builds a visible home and taps a tab frame;
 * throughLoginGate plays the guest path through the tab's login overlay, LoginActivity started for
 * request 111, a TestHost sign-in while home is stopped, and a RESULT_OK delivered before resume.
 * Expected values come from the API under the current session's auth(), while some checks compare
 * against fixed seeded data of the test server. started() pops the next started activity's intent,
 * so successive calls read successive starts.
 */
package com.calbezo.thebigoffapp.Activity.Navigation;

import static com.calbezo.thebigoffapp.TestHost.auth;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Business.BusinessActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage.Points;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Preferences.ChoosePreferences;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponsActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;
import com.calbezo.thebigoffapp.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {

    private ApiEndpoints api;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /** HomeActivity with the given tab tapped, as the user does from the bottom bar. */
    private static HomeActivity tab(int frame) {
        // Built, set up and made visible so the tab frame can take a real click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.findViewById(frame).performClick();
        // The 50 ms settle lets the tab's fragment transaction and first layout run before the
        // caller looks for its views.
        TestHost.settle(50);
        return home;
    }

    private static Intent started() {
        // Each call removes the intent it returns from the queue and returns null once nothing
        // more was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // H12 Loyalty card tab
    @Test
    public void cardTabShowsOwnerPointsAndActivity() throws Exception {
        // Signing in before home is built makes the card tab load this user's card rather than
        // show the login overlay.
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        HomeActivity home = tab(R.id.cardframelayout);
        // The points the tab should show, read from the server with the session's authorization.
        Points points = api.getPoints("application/json", auth()).execute().body();
        TextView total = home.findViewById(R.id.total_points_number);
        // The total is filled in after the points answer arrives, so the test waits for it to
        // equal the server's total.
        waitFor(() -> total.getText().toString().equals(String.valueOf(points.getTotalPoints())));
        // Owner name and surname are compared with the seeded user's, which the card shows in
        // capitals.
        assertEquals("ARTA", ((TextView) home.findViewById(R.id.card_owner_name)).getText().toString());
        assertEquals("KRASNIQI", ((TextView) home.findViewById(R.id.card_owner_surname)).getText().toString());
        // The card line joins the total, one space and the pikenew string, so a total of 1500
        // reads "1500 " followed by that string.
        assertEquals(points.getTotalPoints() + " " + home.getString(R.string.pikenew), ((TextView) home.findViewById(R.id.points_card)).getText().toString());
        RecyclerView activity = home.findViewById(R.id.my_activity_list_view);
        TestHost.settle(100);
        // The activity list has one item per entry in the points details.
        assertEquals(points.getDetails().size(), activity.getAdapter().getItemCount());
        // The first detail's company name must end a line of the list text, not merely occur
        // inside a longer line.
        assertTrue(texts(activity), texts(activity).contains(points.getDetails().get(0).getCompanyName() + "\n"));
    }

    /**
     * A guest taps the tab's login button: LoginActivity opens for result 111, the user signs in,
     * and the app comes back to HomeActivity with RESULT_OK.
     */
    private static HomeActivity throughLoginGate(int frame) {
        // The controller is kept so the test can drive home's lifecycle around the sign-in.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        HomeActivity home = controller.get();
        home.findViewById(frame).performClick();
        TestHost.settle(50);
        // A guest sees the login overlay on the tab instead of its content.
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_view).getVisibility());
        home.findViewById(R.id.button_login).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        // The request is started from a fragment, so the support library puts the fragment's index
        // in the upper 16 bits of the request code; only the lower 16 bits hold 111.
        assertEquals(111, gate.requestCode & 0xffff);

        // Stopping home first matches what happens while LoginActivity is on top.
        controller.pause().stop();
        // The sign-in itself goes through TestHost, not through LoginActivity's form.
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        controller.restart();
        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult when returning to an activity.
        shadowOf(home).receiveResult(gate.intent, Activity.RESULT_OK, null);
        controller.resume();
        return home;
    }

    // H12 Loyalty card tab: a guest signs in through the tab's login gate
    @Test
    public void cardTabLoginGateOpensLoginAndThenLoadsTheCard() throws Exception {
        HomeActivity home = throughLoginGate(R.id.cardframelayout);
        TextView total = home.findViewById(R.id.total_points_number);
        // 1500 is the seeded user's total on the test server; once it appears the card has loaded
        // after the gate.
        waitFor(() -> total.getText().toString().equals("1500"));
        // The login overlay must be gone once the card is shown.
        assertEquals(View.GONE, home.findViewById(R.id.login_view).getVisibility());
    }

    // H13 Favourites tab
    @Test
    public void favouritesTabListsLikesAndUnlikesOne() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        HomeActivity home = tab(R.id.favouritesframelayout);
        // Page 1 of the user's likes is the expected first load of the list.
        List<ProductHome.ProductHomeBasics> liked = api.getProductLikes(auth(), 1).execute().body();
        RecyclerView list = home.findViewById(R.id.recycler_view_products_like);
        // The adapter is set only once the first answer arrives, hence the null check before
        // counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == liked.size());
        TestHost.settle(100);
        String first = liked.get(0).getProductName();
        assertTrue(texts(list), texts(list).contains(first + "\n"));
        // Page 2's size is fetched so the grown list can be checked after loading more, for
        // example 10 + 4 = 14 items.
        int page2 = api.getProductLikes(auth(), 2).execute().body().size();
        // Dragging the list up to its end asks the tab for the next page.
        TestHost.dragUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == liked.size() + page2);
        // Back at the top so child 0 is the first liked product.
        list.scrollToPosition(0);
        TestHost.settle(50);

        View heart = list.getChildAt(0).findViewById(R.id.like_image);
        // One tap on the heart unlikes the row and removes it from the list.
        heart.performClick();
        heart.performClick(); // a quick second tap on the row already leaving removes nothing more
        // The count is exactly one lower, so the second tap removed nothing more.
        assertEquals(liked.size() + page2 - 1, list.getAdapter().getItemCount());
        // The server removal arrives later than the row's removal, so the test waits until page 1
        // no longer holds the unliked product ID; the IOException becomes an AssertionError
        // because the lambda cannot throw a checked exception.
        waitFor(() -> {
            try {
                return api.getProductLikes(auth(), 1).execute().body().stream().noneMatch(p -> p.getProductID() == liked.get(0).getProductID());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    // H13 Favourites tab: a guest signs in through the tab's login gate
    @Test
    public void favouritesTabLoginGateOpensLoginAndThenLoadsTheLikes() throws Exception {
        HomeActivity home = throughLoginGate(R.id.favouritesframelayout);
        // Counted after the gate, with the session it signed in.
        int liked = api.getProductLikes(auth(), 1).execute().body().size();
        RecyclerView list = home.findViewById(R.id.recycler_view_products_like);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == liked);
        assertEquals(View.GONE, home.findViewById(R.id.login_view).getVisibility());
    }

    // H13 Favourites tab: a guest who signs in on another screen comes back to the likes
    @Test
    public void favouritesTabLoadsTheLikesOfAUserWhoSignedInElsewhere() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // The guest opens the favourites tab and sees its login overlay before leaving the app.
        controller.get().findViewById(R.id.favouritesframelayout).performClick();
        TestHost.settle(50);
        controller.pause().stop();
        // Signing in happens while home is stopped, as if on another screen, and no result is
        // delivered back to home.
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        // On restart and resume alone, the tab must load the now signed-in user's first page of
        // likes.
        controller.restart().resume();
        int liked = api.getProductLikes(auth(), 1).execute().body().size();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view_products_like);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == liked);
    }

    // H13 Favourites tab: a user with no favourites
    @Test
    public void favouritesTabWithoutLikesShowsTheEmptyView() {
        // A second seeded account that has no favourites.
        TestHost.logIn("drin.berisha@example.com", "Drin2020!");
        HomeActivity home = tab(R.id.favouritesframelayout);
        // The empty view appears after the likes answer arrives, so the test waits for it.
        waitFor(() -> home.findViewById(R.id.no_favourites).getVisibility() == View.VISIBLE);
        // The list itself is hidden rather than shown empty.
        assertEquals(View.GONE, home.findViewById(R.id.recycler_view_products_like).getVisibility());
    }

    // H14 Profile tab
    @Test
    public void profileTabShowsTheUserAndOpensItsScreens() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        HomeActivity home = tab(R.id.profileframelayout);
        TextView name = home.findViewById(R.id.USER_NAME);
        // The profile header is filled after the user's data loads, so the test waits for the
        // seeded full name.
        waitFor(() -> name.getText().toString().equals("Arta Krasniqi"));
        assertEquals(TestHost.EMAIL, ((TextView) home.findViewById(R.id.USER_EMAIL)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.header_layout).getVisibility());
        // The change-password row is shown to a signed-in user.
        assertEquals(View.VISIBLE, home.findViewById(R.id.change_password_holder).getVisibility());

        home.findViewById(R.id.preferences_holder).performClick();
        // Reading started() consumes this intent, so the next click's intent is the next one read.
        Intent next = started();
        assertEquals(ChoosePreferences.class.getName(), next.getComponent().getClassName());
        // Each profile screen gets a different extra key and value telling where it was opened
        // from; these assertions pin each exactly, including letter case.
        assertEquals("fromProfile", next.getStringExtra("where"));
        home.findViewById(R.id.business_holder).performClick();
        next = started();
        assertEquals(BusinessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("profile", next.getStringExtra("fromProfile"));
        home.findViewById(R.id.cupons_holder).performClick();
        next = started();
        assertEquals(CouponsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Profile", next.getStringExtra("From"));
    }

    // H14 Profile tab: a guest sees no header
    @Test
    public void profileTabForAGuestHidesTheHeader() {
        HomeActivity home = tab(R.id.profileframelayout);
        // A guest gets no header at all.
        assertEquals(View.GONE, home.findViewById(R.id.header_layout).getVisibility());
        // The name field keeps its placeholder "Name" when nobody is signed in.
        assertEquals("Name", ((TextView) home.findViewById(R.id.USER_NAME)).getText().toString());
        // No text in the fragment holder may carry the seeded user's first name.
        assertFalse(texts(home.findViewById(R.id.fragment_holder)).contains("Arta"));
    }

    // H13 Favourites tab: a like tapped just before the app is left opens nothing
    @Test
    public void favouriteTappedBeforeLeavingOpensNothing() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // The favourites tab is opened on a signed-in home, then its first row is tapped.
        controller.get().findViewById(R.id.favouritesframelayout).performClick();
        TestHost.settle(50);
        RecyclerView list = controller.get().findViewById(R.id.recycler_view_products_like);
        waitFor(() -> list.getChildCount() > 0);
        while (started() != null) ;
        list.getChildAt(0).performClick();
        // The home screen is torn down right after the tap.
        controller.pause().stop().destroy();
        TestHost.settle(300);
        // Nothing may be started once home is destroyed, even after 300 ms.
        assertEquals(null, started());
    }

    // H13 Favourites tab: a page that can't be loaded stops the loading bar
    @Test
    public void favouritesPageThatFailsStopsTheLoadingBar() throws Exception {
        // This test gets a server of its own that it can stop without affecting others.
        ShopServer server = TestHost.ownServer();
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        HomeActivity home = tab(R.id.favouritesframelayout);
        RecyclerView list = home.findViewById(R.id.recycler_view_products_like);
        // The first page must be loaded before the server goes away, so only the next page fails.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TestHost.settle(100);
        // With the server stopped, the next page request fails.
        server.stop();
        TestHost.dragUp(list);
        View bar = home.findViewById(R.id.fav_progress);
        // The loading bar must hide once the failing page request ends.
        waitFor(() -> bar.getVisibility() == View.GONE);

        // and so does one asked for with the device offline
        list.scrollToPosition(0);
        // Lets the scroll to the top settle before the device is taken offline.
        TestHost.settle(50);
        // With no active network the connectivity manager reports the device offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestHost.dragUp(list);
        // Checked without waiting: offline, the bar is never left showing after the drag.
        assertEquals(View.GONE, bar.getVisibility());
        // The offline case is reported with the no_internet toast.
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
