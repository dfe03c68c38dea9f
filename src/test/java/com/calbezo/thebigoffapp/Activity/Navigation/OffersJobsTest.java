/*
 * Robolectric tests that drive the offer screens as a user reaches them: a home-screen entry is
 * tapped, the screen's list is compared with what the same API endpoints return for a guest, and a
 * row is tapped to check which product ProductDetails receives. fromHome waits until the home
 * product grid has items before tapping, and open finds a row by one whole line of its text and
 * reads the "Item" parcelable from the next started activity. Each test gets a fresh
 * TestHost.start() and its own ApiEndpoints proxy in setUp. The last test instead builds the food
 * offers screen directly and checks that a tap followed by destruction starts nothing.
 */
package com.calbezo.thebigoffapp.Activity.Navigation;

import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers.FoodOffer;
import com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers.FoodOffersActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts.OffersAndGiftsActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts.OffersAndGiftsModel;
import com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers.WeeklyOffers;
import com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers.WeeklyOffersActivity;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {

    /**
     * Authorization value sent with the expected-data requests, so the lists the tests compare
     * against are those a signed-out user gets.
     */
    private static final String GUEST = "bearer null";
    private ApiEndpoints api;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Built from the app's own ApiClient, so the expected data comes from the same server the
        // screens load from.
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /** Taps a home entry point, as a user does once the home products are shown, and brings up the screen. */
    private static <T extends android.app.Activity> T fromHome(int entry, Class<T> screen) {
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so clicks and layout behave as on a device.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view_products_home);
        // Waits for the home products to be shown before tapping, which is the point at which a
        // user can reach the entry.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        home.findViewById(entry).performClick();
        // Hands back the activity of the given class that the tap started, so callers can read its
        // views.
        return TestHost.next(screen);
    }

    /** Taps the shown row with the given line and returns the product the app then opens. */
    private static ProductHome open(RecyclerView list, String line) {
        // Only children currently laid out are searched, so a row scrolled off the list is
        // reported as missing.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (("\n" + texts(list.getChildAt(i))).contains("\n" + line + "\n")) row = list.getChildAt(i);
        if (row == null) throw new AssertionError("no row " + line + " in " + texts(list));
        row.performClick();
        Intent[] next = new Intent[1];
        // The intent is stored through a one-element array because the lambda cannot assign a
        // local; the loop ends on the first non-null intent, which is also consumed from the
        // queue.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ProductDetails.class.getName(), next[0].getComponent().getClassName());
        // The opened product is read back from the "Item" extra, so the caller can compare its ID
        // with the row it tapped.
        return next[0].getParcelableExtra("Item");
    }

    // H9 Offers and gifts
    @Test
    public void giftsListShowsTitlesPricesAndOpensTheProduct() throws Exception {
        OffersAndGiftsActivity screen = fromHome(R.id.home_ofertat, OffersAndGiftsActivity.class);
        // Page 1 of gifts, fetched with the guest header, is the expected content of the list.
        List<OffersAndGiftsModel> gifts = api.getOffersAndGift("application/x-www-form-urlencoded", GUEST, 1).execute().body().getGifts();
        RecyclerView list = screen.findViewById(R.id.offers_and_gifts_holder);
        waitFor(() -> list.getChildCount() > 0);
        // The first child can appear before every row is bound; the extra settle lets the
        // remaining rows fill in before their text is read.
        TestHost.settle(100);
        OffersAndGiftsModel first = gifts.get(0);
        // The list text must begin with the first gift's title line followed by its price with a
        // euro sign, for example "Bag\n12.5€\n"; on failure the whole list text is the message.
        assertTrue(texts(list), texts(list).startsWith(first.getTitle() + "\n" + first.getPrice() + "€\n"));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());

        // Tapping the first gift's row must open the product whose ID equals that gift's primary
        // product ID.
        assertEquals(first.getProductPrimaryID(), open(list, first.getTitle()).getProductID());
    }

    // H10 Daily, weekly and monthly offers
    @Test
    public void offerTabsShowDailyWeeklyAndMonthlyOffers() throws Exception {
        WeeklyOffersActivity screen = fromHome(R.id.weekly_offers, WeeklyOffersActivity.class);
        // tags and tabs are paired by index: the first tab must show the fragment tagged "daily",
        // the second "weekly", the third "monthly".
        String[] tags = {"daily", "weekly", "monthly"};
        int[] tabs = {R.id.ditore, R.id.javore, R.id.mujore};
        for (int t = 0; t < 3; t++) {
            screen.findViewById(tabs[t]).performClick();
            // The endpoint is chosen by the same index t, and all three answers are WeeklyOffers
            // whose getWeekly list holds the offers.
            WeeklyOffers offers = (t == 0 ? api.getDailyOffers("Bearer null", 1) : t == 1 ? api.getWeeklyOffers("Bearer null", 1)
                    : api.getMonthlyOffers("Bearer null", 1)).execute().body();
            String name = offers.getWeekly().get(0).getName();
            TestHost.settle(50);
            // Looking the fragment up by its tag makes sure the list checked belongs to the tab
            // just tapped and not to one shown earlier.
            Fragment shown = screen.getSupportFragmentManager().findFragmentByTag(tags[t]);
            RecyclerView list = shown.getView().findViewById(R.id.recyclerview);
            waitFor(() -> texts(list).contains(name));
            // A tab's fragment may not exist until its tab is first tapped, so only fragments
            // already added are required to be hidden.
            for (String other : tags)
                if (!other.equals(tags[t]) && screen.getSupportFragmentManager().findFragmentByTag(other) != null)
                    assertTrue(other, screen.getSupportFragmentManager().findFragmentByTag(other).isHidden());
            // A product is opened only on the last tab, where its ID must match the first monthly
            // offer.
            if (t == 2) assertEquals(offers.getWeekly().get(0).getProductID(), open(list, name).getProductID());
        }
    }

    // H11 Food offers: breakfast first, the lunch and dinner tabs, and back to breakfast
    @Test
    public void foodOffersTabsShowEachMealAndOpenOne() throws Exception {
        FoodOffersActivity screen = fromHome(R.id.daily_offers_outer, FoodOffersActivity.class);
        // Breakfast is fetched first but checked last: the loop ends on the breakfast tab, and its
        // list is compared after the loop.
        List<ProductHome.ProductHomeBasics> breakfast = api.getBreakfastOffersNew("application/x-www-form-urlencoded", GUEST, 1, "", "").execute().body();
        // lists holds only the lunch and dinner list IDs, because at index 2, the breakfast tab,
        // the loop breaks before lists is read.
        int[] tabs = {R.id.lunch_tab, R.id.dinner_tab, R.id.breakfast_tab}, lists = {R.id.recycler_view_lunch_offers, R.id.recycler_view_dinner_offers};
        for (int t = 0; t < 3; t++) {
            screen.findViewById(tabs[t]).performClick();
            TestHost.settle(50);
            // After each tap, exactly the tapped tab has the semibold font and every other tab the
            // medium one.
            for (int tab : tabs)
                assertEquals(ResourcesCompat.getFont(screen, tab == tabs[t] ? R.font.montserrat_semibold : R.font.montserrat_medium),
                        ((TextView) screen.findViewById(tab)).getTypeface());
            if (t == 2) break;
            List<FoodOffer.FoodOfferModel> offers = (t == 0 ? api.getLunchOffers("application/x-www-form-urlencoded", GUEST, 1)
                    : api.getDinnerOffers("application/x-www-form-urlencoded", GUEST, 1)).execute().body().getOffers();
            RecyclerView list = screen.findViewById(lists[t]);
            // Waiting for the child count to equal the offer count means every offer has a
            // laid-out row before titles are checked.
            waitFor(() -> list.getChildCount() == offers.size());
            for (FoodOffer.FoodOfferModel o : offers) assertTrue(texts(list), texts(list).contains(o.getTitle()));
            // While lunch or dinner is shown, the breakfast list is not in the view hierarchy at
            // all, so findViewById returns null rather than a hidden view.
            assertEquals(null, screen.findViewById(R.id.recycler_view_dailyoffers));
        }
        // Back on the breakfast tab, its list must be attached again and hold one row per
        // breakfast offer.
        RecyclerView list = screen.findViewById(R.id.recycler_view_dailyoffers);
        waitFor(() -> list.getChildCount() == breakfast.size());
        TestHost.settle(100);
        for (ProductHome.ProductHomeBasics b : breakfast) assertTrue(texts(list), texts(list).contains(b.getProductName()));

        // The first breakfast row, found by its product name, must open that product's ID.
        assertEquals(breakfast.get(0).getProductID(), open(list, breakfast.get(0).getProductName()).getProductID());
    }

    // H11 Food offers: a breakfast offer tapped just before the screen is left opens nothing
    @Test
    public void breakfastOfferTappedBeforeLeavingOpensNothing() {
        // Built directly rather than from home, so nothing was started before the tap this test
        // watches.
        ActivityController<FoodOffersActivity> controller = Robolectric.buildActivity(FoodOffersActivity.class).setup().visible();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view_dailyoffers);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The screen is paused, stopped and destroyed right after the tap, before any work the tap
        // set off can finish.
        controller.pause().stop().destroy();
        TestHost.settle(300);
        // After 300 ms have settled, a null next intent shows that the tap left behind no started
        // activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
