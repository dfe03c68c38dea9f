/*
 * Drives cart checkout and address management end to end through Robolectric screens, against the
 * server TestHost starts. Results are checked through the same ApiEndpoints calls the app makes.
 * Every test begins with checkout, which signs in, puts one line into the cart over the API and
 * walks home, basket and OrderActivity until the review list shows that line. toPayment and pay
 * then move an OrderActivity through its address and payment steps. They are public static so
 * ProductJobsTest can run them on an OrderActivity it reached by buying directly. Checks poll with
 * waitFor or waitClock instead of sleeping for a fixed time.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import static com.calbezo.thebigoffapp.TestHost.auth;
import static android.os.Looper.getMainLooper;
import static com.calbezo.thebigoffapp.TestHost.next;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketActivity;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProductModel;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddAddressActivity;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddressModel;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddressesActivity;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.EditAddressActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;
import com.calbezo.thebigoffapp.server.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs P9-P10: checking out the cart, from the home screen's bag icon through OrderActivity. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Robolectric's application for the running test; the tests read queued started intents,
     * string resources and SharedPrefs through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Endpoints on ApiClient's client, used to set up and check server state directly instead of
     * through the screens.
     */
    private ApiEndpoints api;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    private List<AddressModel.AddressGet> addresses() throws Exception {
        // Sends the same JSON content type and auth header as the app; the tests index the result
        // so that address i matches row i of AddressesActivity.
        return api.getAddresess("application/json", auth()).execute().body();
    }

    /** Like waitFor, and moves the clock on too, for the screens' delayed steps. */
    public static void waitClock(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the paused main looper 100 ms forward, so runnables posted with a
            // delay come due before the condition is checked again.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Signed in with one line in the cart; launcher, home, bag icon, then the cart's "porosit": the first step. */
    private OrderActivity checkout(String email, String password) throws Exception {
        TestHost.logIn(email, password);
        // Product details 105 with quantity 1 is the single cart line the later waits expect, one
        // basket row and one review row; a non-200 answer stops the test here.
        assertEquals(200, api.addToCart("application/json", auth(), new BasketProductModel(105, null, null, 1)).execute().code());
        HomeActivity home = TestHost.launch();
        // Lets the home screen's start-up work finish; the loop after it then discards every
        // intent queued so far, so only intents started by the bag tap remain.
        TestHost.settle(300);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        home.findViewById(R.id.product_bag_home).performClick();
        BasketActivity basket = next(BasketActivity.class);
        // Waits until the basket has finished loading and shows exactly the line added above,
        // before porosit is tapped.
        waitFor(() -> basket.findViewById(R.id.progressbar).getVisibility() == View.GONE
                && ((RecyclerView) basket.findViewById(R.id.basket_product)).getChildCount() == 1);
        basket.findViewById(R.id.porosit).performClick();
        // The click does not queue OrderActivity's intent at once, hence the wait before taking
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        OrderActivity order = next(OrderActivity.class);
        // One bound review row means the order screen has loaded the cart line.
        waitFor(() -> ((RecyclerView) order.findViewById(R.id.recyclerview)).getChildCount() == 1);
        return order;
    }

    /** From the first step (address) to the payment step. */
    public static void toPayment(OrderActivity order) {
        TextView address = order.findViewById(R.id.text_adresa_edergimit);
        // Waits until the selected address of the signed-in account has loaded into the address
        // step.
        waitFor(() -> address.getText().toString().contains("Rruga Luan Haradinaj 15"));
        waitFor(() -> OrderActivity.orderPaymentArrayList.size() == 2); // the payment step lists what has loaded by then
        order.findViewById(R.id.btnVazhdo_shipping).performClick();
        // The payment list does not exist until its step is shown, so each poll checks for null
        // before counting its two rows.
        waitClock(() -> order.findViewById(R.id.recycler_view_payment) != null
                && ((RecyclerView) order.findViewById(R.id.recycler_view_payment)).getChildCount() == 2);
    }

    /** On the payment step: the second method (type 2), the terms, continue; until the accepted step shows. */
    public static void pay(OrderActivity order) {
        ((RecyclerView) order.findViewById(R.id.recycler_view_payment)).getChildAt(1).findViewById(R.id.item_payment).performClick();
        ((CheckBox) order.findViewById(R.id.checkbox_payment)).setChecked(true);
        // A method row is tapped and the terms box checked first, because continue refuses either
        // gap (see paymentNeedsAMethodAndTheTerms); the gif view marks the accepted step.
        order.findViewById(R.id.btnVazhdo_Payment).performClick();
        waitClock(() -> order.findViewById(R.id.gif) != null);
    }

    // P9 Check out: review and address -> payment -> accepted
    @Test
    public void checkoutPlacesTheOrderAndClearsTheCart() throws Exception {
        ShopServer server = TestHost.ownServer();
        // Created again after ownServer, because setUp built its instance before that call.
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
        OrderActivity order = checkout(TestHost.EMAIL, TestHost.PASSWORD);
        assertTrue(texts(order.findViewById(R.id.recyclerview)).contains("Fustan veror me lule\n31.92 €\n"));
        // The total is 2.00 € above the single line's price: 31.92 + 2.00 = 33.92.
        assertEquals("33.92 €", ((TextView) order.findViewById(R.id.totalbasketprice)).getText().toString());
        // History size before paying, so the check afterwards can ask for exactly one more entry.
        int before = api.getOrderHistory("application/json", auth(), 1).execute().body().size();
        toPayment(order);
        pay(order);

        List<?> history = api.getOrderHistory("application/json", auth(), 1).execute().body();
        assertEquals(before + 1, history.size());
        // The server keeps its data in a private JsonObject field db; reflection reads its Orders
        // array to see what the last placed order recorded.
        Field db = ShopServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray placed = ((JsonObject) db.get(server)).getAsJsonArray("Orders");
        // PaymentID 2 matches the second payment row that pay taps.
        assertEquals(2, placed.get(placed.size() - 1).getAsJsonObject().get("PaymentID").getAsInt());
        assertEquals(0, api.getFromCart("application/json", auth()).execute().body().getProductsInCart().size());
        // The cart count kept in SharedPrefs, stored as a string, is reset as well.
        assertEquals("0", SharedPrefs.getSharedPrefs(app).getUserNumberofproducts());
        // OrderActivity closes itself after a delay; waitClock moves the clock until it finishes,
        // and HomeActivity must be the next screen started.
        waitClock(() -> order.isFinishing());
        next(HomeActivity.class);
        assertEquals(app.getString(R.string.porosia_u_realizua_me_sukses), ShadowToast.getTextOfLatestToast());
    }

    // P9 Check out: the payment step asks for a method, then for the terms
    @Test
    public void paymentNeedsAMethodAndTheTerms() throws Exception {
        OrderActivity order = checkout(TestHost.EMAIL, TestHost.PASSWORD);
        toPayment(order);
        // Continue with nothing chosen: the missing method is reported first.
        order.findViewById(R.id.btnVazhdo_Payment).performClick();
        assertEquals(app.getString(R.string.payment_method), ShadowToast.getTextOfLatestToast());
        ((RecyclerView) order.findViewById(R.id.recycler_view_payment)).getChildAt(0).findViewById(R.id.item_payment).performClick();
        // With a method but the terms unchecked, the terms message follows; this shows the two
        // checks run in that order.
        order.findViewById(R.id.btnVazhdo_Payment).performClick();
        assertEquals(app.getString(R.string.kushtet_esherbimit), ShadowToast.getTextOfLatestToast());
    }

    // P9 Check out: no address, no payment step
    @Test
    public void checkoutWithoutAnAddressStops() throws Exception {
        // This account is expected to have no stored address, so the address step stays empty.
        OrderActivity order = checkout("drin.berisha@example.com", "Drin2020!");
        // Lets the address load finish before continue is tapped, so the refusal comes from an
        // empty result rather than a pending one.
        TestHost.settle(500);
        order.findViewById(R.id.btnVazhdo_shipping).performClick();
        assertEquals("Shtoni adresë për të vazhduar", ShadowToast.getTextOfLatestToast());
    }

    // P10 Manage addresses: choose another, add one (empty fields are refused)
    @Test
    public void addressesCanBeChosenAndAdded() throws Exception {
        OrderActivity order = checkout(TestHost.EMAIL, TestHost.PASSWORD);
        // Waits for OrderActivity's static countryCities to be filled before leaving for the
        // address screens.
        waitFor(() -> OrderActivity.countryCities != null);
        order.findViewById(R.id.rel_adresa).performClick();
        AddressesActivity list = next(AddressesActivity.class);
        RecyclerView rows = list.findViewById(R.id.rec);
        waitFor(() -> rows.getChildCount() == 2);
        // Tapping the second row selects that address; the wait polls the server until address 1
        // reports selected.
        rows.getChildAt(1).performClick();
        waitFor(() -> {
            try {
                return addresses().get(1).getSelected();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        list.findViewById(R.id.txt_add).performClick();
        AddAddressActivity add = next(AddAddressActivity.class);
        waitFor(() -> ((Spinner) add.findViewById(R.id.order_city)).getSelectedItem() != null);
        // Saving with every field empty sets an error on the name field and keeps the screen open.
        add.findViewById(R.id.btnVazhdo_shipping).performClick();
        assertEquals(app.getString(R.string.type_name), ((EditText) add.findViewById(R.id.order_name)).getError().toString());
        assertEquals(false, add.isFinishing());
        ((EditText) add.findViewById(R.id.order_name)).setText("Arta Krasniqi");
        ((EditText) add.findViewById(R.id.order_address_1)).setText("Rruga Agim Ramadani 3");
        ((EditText) add.findViewById(R.id.order_nr_telefonit)).setText("044333444");
        ((EditText) add.findViewById(R.id.order_nr_zipcode)).setText("20010");
        // With name, street, phone and zip filled in, saving succeeds and the screen closes.
        add.findViewById(R.id.btnVazhdo_shipping).performClick();
        waitFor(add::isFinishing);
        List<AddressModel.AddressGet> saved = addresses();
        // The two addresses listed before plus the new one, which comes last.
        assertEquals(3, saved.size());
        assertEquals("Rruga Agim Ramadani 3", saved.get(2).getStreetAddress());
        // The zip typed as text comes back from the server as the int 20010.
        assertEquals(20010, saved.get(2).getZipCode());
    }

    // P10 Manage addresses: edit one
    @Test
    public void addressCanBeEdited() throws Exception {
        OrderActivity order = checkout(TestHost.EMAIL, TestHost.PASSWORD);
        waitFor(() -> OrderActivity.countryCities != null);
        order.findViewById(R.id.rel_adresa).performClick();
        AddressesActivity list = next(AddressesActivity.class);
        RecyclerView rows = list.findViewById(R.id.rec);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.txt_edit).performClick();
        EditAddressActivity edit = next(EditAddressActivity.class);
        waitFor(() -> ((Spinner) edit.findViewById(R.id.order_city)).getSelectedItem() != null);
        ((EditText) edit.findViewById(R.id.order_address_1)).setText("Rruga Nëna Terezë 21");
        ((EditText) edit.findViewById(R.id.order_nr_zipcode)).setText("10010");
        // Saves the form with only street and zip changed; the wait then blocks until the edit
        // screen closes.
        edit.findViewById(R.id.btnEdit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Adresa u editua me sukses", ShadowToast.getTextOfLatestToast());
        AddressModel.AddressGet saved = addresses().get(0);
        assertEquals("Rruga Nëna Terezë 21", saved.getStreetAddress());
        // The contact name was not touched, so it keeps the value stored for address 0.
        assertEquals("Arta Krasniqi", saved.getContactName());
        // The fields left as they were keep the stored values.
        assertEquals("Kosovë", saved.getCountry());
        assertEquals("Prishtinë", saved.getCity());
        assertEquals(10010, saved.getZipCode());
    }

    // P10 Manage addresses: remove one
    @Test
    public void addressCanBeRemoved() throws Exception {
        OrderActivity order = checkout(TestHost.EMAIL, TestHost.PASSWORD);
        order.findViewById(R.id.rel_adresa).performClick();
        AddressesActivity list = next(AddressesActivity.class);
        RecyclerView rows = list.findViewById(R.id.rec);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.img_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the second row after confirming the dialog's positive button leaves one row on
        // screen and one address on the server.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, addresses().size());
        // The remaining address has UserDetailsID 1, so the row removed was the other one.
        assertEquals(1, addresses().get(0).getUserDetailsID());
    }
}
