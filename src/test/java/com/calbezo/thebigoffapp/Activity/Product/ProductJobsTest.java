/*
 * Tests the product details screen and the direct-buy path in Robolectric, against TestHost's
 * server. Each test opens ProductDetails through product with the product fetched over the API and
 * waits for the similar-products block before tapping anything. Sizes and buttons are found by
 * their visible text through child and byText. Results are checked both on the views and on the
 * server through ApiEndpoints. The direct-order test hands its OrderActivity to CheckoutJobsTest's
 * toPayment and pay, so it waits on the same account address and payment methods those helpers
 * expect.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import static com.calbezo.thebigoffapp.TestHost.auth;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProducts;
import com.calbezo.thebigoffapp.Activity.Product.Order.CheckoutJobsTest;
import com.calbezo.thebigoffapp.Activity.Product.Order.OrderActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.Product.promotionalcode.PromotionalCodeResponds;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Endpoints used to fetch products and to check likes, the cart and order history on the
     * server.
     */
    private ApiEndpoints api;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /** ProductDetails as HomeFragment's product card opens it: the fetched product as "Item", from "default". */
    private ProductDetails open(String productId) throws Exception {
        // Most tests need only the activity; product keeps the controller for the test that
        // recreates it.
        return product(productId).get();
    }

    private ActivityController<ProductDetails> product(String productId) throws Exception {
        // The product as the home list returns it, fetched by its id in string form and passed
        // whole as the Item extra.
        ProductHome item = api.getHomeProductByID("application/json", auth(), productId).execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetails.class)
                .putExtra("from", "default").putExtra("Item", item);
        // setup runs create, start and resume; visible attaches the window, so clicks and
        // visibility checks behave as they would on a device.
        ActivityController<ProductDetails> controller = Robolectric.buildActivity(ProductDetails.class, intent).setup().visible();
        View similar = controller.get().findViewById(R.id.te_ngjajshme_holder);
        RecyclerView similarList = controller.get().findViewById(R.id.recyclerview_te_ngjajshme);
        // Tests start only once the similar-products block is visible and holds at least one row.
        waitFor(() -> similar.getVisibility() == View.VISIBLE && similarList.getChildCount() > 0);
        return controller;
    }

    private boolean liked(int productId) {
        try {
            // True when the first page of the signed-in user's likes contains productId; only page
            // 1 is checked.
            return api.getProductLikes(auth(), 1).execute().body().stream().anyMatch(p -> p.getProductID() == productId);
        } catch (Exception e) {
            // BooleanSupplier callers cannot take checked exceptions, so failures become assertion
            // errors.
            throw new AssertionError(e);
        }
    }

    private static View child(RecyclerView list, String text) {
        // A row matches when its text begins with the label and a line break, so its leading text
        // must be the whole label, not just start with it.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) return list.getChildAt(i);
        // The message lists every row's text, so a size that is missing is easy to spot.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static View byText(View view, String text) {
        // Depth-first search of the view tree: returns the first TextView whose whole text equals
        // text, or null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps "Bli tani" (orderProduct) for the given size and count, and brings up ProductOrderDirectActivity. */
    private ProductOrderDirectActivity buyNow(String productId, String size, int count) throws Exception {
        ProductDetails screen = open(productId);
        child(screen.findViewById(R.id.product_sizes_recycle_view), size).findViewById(R.id.text).performClick();
        // The quantity starts at 1 (see quantityStopsAtTheStock), so count 2 means one tap of plus
        // and count 1 means none.
        for (int i = 1; i < count; i++) screen.findViewById(R.id.product_plus).performClick();
        // The button is found by its label; if the label is missing, byText returns null and the
        // click throws.
        byText(screen.getWindow().getDecorView(), "Bli tani").performClick();
        return TestHost.next(ProductOrderDirectActivity.class);
    }

    // P1 View a product
    @Test
    public void showsTheProductAndPricesTheChosenSize() throws Exception {
        ProductDetails screen = open("1");
        // Name of the first similar product from the API, looked for on this screen and later on
        // the screen that its row opens.
        String similar = api.getSimilarProducts("application/json", auth(), 1).execute().body().get(0).getProductName();
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Fustan veror me lule\nModa Rina\n"));
        assertTrue(shown, shown.contains(similar));

        RecyclerView sizes = screen.findViewById(R.id.product_sizes_recycle_view);
        TextView price = screen.findViewById(R.id.product_new_price);
        child(sizes, "L").findViewById(R.id.text).performClick();
        // L and S show different prices, 35.92€ and 31.92€, written with no space before the sign,
        // unlike the order screens.
        assertEquals("35.92€", price.getText().toString());
        child(sizes, "S").findViewById(R.id.text).performClick();
        assertEquals("31.92€", price.getText().toString());

        ((RecyclerView) screen.findViewById(R.id.recyclerview_te_ngjajshme)).getChildAt(0).performClick();
        // Opening a similar product finishes this screen and starts a new ProductDetails for the
        // product tapped.
        waitFor(screen::isFinishing);
        ProductDetails other = TestHost.next(ProductDetails.class);
        assertTrue(texts(other.getWindow().getDecorView()).contains(similar + "\n"));
    }

    // P1 View a product: the quantity stops at the chosen variant's stock
    @Test
    public void quantityStopsAtTheStock() throws Exception {
        ProductDetails screen = open("3");
        child(screen.findViewById(R.id.product_sizes_recycle_view), "M").findViewById(R.id.text).performClick();
        // For product 3 in size M a quantity of 1 already equals the stock, so plus is refused and
        // the count stays 1.
        screen.findViewById(R.id.product_plus).performClick();
        assertEquals("Nuk ka produkte mjaftueshëm ne stok!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) screen.findViewById(R.id.product_quantity)).getText().toString());
    }

    // P2 Product info pages: attributes, transport, gift
    @Test
    public void opensTheAttributesTransportAndGiftPages() throws Exception {
        ProductDetails screen = open("2");
        screen.findViewById(R.id.detajet_eproduktit).performClick();
        // Runs the queued fragment transaction now, so the sheet can be found by its tag "tag"
        // straight away.
        screen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment attributes = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        // The attribute rows arrive after the sheet is shown, hence the wait.
        waitFor(() -> texts(attributes.getDialog().getWindow().getDecorView()).contains("Materiali"));
        assertTrue(texts(attributes.getDialog().getWindow().getDecorView()).contains("Pambuk"));

        screen.findViewById(R.id.menyra_dhe_koha_holder).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        // The transport sheet goes under its own tag, bottomdialog, so both sheets can be found at
        // once.
        DialogFragment transport = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottomdialog");
        waitFor(() -> texts(transport.getDialog().getWindow().getDecorView()).contains("Posta e Kosovës"));

        screen.findViewById(R.id.product_gift).performClick();
        ProductGiftActivity gift = TestHost.next(ProductGiftActivity.class);
        assertTrue(texts(gift.getWindow().getDecorView()).contains("Çantë dore e vogël"));

        screen.findViewById(R.id.shareproduct).performClick();
        // Sharing starts a chooser, and the real share intent is wrapped in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends in the product page path built from the item's slug.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/produkti/" + screen.item.getSlug()));
    }

    // P2 Product info pages: the attributes and transport sheets come back after a rotation
    @Test
    public void attributesAndTransportSheetsSurviveRotation() throws Exception {
        ActivityController<ProductDetails> controller = product("2");
        controller.get().findViewById(R.id.detajet_eproduktit).performClick();
        controller.get().findViewById(R.id.menyra_dhe_koha_holder).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // recreate destroys and rebuilds the activity as a rotation does; the fragment manager
        // must bring both sheets back under the same tags, and their content must load again.
        controller.recreate();
        // Looked up on the new activity's manager, not on the one that was torn down.
        DialogFragment attributes = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tag");
        DialogFragment transport = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("bottomdialog");
        waitFor(() -> texts(attributes.getDialog().getWindow().getDecorView()).contains("Materiali")
                && texts(transport.getDialog().getWindow().getDecorView()).contains("Posta e Kosovës"));
    }

    // P2 Product info pages: the attributes sheet closed before its rows arrive
    @Test
    public void attributesSheetClosedBeforeItsRows() throws Exception {
        ProductDetails screen = open("2");
        screen.findViewById(R.id.detajet_eproduktit).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment attributes = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        // Closed at once, before its attribute rows can have arrived.
        attributes.getDialog().findViewById(R.id.img_close).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        // Lets the pending load answer after the close; the sheet must still be gone.
        TestHost.settle(300);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    // P2 Product info pages: size guide (shoes) and warranty (phone)
    @Test
    public void opensTheSizeGuideAndWarrantyPages() throws Exception {
        ProductDetails shoes = open("16");
        // Product 16 shows the size guide holder; the guide's extra carries the shoe drawable id,
        // with 0 returned when the extra is absent.
        assertEquals(View.VISIBLE, shoes.findViewById(R.id.guida_madhesive_holder).getVisibility());
        shoes.findViewById(R.id.guida_madhesive_holder).performClick();
        assertEquals(R.drawable.guide_shoes, TestHost.next(GuidSizeActivity.class).getIntent().getIntExtra("GUID_SIZRE_INTENT", 0));

        ProductDetails phone = open("19");
        // Product 19 shows the warranty holder, and its text travels as a string extra.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.garancion_holder).getVisibility());
        phone.findViewById(R.id.garancion_holder).performClick();
        assertEquals("Garanci 2-vjeçare nga prodhuesi.", TestHost.next(WarrantyActivity.class).getIntent().getStringExtra("WORRENTY_INTENT"));
    }

    // P3 Like or unlike a product
    @Test
    public void likeAddsTheProductToTheFavourites() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ProductDetails screen = open("4");
        screen.findViewById(R.id.product_like).performClick();
        // Polls the server's likes until product 4 shows up, since the like is sent
        // asynchronously.
        waitFor(() -> liked(4));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.product_add_favourites), ShadowToast.getTextOfLatestToast());
    }

    // P3 login gate: a guest's like goes to LoginActivity for result 111, and is applied after login
    @Test
    public void guestLikesAfterLoggingIn() throws Exception {
        ProductDetails screen = open("4");
        screen.findViewById(R.id.product_like).performClick();
        // A guest's like starts LoginActivity for a result with request code 111.
        ShadowActivity.IntentForResult gate = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(111, gate.requestCode);

        // Robolectric does not run a started activity by itself, so LoginActivity is built by hand
        // from the captured intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate.intent).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(TestHost.EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(TestHost.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        // Hands the login's result code and intent back to the product screen as onActivityResult
        // would get them; the like must then reach the server.
        shadowOf(screen).receiveResult(gate.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> liked(4));
    }

    // P4 Add to cart
    @Test
    public void bagAddsTheChosenVariantToTheCart() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ProductDetails screen = open("1");
        RecyclerView sizes = screen.findViewById(R.id.product_sizes_recycle_view);
        child(sizes, "M").findViewById(R.id.text).performClick();
        screen.findViewById(R.id.product_plus).performClick();
        screen.findViewById(R.id.product_bag).performClick();
        String added = RuntimeEnvironment.getApplication().getString(R.string.produkt_u_shtua_ne_shporte);
        // The toast appears only after the server answers, hence the wait instead of a direct
        // read.
        waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        List<BasketProducts> cart = api.getFromCart("application/json", auth()).execute().body().getProductsInCart();
        assertEquals(1, cart.size());
        // Size M of product 1 is product details 105, and one tap of plus gives quantity 2.
        assertEquals(105, cart.get(0).getProductDetailsID());
        assertEquals(2, cart.get(0).getQuantity());
        // The basket badge counts lines, not units: one line holding two items shows 1.
        assertEquals("1", ((TextView) screen.findViewById(R.id.basket_size)).getText().toString());
    }

    // P5 Buy now: promo code, stock check, then OrderActivity From=Direct
    @Test
    public void buyNowAppliesTheCodeAndOpensTheOrder() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ProductOrderDirectActivity direct = buyNow("1", "M", 2);
        ((EditText) direct.findViewById(R.id.kodi_promocional)).setText("VERA20");
        direct.findViewById(R.id.apliko_kodi_promocional).performClick();
        // The code's row becomes visible once the code is applied.
        waitFor(() -> direct.findViewById(R.id.promotionalCode_holder).getVisibility() == View.VISIBLE);
        assertEquals("Kodi promocional u aplikua.", ShadowToast.getTextOfLatestToast());
        // Subtotal after the code, and a total 2.00 € higher: 51.07 + 2.00 = 53.07.
        assertEquals("51.07 €", ((TextView) direct.findViewById(R.id.totalsubtotali)).getText().toString());
        assertEquals("53.07 €", ((TextView) direct.findViewById(R.id.totalbasketprice)).getText().toString());

        direct.findViewById(R.id.porosit).performClick();
        // The order intent is not queued at once by the click, hence the wait before reading it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The direct order carries the details id, quantity and applied code to OrderActivity as
        // extras.
        assertEquals("Direct", order.getStringExtra("From"));
        assertEquals(105, order.getIntExtra("ProductDetailsID", 0));
        assertEquals(2, order.getIntExtra("ProductQuantity", 0));
        assertEquals("VERA20", ((PromotionalCodeResponds) order.getParcelableExtra("PromotionalCode")).getPromotionalCode());
    }

    // P9 Check out a direct order (From=Direct) with its promo code
    @Test
    public void directOrderIsPlacedWithItsCode() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ProductOrderDirectActivity direct = buyNow("1", "M", 2);
        ((EditText) direct.findViewById(R.id.kodi_promocional)).setText("VERA20");
        direct.findViewById(R.id.apliko_kodi_promocional).performClick();
        waitFor(() -> direct.findViewById(R.id.promotionalCode_holder).getVisibility() == View.VISIBLE);
        direct.findViewById(R.id.porosit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        OrderActivity order = TestHost.next(OrderActivity.class);
        // Reuses the cart checkout's steps, which wait on the same address and two payment
        // methods.
        CheckoutJobsTest.toPayment(order);
        CheckoutJobsTest.pay(order);

        // The newest history entry is at index 0 and must carry details 105, quantity 2 and the
        // code.
        MyOrdersAdapter.OrderHistoryModel line = api.getOrderHistory("application/json", auth(), 1).execute().body().get(0);
        assertEquals(105, line.getProductDetailsID());
        assertEquals(2, line.getQuantity());
        assertEquals("VERA20", line.getPromotionalCode());
    }
}
