/*
 * Robolectric tests drive the business profile screens end to end against the shared test host.
 * Most tests open BusinessProfile for supplier 1 through open() or profile(), which both build the
 * activity with an int SupplierID extra and wait until the company name from the server is shown,
 * so later assertions see loaded data. The tests then check the product count, tabs, follow state,
 * promo code clipboard, schedule dialog, map intent and what happens once the screen is destroyed.
 * The follow test confirms its effect by calling ApiEndpoints directly with the same auth the app
 * uses.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers.FoodProductdetails;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BusinessProfileJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the helpers and assertions below rely on whatever state it
        // prepares.
        TestHost.start();
    }

    /** Opened as the notifications tab opens it: an int SupplierID. */
    private static BusinessProfile open(int supplierId) {
        // Only the activity is returned; tests that need lifecycle control (recreate, destroy)
        // call profile() instead.
        return profile(supplierId).get();
    }

    private static ActivityController<BusinessProfile> profile(int supplierId) {
        // setup() drives the activity through create, start and resume, and visible() attaches its
        // window so clicks and layout behave as on screen.
        ActivityController<BusinessProfile> controller = Robolectric.buildActivity(BusinessProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessProfile.class).putExtra("SupplierID", supplierId)).setup().visible();
        TextView name = controller.get().findViewById(R.id.company_name);
        // The company name doubles as the readiness signal: it only matches once the server's data
        // has been bound, so callers never assert on an empty profile.
        TestHost.waitFor(() -> "Moda Rina".equals(name.getText().toString()));
        return controller;
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects every view whose text contains the given string, in tree
        // order; get(0) throws if nothing matches, and the first match is the one clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    // H16 Business profile: the business and its products by tab; follow saved on the server
    @Test
    public void profileShowsProductsAndFollows() throws Exception {
        // Signing in first lets the follow tap and the later direct API call carry this user's
        // auth, so both refer to the same follow record.
        TestHost.logIn("drin.berisha@example.com", "Drin2020!");
        BusinessProfile profile = open(1);
        // The count label is the number, a space and the localized products word, so the expected
        // string is built from the same resource.
        assertEquals("15 " + profile.getString(R.string.produkte), ((TextView) profile.findViewById(R.id.total_product_count)).getText().toString());
        // More than one tab means at least one subcategory tab exists beside the first.
        assertTrue(((TabLayout) profile.findViewById(R.id.tab_layout)).getTabCount() > 1);
        TestHost.waitFor(() -> TestHost.texts(profile.findViewById(R.id.view_pager)).contains("Xhinse slim fit"));

        profile.findViewById(R.id.add_or_remove_business).performClick();
        // The button's text changing to "-" is how the screen shows a saved follow, so the wait
        // ends only after the server call has succeeded.
        TestHost.waitFor(() -> "-".equals(((TextView) profile.findViewById(R.id.add_or_remove_business)).getText().toString()));
        assertEquals(profile.getString(R.string.biznesi_u_shtua), ShadowToast.getTextOfLatestToast());
        String auth = TestHost.auth();
        ApiEndpoints api = ApiClient.getApiClient().create(ApiEndpoints.class);
        // Asking the server directly proves the follow was persisted, not merely shown: LIKE comes
        // back as 1 for this user and supplier.
        assertEquals(1, api.getBusinessAndProducts("application/json", auth, 1, 1).execute().body().getLIKE());
    }

    // H16 A subcategory tab shows only that subcategory's products
    @Test
    public void tabShowsItsSubcategory() {
        BusinessProfile profile = open(1);
        TabLayout tabs = profile.findViewById(R.id.tab_layout);
        assertEquals("Bluza", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        android.support.v4.view.ViewPager pager = profile.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        // Asks the pager's adapter for position 2 to reach the fragment that backs the selected
        // tab and read its own view.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 2);
        TestHost.waitFor(() -> TestHost.texts(page.getView()).contains("Bluzë mëndafshi"));
        // The negative check is what proves filtering: a product from another subcategory must be
        // absent from this page.
        assertTrue(!TestHost.texts(page.getView()).contains("Xhinse slim fit"));
    }

    // H16 Promo code copied, schedule from the server, map link
    @Test
    public void promoCodeScheduleAndMap() {
        BusinessProfile profile = open(1);
        assertEquals("VERA20", ((TextView) profile.findViewById(R.id.promotional_code_txt)).getText().toString());
        // Tapping the promo layout is expected to copy the code, checked by reading the primary
        // clip back from the clipboard service.
        profile.findViewById(R.id.promotional_code_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VERA20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        profile.findViewById(R.id.oraret).performClick();
        // The schedule is a DialogFragment; settling lets its transaction commit before it is
        // looked up by the tag "tag".
        TestHost.settle(200);
        DialogFragment schedule = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("tag");
        RecyclerView days = schedule.getDialog().findViewById(R.id.recyclerview);
        // Day rows are bound only after the server answers, so the wait precedes the text check.
        TestHost.waitFor(() -> days.getChildCount() > 0);
        assertTrue(TestHost.texts(days).startsWith("E hënë\n08:00"));

        click(profile, "Lokacioni");
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the prefix is checked, so the geo URI may carry further parameters after the
        // coordinates.
        assertTrue(map.getData().toString().startsWith("geo:42.6629,21.1655"));
    }

    // H16 The schedule sheet keeps its days after a rotation
    @Test
    public void scheduleSurvivesRotation() {
        ActivityController<BusinessProfile> controller = profile(1);
        controller.get().findViewById(R.id.oraret).performClick();
        TestHost.settle(200);
        // recreate() tears the activity down and rebuilds it as a configuration change would; the
        // fragment manager restores the dialog, which must fill its list again.
        controller.recreate();
        DialogFragment schedule = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tag");
        RecyclerView days = schedule.getDialog().findViewById(R.id.recyclerview);
        TestHost.waitFor(() -> days.getChildCount() > 0);
        assertTrue(TestHost.texts(days).startsWith("E hënë\n08:00"));
    }

    // H16 The schedule of a business the server does not know opens empty
    @Test
    public void scheduleOfAnUnknownBusinessIsEmpty() {
        // Built directly instead of through profile(), because profile() waits for a company name
        // that an unknown supplier never shows.
        BusinessProfile profile = Robolectric.buildActivity(BusinessProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessProfile.class).putExtra("SupplierID", 99)).setup().visible().get();
        // Gives the profile's failed or empty load time to finish before the schedule is opened.
        TestHost.settle(200);
        profile.findViewById(R.id.oraret).performClick();
        TestHost.settle(200);
        DialogFragment schedule = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(schedule.getDialog().isShowing());
        // The dialog still opens, but with no day rows when the server has no schedule for this
        // supplier.
        assertEquals(0, ((RecyclerView) schedule.getDialog().findViewById(R.id.recyclerview)).getChildCount());
    }

    // H17 Food business profile: the demo offers, a tap opens the food product, schedule and map
    @Test
    public void foodProfileOffersScheduleAndMap() {
        BusinessFoodProfile food = Robolectric.buildActivity(BusinessFoodProfile.class).setup().visible().get();
        RecyclerView breakfast = food.findViewById(R.id.breakfast_offers);
        TestHost.waitFor(() -> breakfast.getChildCount() > 0);
        // Checks the adapter's count, not the children, since fewer than all five items may be
        // laid out.
        assertEquals(5, breakfast.getAdapter().getItemCount());
        assertTrue(TestHost.texts(breakfast).startsWith("Pancake"));
        breakfast.getChildAt(0).performClick();
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FoodProductdetails.class.getName(), product.getComponent().getClassName());

        click(food, "Orari");
        // ShadowDialog tracks the most recently shown dialog, which is the schedule the tap
        // opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(food, "Harta");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString().startsWith("geo:42.656906,21.164746"));
    }

    // H16 A product tapped just before the profile is left opens nothing
    @Test
    public void productTappedBeforeLeavingOpensNothing() {
        ActivityController<BusinessProfile> controller = profile(1);
        android.support.v4.view.ViewPager pager = controller.get().findViewById(R.id.view_pager);
        // The products list lives inside a pager fragment that appears only after the load, so
        // both its existence and its rows are awaited.
        TestHost.waitFor(() -> pager.findViewById(R.id.business_products_RV) != null
                && ((RecyclerView) pager.findViewById(R.id.business_products_RV)).getChildCount() > 0);
        ((RecyclerView) pager.findViewById(R.id.business_products_RV)).getChildAt(0).performClick();
        // Pausing, stopping and destroying right after the tap leaves the screen before any
        // delayed navigation could run.
        controller.pause().stop().destroy();
        TestHost.settle(300);
        // A null next intent means nothing was started once the profile was gone.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
