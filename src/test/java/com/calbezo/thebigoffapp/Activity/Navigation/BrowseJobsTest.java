/*
 * Robolectric tests walk the browsing screens (home, search, new products, brands, the category
 * levels and the filter dialog) and compare what each shows with what the same server returns when
 * ApiEndpoints is called directly as a guest. Screens are reached either by tapping a home entry
 * point through fromHome() or by building the activity with the intent its caller would send, as
 * thirdCategory() does. On-screen text is read through TestHost.texts, treated here as
 * newline-ended lines. started() polls for the intent the app launched next and checks its target
 * class.
 */
package com.calbezo.thebigoffapp.Activity.Navigation;

import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.SearchView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends.BrandsNewActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.PrimaryCategories;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.PrimaryCategoryModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.SecondCategoryModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.ThirdCategoryFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.ThirdCategoryActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.SearchProductsActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewBusinessResponse;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProductActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProducts_SupplierWithProducts;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.SearchPlaceHolder;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Passed as the content-type and auth arguments of every direct call, so the expected lists
     * come from the server's guest view.
     */
    private static final String JSON = "application/json", GUEST = "bearer null";
    private ApiEndpoints api;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // A fresh endpoint proxy per test, created after the host has started.
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /** HomeActivity as SplashScreen opens it, once the first page of products is shown. */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view_products_home);
        // The adapter is null until the first response arrives, so both its presence and a
        // non-zero count are awaited before the screen is handed out.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Taps a home entry point and brings up the screen it opens. */
    private <T extends android.app.Activity> T fromHome(int entry, Class<T> screen) {
        // Each call builds a new HomeActivity, so every test starts from a freshly loaded home.
        home().findViewById(entry).performClick();
        return TestHost.next(screen);
    }

    /** The intent of the next started activity, once the app has started one. */
    private static Intent started(Class<?> screen) {
        // A one-element array gives the lambda a slot it can write, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the poll keeps the first
        // non-null one in the slot instead of reading it twice.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The shown row of a list that shows the given text as one of its lines. */
    private static android.view.View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (("\n" + texts(list.getChildAt(i))).contains("\n" + text + "\n")) return list.getChildAt(i);
        // The failure message lists every visible text so a missing row can be diagnosed.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    // H2 Browse home
    @Test
    public void homeShowsSlidersSearchHintAndPagesOfProducts() throws Exception {
        HomeActivity home = home();
        List<ProductHome.ProductHomeBasics> page1 = api.getHomeProducts(JSON, GUEST, 1, "", "").execute().body();
        // Page 2 is fetched only for its size, which the load-more check below adds to page 1.
        List<ProductHome.ProductHomeBasics> page2 = api.getHomeProducts(JSON, GUEST, 2, "", "").execute().body();
        RecyclerView grid = home.findViewById(R.id.recycler_view_products_home);
        // Before scrolling, the grid holds exactly the first page.
        assertEquals(page1.size(), grid.getAdapter().getItemCount());
        String card = texts(grid.getChildAt(0));
        // A card starts with the product name and ends with the percentage cut to an int: a
        // percentage of 30.0 must show as "- 30%".
        assertTrue(card, card.startsWith(page1.get(0).getProductName() + "\n") && card.endsWith("\n- " + (int) page1.get(0).getPercentage() + "%\n"));

        List<String> hints = new ArrayList<>();
        for (SearchPlaceHolder h : api.getSearchPlaceHolder(JSON, GUEST).execute().body()) hints.add(h.getPlaceHolder());
        TextView hint = home.findViewById(R.id.txt_search);
        // The hint may be any one of the server's placeholders, so the test only requires
        // membership.
        waitFor(() -> hints.contains(hint.getText().toString()));
        ViewPager slider = home.findViewById(R.id.viewPager);
        waitFor(() -> slider.getAdapter() != null);
        assertEquals(api.getHomeSliders(JSON, GUEST).execute().body().size(), slider.getAdapter().getCount());

        // Scrolling far past the end triggers the next page; the wait expects page 1 plus page 2
        // in the adapter.
        grid.scrollBy(0, 100_000);
        waitFor(() -> grid.getAdapter().getItemCount() == page1.size() + page2.size());
    }

    // H2 Browse home: offline, then pull to refresh once the network is back
    @Test
    public void offlineHomeShowsNoInternetAndPullToRefreshReloads() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so the connection can be restored for the refresh
        // below.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection when it starts.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        TestHost.settle(200);
        RecyclerView grid = home.findViewById(R.id.recycler_view_products_home);
        assertEquals("Nuk ka internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_nointernet).getVisibility());
        // The adapter exists but is empty while offline.
        assertEquals(0, grid.getAdapter().getItemCount());

        shadowOf(network).setActiveNetworkInfo(online);
        // SwipeRefreshLayout keeps its refresh listener in a private field; reflection fetches it
        // so the refresh can be fired as a pull would, and this depends on that field being named
        // mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_to_refresh))).onRefresh();
        int page1 = api.getHomeProducts(JSON, GUEST, 1, "", "").execute().body().size();
        // The refresh reloads the first page only, so its size is the expected count.
        waitFor(() -> grid.getAdapter().getItemCount() == page1);
        assertEquals(View.GONE, home.findViewById(R.id.home_nointernet).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    // H3 Search products
    @Test
    public void searchShowsMatchingProductsAndOpensOne() throws Exception {
        SearchProductsActivity search = fromHome(R.id.search_products_pannel, SearchProductsActivity.class);
        RecyclerView grid = search.findViewById(R.id.searched_products_RV);
        ((SearchView) search.findViewById(R.id.home_fragment_search_widget)).setQuery("atlete", false);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Settling lets the two rows lay out before their text is read.
        TestHost.settle(100);
        assertTrue(texts(grid), texts(grid).contains("Atlete vrapimi Runner") && texts(grid).contains("Atlete lëkure urbane"));

        row(grid, "Atlete lëkure urbane").performClick();
        // The product travels as the parcelable "Item" extra of the started intent.
        ProductHome item = started(ProductDetails.class).getParcelableExtra("Item");
        assertEquals("Atlete lëkure urbane", item.getProductName());

        ((SearchView) search.findViewById(R.id.home_fragment_search_widget)).setQuery("qwerty", false);
        // A query with no match must show the no-result toast and empty the grid.
        waitFor(() -> "Nuk u gjet asnje produkt".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    // H4 New products by supplier
    @Test
    public void newProductsShowSuppliersWithTheirProducts() throws Exception {
        NewProductActivity screen = fromHome(R.id.home_trendet, NewProductActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerview_big);
        waitFor(() -> rows.getChildCount() > 0);
        TestHost.settle(100);
        List<NewProducts_SupplierWithProducts> suppliers = api.getNewProducts(JSON, GUEST, 2, 1).execute().body().getSuppliers();
        String shown = texts(rows.getChildAt(0));
        // Each row shows two suppliers side by side, so the first row must contain the first two
        // names and the first supplier's first product.
        assertTrue(shown, shown.contains(suppliers.get(0).getSupplierName()) && shown.contains(suppliers.get(1).getSupplierName()));
        assertTrue(shown, shown.contains(suppliers.get(0).getSupplierProducts().get(0).getProductName()));

        // The second button of the first row belongs to the second supplier, so it must open that
        // supplier's profile by id.
        rows.getChildAt(0).findViewById(R.id.shiko_2).performClick();
        assertEquals(suppliers.get(1).getSupplierID(), started(BusinessProfile.class).getIntExtra("SupplierID", 0));

        // Scrolled to its end, the list shows each of the 8 businesses with new products, two a row.
        java.util.Set<String> names = new java.util.HashSet<>();
        // Bounded to 20 drags so a short list fails instead of looping; it stops early once 8
        // distinct names are collected, and the set drops names seen on several passes.
        for (int drags = 0; drags < 20 && names.size() < 8; drags++) {
            for (int c = 0; c < rows.getChildCount(); c++)
                for (int name : new int[]{R.id.txt_1, R.id.txt_2}) names.add(((TextView) rows.getChildAt(c).findViewById(name)).getText().toString());
            TestHost.dragUp(rows);
        }
        // The message shows which names were collected if fewer than 8 appeared.
        assertEquals(names.toString(), 8, names.size());
    }

    // H5 Brands
    @Test
    public void brandsShowPremiumStripAndGridOfSuppliers() throws Exception {
        BrandsNewActivity screen = fromHome(R.id.home_brendet, BrandsNewActivity.class);
        NewBusinessResponse brands = api.getNewBusinessResponse("application/x-www-form-urlencoded", GUEST, "", 1, 1).execute().body();
        RecyclerView outer = screen.findViewById(R.id.recyclerView);
        // The outer list has two rows, the premium strip and the normal grid, each a nested
        // RecyclerView under the same id; the wait also needs the grid to have rows.
        waitFor(() -> outer.getChildCount() == 2 && ((RecyclerView) outer.getChildAt(1).findViewById(R.id.recyclerView)).getChildCount() > 0);
        TestHost.settle(100);
        RecyclerView strip = outer.getChildAt(0).findViewById(R.id.recyclerView);
        RecyclerView grid = outer.getChildAt(1).findViewById(R.id.recyclerView);
        // The strip's item count must equal the number of premium suppliers.
        assertEquals(brands.getSuppliersPremium().size(), strip.getAdapter().getItemCount());
        NewProducts_SupplierWithProducts first = brands.getSuppliersNormal().get(0);
        assertTrue(texts(grid), texts(grid).startsWith(first.getSupplierName() + "\n"));

        grid.getChildAt(0).performClick();
        // Tapping the first grid item opens the profile of the first normal supplier.
        assertEquals(first.getSupplierID(), started(BusinessProfile.class).getIntExtra("SupplierID", 0));
    }

    // H6 Browse categories
    @Test
    public void categoriesShowSecondLevelOfTheChosenPrimary() throws Exception {
        PrimaryCategories screen = fromHome(R.id.home_kategorite, PrimaryCategories.class);
        List<PrimaryCategoryModel> primaries = api.getPrimaryCategories("application/x-www-form-urlencoded", GUEST).execute().body();
        TextView name = screen.findViewById(R.id.kategori), count = screen.findViewById(R.id.nr_kategori);
        // The header defaults to the first primary category and shows a non-empty count before the
        // test picks another one.
        waitFor(() -> name.getText().toString().equals(primaries.get(0).getName()) && count.length() > 0);

        android.widget.ListView list = screen.findViewById(R.id.preferences);
        // performItemClick at position 1 selects the second primary category as a user tap would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        List<SecondCategoryModel> seconds = api.getSecondCategories("application/x-www-form-urlencoded", GUEST,
                Integer.valueOf(primaries.get(1).getCategoryPrimaryID())).execute().body();
        RecyclerView grid = screen.findViewById(R.id.secondary_categories);
        waitFor(() -> texts(grid).startsWith(seconds.get(0).getName() + "\n"));
        assertEquals(primaries.get(1).getName(), name.getText().toString());
        // The count label is the number of second-level categories of the chosen primary, as text.
        assertEquals(String.valueOf(seconds.size()), count.getText().toString());

        grid.getChildAt(0).performClick();
        // The second-level id travels as the SECOND_CATEGORY_ID extra; 0 is only the default when
        // it is absent.
        assertEquals(seconds.get(0).getCategorySecondaryID(), started(ThirdCategoryActivity.class).getIntExtra("SECOND_CATEGORY_ID", 0));
    }

    /** ThirdCategoryActivity as PrimaryCategories opens it for "Veshje për femra". */
    private ActivityController<ThirdCategoryActivity> thirdCategory() {
        // An Integer argument selects putExtra's Serializable overload under Java's rules, since
        // no unboxing is needed for it to apply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdCategoryActivity.class).putExtra("SECOND_CATEGORY_ID", Integer.valueOf(1));
        ActivityController<ThirdCategoryActivity> controller = Robolectric.buildActivity(ThirdCategoryActivity.class, intent).setup().visible();
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        // Tabs are built from the server's answer, so the helper returns only once at least one
        // exists.
        waitFor(() -> tabs.getTabCount() > 0);
        return controller;
    }

    /** The fragment of the tab of the given third-level category. */
    private static ThirdCategoryFragment tab(ThirdCategoryActivity screen, int subCategoryId) {
        // Every fragment in the manager is cast, so this relies on all of them being
        // ThirdCategoryFragment.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (((ThirdCategoryFragment) f).subCategoryId == subCategoryId) return (ThirdCategoryFragment) f;
        // Null while no tab for that id is attached, which callers use as a wait condition.
        return null;
    }

    // H7 Products of a third-level category
    @Test
    public void thirdCategoryTabsShowTheirProducts() throws Exception {
        ThirdCategoryActivity screen = thirdCategory().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("Fustane", tabs.getTabAt(0).getText().toString());
        assertEquals("Bluza", tabs.getTabAt(1).getText().toString());
        List<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.ProductCategoriesModel> dresses =
                api.getSubCategoryProduct(JSON, GUEST, 1, "1", "", 1, new HashMap<>()).execute().body();
        ViewPager pager = screen.findViewById(R.id.third_category_viewpager);
        waitFor(() -> pager.getChildCount() > 0 && texts(pager).contains(dresses.get(0).getProductName()));

        RecyclerView grid = tab(screen, 1).getView().findViewById(R.id.products);
        int page2 = api.getSubCategoryProduct(JSON, GUEST, 1, "1", "", 2, new HashMap<>()).execute().body().size();
        // Before dragging, the tab's grid holds exactly the first page.
        assertEquals(dresses.size(), grid.getAdapter().getItemCount());
        TestHost.dragUp(grid);
        // The drag loads the next page, so the count grows to both pages together.
        waitFor(() -> grid.getAdapter().getItemCount() == dresses.size() + page2);

        tabs.getTabAt(1).select();
        waitFor(() -> texts(pager).contains("Bluzë mëndafshi"));
        // The pager's last child is taken as the newly selected blouses page.
        RecyclerView blouses = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.products);
        row(blouses, "Bluzë mëndafshi").performClick();
        ProductHome item = started(ProductDetails.class).getParcelableExtra("Item");
        assertEquals("Bluzë mëndafshi", item.getProductName());
    }

    /** Opens the filter dialog and taps the colour swatch at the given place, a size and a material. */
    private static Dialog pick(ThirdCategoryActivity screen, int color, String size, String material) {
        screen.findViewById(R.id.btn_filter).performClick();
        // The filter dialog is the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestHost.settle(100);
        RecyclerView colors = dialog.findViewById(R.id.recFilterColors);
        // The swatch is found by adapter position; findViewHolderForAdapterPosition returns null
        // if that position is not laid out, so the short settle above comes first.
        colors.findViewHolderForAdapterPosition(color).itemView.findViewById(R.id.product_color_view).performClick();
        row(dialog.findViewById(R.id.recFilterMadhesite), size).findViewById(R.id.text).performClick();
        // row() matches whole lines, so a size or material is never picked by a partial name.
        row(dialog.findViewById(R.id.recMateriali), material).findViewById(R.id.text).performClick();
        TestHost.settle(100);
        return dialog;
    }

    // H8 Filter dialog of a third-level category: single choices, and Filtro reloads the tab's list with them
    @Test
    public void filterDialogPicksFilterTheTabsProducts() {
        ThirdCategoryActivity screen = thirdCategory().get();
        ViewPager pager = screen.findViewById(R.id.third_category_viewpager);
        waitFor(() -> pager.getChildCount() > 0);
        TestHost.settle(100);
        Dialog dialog = pick(screen, 5, "M", "Poliestër"); // black
        String shown = texts(dialog.getWindow().getDecorView());
        // The dialog lists the sizes in order and also offers the other materials.
        assertTrue(shown, shown.contains("S\nM\nL\n") && shown.contains("Mëndafsh") && shown.contains("Najlon"));
        // The price range label ends with the euro sign.
        assertTrue(shown, ((TextView) dialog.findViewById(R.id.minVal)).getText().toString().endsWith("€"));
        RecyclerView sizes = dialog.findViewById(R.id.recFilterMadhesite);
        // Single choice: only the picked size is drawn in the dark colour and the other sizes keep
        // the light one.
        assertEquals(Color.parseColor("#2b2b2b"), ((TextView) row(sizes, "M").findViewById(R.id.text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#cecece"), ((TextView) row(sizes, "S").findViewById(R.id.text)).getCurrentTextColor());

        dialog.findViewById(R.id.btnFilter).performClick();
        // Pressing Filtro must close the dialog.
        assertTrue(!dialog.isShowing());
        RecyclerView grid = tab(screen, 1).getView().findViewById(R.id.products);
        // Of the dresses, only "Fustan me pika" is of polyester in black, size M; "Fustan midi me palë" is of polyester in blue.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && texts(grid).contains("\nFustan me pika\n"));

        pick(screen, 4, "M", "Poliestër").findViewById(R.id.btnFilter).performClick(); // green: the green dress is of silk
        // An empty filtered result is shown through the tab's no-product label.
        waitFor(() -> tab(screen, 1).getView().findViewById(R.id.txt_no_product).getVisibility() == View.VISIBLE);
        // The grid read before the second filter is still the tab's list, now emptied.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    // H7-H8 A rotated third-level category shows its tab's products again, and Filtro still filters them
    @Test
    public void thirdCategoryKeepsItsTabsAndFilterAfterRotation() {
        ActivityController<ThirdCategoryActivity> controller = thirdCategory();
        // Waits until the tab's view exists so the recreate happens after the first load.
        waitFor(() -> tab(controller.get(), 1) != null && tab(controller.get(), 1).getView() != null);
        // After recreate the tab fragment is restored and must fetch its products again before
        // filtering.
        controller.recreate();
        ThirdCategoryActivity screen = controller.get();
        waitFor(() -> tab(screen, 1).getView() != null && ((RecyclerView) tab(screen, 1).getView().findViewById(R.id.products)).getChildCount() > 0);
        TestHost.settle(100);
        pick(screen, 5, "M", "Poliestër").findViewById(R.id.btnFilter).performClick(); // black
        RecyclerView grid = tab(screen, 1).getView().findViewById(R.id.products);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && texts(grid).contains("\nFustan me pika\n"));
    }

    // H7 A product tapped just before the category is left opens nothing
    @Test
    public void productTappedBeforeLeavingOpensNothing() {
        ActivityController<ThirdCategoryActivity> controller = thirdCategory();
        waitFor(() -> tab(controller.get(), 1) != null && tab(controller.get(), 1).getView() != null
                && ((RecyclerView) tab(controller.get(), 1).getView().findViewById(R.id.products)).getChildCount() > 0);
        ((RecyclerView) tab(controller.get(), 1).getView().findViewById(R.id.products)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().cancel(); // Back closes the loading dialog, Back again leaves
        // The screen is torn down right after the tap, before any delayed navigation could run.
        controller.pause().stop().destroy();
        TestHost.settle(300);
        // Nothing may be started once the category screen is gone.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // H7 A tab whose products can't be loaded hides its loading bar
    @Test
    public void tabHidesItsLoadingBarWhenTheProductsFail() throws Exception {
        // The test takes a server handle of its own so it can stop it below.
        ShopServer server = TestHost.ownServer();
        ActivityController<ThirdCategoryActivity> controller = thirdCategory();
        waitFor(() -> tab(controller.get(), 1) != null && tab(controller.get(), 1).getView() != null
                && ((RecyclerView) tab(controller.get(), 1).getView().findViewById(R.id.products)).getChildCount() > 0);
        server.stop();
        // Pausing and resuming makes the tab load again, now against a stopped server.
        controller.pause().resume();
        View bar = tab(controller.get(), 1).getView().findViewById(R.id.progress_bar);
        // The bar shows while the request is pending and must be hidden once it fails.
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitFor(() -> bar.getVisibility() == View.GONE);
    }
}
