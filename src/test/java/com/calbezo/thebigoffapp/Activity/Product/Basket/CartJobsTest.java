/*
 * Tests the basket screen reached from the home bag icon: basket() signs in, adds the given
 * variant IDs to the server cart one unit each, opens BasketActivity through fromHome and waits
 * until loaded reports that the cart's answer arrived. The tests then act on rows, dialogs and the
 * promo code field, and check both the shown text and the server's cart through cart(). Expected
 * prices and toasts are the test server's seeded data for variants 105 and 110. Because the basket
 * list may still hold lines from an earlier screen, loaded requires both the progress bar gone and
 * the exact row count.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import static com.calbezo.thebigoffapp.TestHost.auth;
import static com.calbezo.thebigoffapp.TestHost.next;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs P6-P8: the cart, reached as the user reaches it, from the home screen's bag icon. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * The application whose queue of started activities the tests read and drain.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiEndpoints api;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    private List<BasketProducts> cart() throws Exception {
        // The server's view of the current user's cart, independent of what the screen shows.
        return api.getFromCart("application/json", auth()).execute().body().getProductsInCart();
    }

    /** Signed in with the given variants in the cart; from the launcher to the home screen, then its bag icon. */
    private BasketActivity basket(int... variants) throws Exception {
        // Signing in first makes the added lines belong to the seeded user's cart.
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        for (int variant : variants)
            assertEquals(200, api.addToCart("application/json", auth(), new BasketProductModel(variant, null, null, 1)).execute().code());
        BasketActivity basket = fromHome();
        // The row count waited for is the number of variants added, for example one row for
        // basket(105).
        waitFor(() -> loaded(basket, variants.length));
        return basket;
    }

    /** From the launcher to the home screen, then its bag icon. */
    private BasketActivity fromHome() {
        HomeActivity home = TestHost.launch();
        // Launching can start other activities; after a 300 ms settle they are all drained so
        // next() picks up the basket the bag icon starts.
        TestHost.settle(300);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        home.findViewById(R.id.product_bag_home).performClick();
        return next(BasketActivity.class);
    }

    /** The cart's answer has come (the list alone may still hold the last screen's lines: it is static). */
    private static boolean loaded(BasketActivity basket, int lines) {
        // Both checks are needed: a matching row count alone could come from the last screen's
        // lines, and a hidden progress bar alone could come before the rows are laid out.
        return basket.findViewById(R.id.progressbar).getVisibility() == View.GONE
                && ((RecyclerView) basket.findViewById(R.id.basket_product)).getChildCount() == lines;
    }

    private static View row(BasketActivity basket, int index) {
        // Indexes laid-out children, not adapter positions, and gives null if that row is not on
        // screen.
        return ((RecyclerView) basket.findViewById(R.id.basket_product)).getChildAt(index);
    }

    // P6 Cart: view, change quantity, open the product, remove
    @Test
    public void cartShowsRaisesAndRemovesALine() throws Exception {
        BasketActivity basket = basket(105);
        // The row shows the product name and, on the next line, its price with a euro sign.
        assertTrue(texts(row(basket, 0)).contains("Fustan veror me lule\n31.92€\n"));
        // The total, 33.92, is 2.00 more than the single line's 31.92.
        assertEquals("33.92 €", ((TextView) basket.findViewById(R.id.totalbasketprice)).getText().toString());

        // The plus button raises the line's quantity on the server as well as on screen.
        row(basket, 0).findViewById(R.id.product_plus_basket).performClick();
        waitFor(() -> "2".contentEquals(((TextView) row(basket, 0).findViewById(R.id.product_quantity_basket)).getText()));
        assertEquals(2, cart().get(0).getQuantity());

        // Tapping the product image opens ProductDetails for that line.
        row(basket, 0).findViewById(R.id.product_basket_image).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(texts(next(ProductDetails.class).getWindow().getDecorView()).contains("Fustan veror me lule\n"));

        // The close button asks for confirmation; the positive button removes the line.
        row(basket, 0).findViewById(R.id.product_basket_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> basket.findViewById(R.id.nopruductbasket).getVisibility() == View.VISIBLE);
        // Once the empty view shows, the server's cart must be empty too.
        assertEquals(0, cart().size());
    }

    // P6 Cart: the next user to sign in sees only their own cart
    @Test
    public void cartOfTheNextUserHoldsNoOtherLines() throws Exception {
        basket(105);
        // A second seeded account signs in without the cart being cleared first.
        TestHost.logIn("drin.berisha@example.com", "Drin2020!");
        BasketActivity basket = fromHome();
        waitFor(() -> basket.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, basket.findViewById(R.id.nopruductbasket).getVisibility());
        // The list must not be shown to the second user at all.
        assertTrue(!basket.findViewById(R.id.basket_product).isShown());
    }

    // P6 Cart: a quantity above the stock is refused
    @Test
    public void cartRefusesAQuantityAboveTheStock() throws Exception {
        // Variant 110 has no stock for a second unit.
        BasketActivity basket = basket(110);
        row(basket, 0).findViewById(R.id.product_plus_basket).performClick();
        waitFor(() -> "Nuk ka në stok".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the line stays at quantity 1, both on screen and on the server.
        assertEquals("1", ((TextView) row(basket, 0).findViewById(R.id.product_quantity_basket)).getText().toString());
        assertEquals(1, cart().get(0).getQuantity());
    }

    // P7 Promo code in the cart
    @Test
    public void promoCodeDiscountsTheSupplierLines() throws Exception {
        BasketActivity basket = basket(105);
        ((EditText) basket.findViewById(R.id.kodi_promocional)).setText("VERA20");
        basket.findViewById(R.id.apliko_kodi_promocional).performClick();
        // The promo code row appears only once the code is accepted.
        waitFor(() -> basket.findViewById(R.id.promotionalCode_holder).getVisibility() == View.VISIBLE);
        assertEquals("Kodi promocional u aplikua: 20% zbritje.", ShadowToast.getTextOfLatestToast());
        assertEquals("VERA20", cart().get(0).getPromotionalCode());
        // The line's 31.92 less 20% is 25.536, shown as 25.54.
        assertEquals("25.54 €", ((TextView) basket.findViewById(R.id.totalsubtotali)).getText().toString());

        row(basket, 0).findViewById(R.id.product_plus_basket).performClick();
        waitFor(() -> "2".contentEquals(((TextView) row(basket, 0).findViewById(R.id.product_quantity_basket)).getText()));
        // With two units the discount applies to the line total: 63.84 less 20% is 51.072, shown
        // as 51.07, not twice 25.54.
        assertEquals("51.07 €", ((TextView) basket.findViewById(R.id.totalsubtotali)).getText().toString());
    }

    // P7 Promo code in the cart: an unknown code
    @Test
    public void unknownPromoCodeIsRefused() throws Exception {
        BasketActivity basket = basket(105);
        ((EditText) basket.findViewById(R.id.kodi_promocional)).setText("ASNJE");
        basket.findViewById(R.id.apliko_kodi_promocional).performClick();
        waitFor(() -> "Kodi promocional nuk është i vlefshëm.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the promo code row hidden and no code stored on the server line.
        assertEquals(View.GONE, basket.findViewById(R.id.promotionalCode_holder).getVisibility());
        assertEquals(null, cart().get(0).getPromotionalCode());
    }

    // P8 Supplier coupons on a cart line (no more than the user holds: 2)
    @Test
    public void couponIsReservedOnTheLine() throws Exception {
        BasketActivity basket = basket(105);
        // Opens the supplier coupon dialog for the first line.
        row(basket, 0).findViewById(R.id.coupons_holder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView coupons = dialog.findViewById(R.id.product_item_coupons_list);
        waitFor(() -> coupons.getChildCount() > 0);
        // The first coupon is selected, then raised twice to 2, the number the user holds.
        coupons.getChildAt(0).performClick();
        coupons.getChildAt(0).findViewById(R.id.up).performClick();
        coupons.getChildAt(0).findViewById(R.id.up).performClick();
        assertEquals("2", ((TextView) coupons.getChildAt(0).findViewById(R.id.count)).getText().toString());
        dialog.findViewById(R.id.btn_vazhdo).performClick();
        // The dialog reports the server's answer as a toast showing the status code.
        waitFor(() -> "200".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming the coupons starts a new BasketActivity, so the checks below read that new
        // screen.
        BasketActivity again = next(BasketActivity.class);
        waitFor(() -> row(again, 0) != null && "+2".contentEquals(((TextView) row(again, 0).findViewById(R.id.coupon_size)).getText()));
        // Two coupons take 10.00 off, and 31.92 less 10.00 leaves the 21.92 subtotal.
        assertEquals("- 10.00 €", ((TextView) again.findViewById(R.id.totalkuponat)).getText().toString());
        assertEquals("21.92 €", ((TextView) again.findViewById(R.id.totalsubtotali)).getText().toString());
    }

    // P6 Cart login gate: a guest logs in from the cart's overlay (request 111), then the cart loads
    @Test
    public void guestCartLoadsAfterLoggingIn() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        // The line is added while signed in, then the session is dropped, so the server cart holds
        // a line the guest screen cannot yet see.
        api.addToCart("application/json", auth(), new BasketProductModel(105, null, null, 1)).execute();
        SharedPrefs.getSharedPrefs(app).logout();
        BasketActivity basket = fromHome();
        // As a guest the basket shows its login overlay.
        assertEquals(View.VISIBLE, basket.findViewById(R.id.login_view).getVisibility());

        basket.findViewById(R.id.button_login).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(basket).getNextStartedActivityForResult();
        // Compared without masking the upper bits, unlike the tab gate, so the code here is
        // exactly 111.
        assertEquals(111, gate.requestCode);
        // LoginActivity is built with the gate's intent and signed in through its own form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate.intent).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(TestHost.EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(TestHost.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishes once the sign-in succeeds, which is when its result is set.
        waitFor(login::isFinishing);
        // Its actual result code and intent are handed back to the basket, as Android would on
        // return.
        shadowOf(basket).receiveResult(gate.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // After the result, the basket must load the one line added before the logout.
        waitFor(() -> loaded(basket, 1));
        assertTrue(texts(row(basket, 0)).contains("Fustan veror me lule"));
        assertEquals(View.GONE, basket.findViewById(R.id.login_view).getVisibility());
    }
}
