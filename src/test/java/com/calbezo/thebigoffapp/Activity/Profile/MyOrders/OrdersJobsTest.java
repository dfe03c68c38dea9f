package com.calbezo.thebigoffapp.Activity.Profile.MyOrders;

import static com.calbezo.thebigoffapp.TestHost.next;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderDetailsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderFeedBackActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderShipmentDetailsActivity;
import com.calbezo.thebigoffapp.Activity.NotificationService.MyService;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Jobs R1-R5 of the order history: list, details, rating, confirming receipt, deleting. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Before
    public void setUp() throws Exception {
        // Logging in before any screen is built matters: signed out, My orders shows only its
        // login overlay and no list.
        TestHost.start();
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
    }

    /** MyOrdersActivity as ProfileFragment's orders_holder starts it, with its list loaded. */
    static MyOrdersActivity orders() {
        // Waiting for both an adapter and a laid-out child means the server's list has arrived and
        // been bound, so callers can look up rows at once.
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return a;
    }

    /** The list row of an order line, scrolled into view. */
    static View row(MyOrdersActivity a, int orderDetailsId) {
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        // The adapter looks orders up by their details id as a string, so the int is turned into
        // text with "" + id.
        int pos = ((MyOrdersAdapter) list.getAdapter()).getPositionOfOrderDetailsID("" + orderDetailsId);
        list.scrollToPosition(pos);
        // RecyclerView creates holders only for laid-out positions, so after scrolling the test
        // polls until the holder for pos exists instead of reading it at once.
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A user's tap: only on a view that is shown. */
    static void tap(View v) {
        // Failing on a hidden view keeps a test from pressing a button the user could not reach;
        // the message names the view by its resource entry name, which needs the view to have an
        // id.
        assertTrue("not shown: " + v.getResources().getResourceEntryName(v.getId()), v.isShown());
        v.performClick();
    }

    /** The order history as the server now holds it. */
    static List<MyOrdersAdapter.OrderHistoryModel> history() throws Exception {
        String auth = TestHost.auth();
        // execute() runs the call on the test thread and waits, so the list is the server's state
        // at that moment, not the screen's.
        return ApiClient.getApiClient().create(ApiEndpoints.class).getOrderHistory("application/json", auth, 1).execute().body();
    }

    /** The order line as the server now holds it, or null when it is no longer in the history. */
    static MyOrdersAdapter.OrderHistoryModel line(int orderDetailsId) throws Exception {
        // Scans the whole history on each call and returns the first line with that details id, or
        // null when none matches.
        for (MyOrdersAdapter.OrderHistoryModel m : history()) if (m.getOrderDetailsID() == orderDetailsId) return m;
        return null;
    }

    // R1 My orders: list, then search
    @Test
    public void myOrdersListsAndSearches() throws Exception {
        MyOrdersActivity a = orders();
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        // The seeded history holds 18 lines; the same count is the starting point that the refresh
        // and delete tests lower to 17.
        assertEquals(18, list.getAdapter().getItemCount());
        List<MyOrdersAdapter.OrderHistoryModel> all = history();
        // Each server line must appear in some row with its order number, so nothing the server
        // holds is missing from the list.
        for (MyOrdersAdapter.OrderHistoryModel m : all)
            assertTrue(texts(row(a, m.getOrderDetailsID())).contains(m.getOrderNumber()));
        // Scrolled back up, each reused row shows only what its own status sets.
        for (int i = all.size() - 1; i >= 0; i--) {
            View r = row(a, all.get(i).getOrderDetailsID());
            int status = all.get(i).getBuyTypeStatusID();
            // Walking back from the end forces rows to be recycled; each assertion carries the
            // order number so a failure names the line whose row kept another line's state.
            assertEquals(all.get(i).getOrderNumber(), status == 10, r.findViewById(R.id.btn_kerkesa_ankesa_eperfunduar).isShown());
            assertEquals(all.get(i).getOrderNumber(), status == 17, r.findViewById(R.id.garancion_holder).isShown());
        }
        ((SearchView) a.findViewById(R.id.porosite_e_mia_search)).setQuery("BO-2024-0012", false);
        // setQuery with submit false still filters as text changes; exactly one line carries this
        // order number.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The adapter count changes before the filtered row is laid out, so a short settle lets
        // child 0 show the match.
        TestHost.settle(100);
        assertTrue(texts(list.getChildAt(0)).contains("BO-2024-0012"));
    }

    // R1 Pull to refresh reloads the list
    @Test
    public void pullToRefreshReloads() throws Exception {
        MyOrdersActivity a = orders();
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        String auth = TestHost.auth();
        ApiClient.getApiClient().create(ApiEndpoints.class).removeOrderHistory("application/json", auth, 1003).execute();
        // The pull gesture itself is the support library's: its listener is what the pull calls.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) pulled.get(a.findViewById(R.id.swipe_to_refresh));
        // Calling the listener directly is what a finished pull would do; the SwipeRefreshLayout
        // itself is not touched.
        refresh.onRefresh();
        refresh.onRefresh(); // pulled again before the first answer: each order is listed once
        // After the count first reaches 17, a second wait and assertion catch a late second answer
        // that would add lines again.
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        TestHost.settle(300);
        assertEquals(17, list.getAdapter().getItemCount());
    }

    // R1 An order's push notification opens My orders scrolled to that order
    @Test
    public void orderNotificationScrollsToItsOrder() {
        Map<String, String> data = new HashMap<>();
        data.put("meta_key", "OrderID");
        data.put("meta_value", "1017");
        data.put("title", "Ankesa");
        data.put("body", "Ankesa u regjistrua.");
        // A data-only message with an OrderID key and value 1017 is fed straight to the service,
        // which posts a notification.
        Robolectric.setupService(MyService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the one the service posts; its content intent is unwrapped from the
        // PendingIntent to start the activity the way a tap would.
        Intent tapped = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class, tapped).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The check relies on order 1017 being the last position in the seeded list, so a holder
        // there exists only if the list was scrolled to it.
        int last = list.getAdapter().getItemCount() - 1;
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(last);
        assertNotNull("the list is not scrolled to the order", shown);
        assertTrue(texts(shown.itemView).contains("BO-2024-0017"));
    }

    // R2 Order details and shipment details
    @Test
    public void rowOpensOrderAndShipmentDetails() throws Exception {
        // The server's line is read before the click, so the screens are compared against stored
        // values rather than what they show.
        MyOrdersAdapter.OrderHistoryModel m = line(1012);
        row(orders(), 1012).performClick();
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        String shown = texts(details.getWindow().getDecorView());
        for (String s : new String[]{m.getOrderNumber(), m.getTitle(), m.getSupplierBuyerName(), m.getBuyTypeStatusName()})
            assertTrue(s + " in " + shown, shown.contains(s));
        // line 1012: 2 at 349.00 with 10 % off, 314.10; the screen shows a gift line's price 0.01 lower
        assertEquals("314.09 \u20ac", ((TextView) details.findViewById(R.id.my_order_price)).getText().toString());
        // Locale.US keeps the decimal point a dot whatever the default locale is; the total is two
        // units at the shown price plus the line's taxes, so with taxes of 0 it would read 628.18
        // followed by the euro sign.
        assertEquals(String.format(Locale.US, "%.2f \u20ac", 2 * 314.09 + m.getTaxes()), ((TextView) details.findViewById(R.id.total)).getText().toString());
        // The details screen is still reachable after the shipment screen starts, because
        // Robolectric does not pause or destroy it on the next launch.
        tap(details.findViewById(R.id.te_dhenat_dergeses));
        shown = texts(next(OrderShipmentDetailsActivity.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains(m.getFullName()) && shown.contains(m.getCity() + ", " + m.getAddress()));
        tap(details.findViewById(R.id.te_dhenat_shitesit));
        // The seller row starts BusinessProfile through the application, so its intent is taken
        // from the application's shadow, and the SupplierID extra defaults to 0 when absent.
        Intent seller = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessProfile.class.getName(), seller.getComponent().getClassName());
        assertEquals(m.getSupplierID(), seller.getIntExtra("SupplierID", 0));
    }

    /** Confirms receipt of order line 1012 (status 17) through its row's button and the dialog. */
    static void confirm(MyOrdersActivity a) {
        tap(row(a, 1012).findViewById(R.id.btn_konfirmo));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is the only sign on screen that the server accepted the confirmation, so the
        // helper waits for it before the caller checks the server.
        waitFor(() -> "Porosia u konfirmua".equals(ShadowToast.getTextOfLatestToast()));
    }

    // R4 Confirm receipt
    @Test
    public void confirmReceiptCompletesTheOrder() throws Exception {
        confirm(orders());
        assertEquals(4, line(1012).getBuyTypeStatusID());
    }

    // R3 Rate an order: OrderDetails' Vlerëso opens OrderFeedBackActivity
    @Test
    public void rateFromOrderDetails() throws Exception {
        row(orders(), 1011).performClick();
        tap(next(OrderDetailsActivity.class).findViewById(R.id.btnFeedBack));
        OrderFeedBackActivity form = next(OrderFeedBackActivity.class);
        ((RatingBar) form.findViewById(R.id.rating_porosia)).setRating(4);
        ((RatingBar) form.findViewById(R.id.rating_shitesi)).setRating(5);
        ((RatingBar) form.findViewById(R.id.rating_shpejt)).setRating(2);
        tap(form.findViewById(R.id.btn_vlereso));
        // The thanks view becomes visible once the rating is sent, so waiting on it orders the
        // server read after the save.
        waitFor(() -> form.findViewById(R.id.thanks_for_rate).getVisibility() == View.VISIBLE);
        // Each RatingBar maps to one field of OrderRate: rating_porosia to product, rating_shitesi
        // to supplier and rating_shpejt to post office.
        OrderRate rate = line(1011).getOrderRate();
        assertEquals(4, rate.getRateForProduct());
        assertEquals(5, rate.getRateForSupplier());
        assertEquals(2, rate.getRateForPostOffice());
    }

    // R3 Rate an order: the feedback dialog after confirming receipt
    @Test
    public void ratingAfterConfirmIsStored() throws Exception {
        MyOrdersActivity a = orders();
        confirm(a);
        // After confirm() the latest dialog is the feedback dialog the activity opens, not the
        // confirmation dialog that was just pressed.
        Dialog feedback = ShadowDialog.getLatestDialog();
        // The dialog's rating views may not exist yet when it is first returned, so the test polls
        // for one before using any.
        waitFor(() -> feedback.findViewById(R.id.rating_porosia) != null);
        ((RatingBar) feedback.findViewById(R.id.rating_porosia)).setRating(5);
        ((RatingBar) feedback.findViewById(R.id.rating_shitesi)).setRating(4);
        ((RatingBar) feedback.findViewById(R.id.rating_shpejt)).setRating(3);
        tap(feedback.findViewById(R.id.btn_vlereso));
        // The activity finishes after the rating is sent, so waiting for isFinishing orders the
        // server read after the save.
        waitFor(a::isFinishing);
        OrderRate rate = line(1012).getOrderRate();
        assertEquals(5, rate.getRateForProduct());
        assertEquals(4, rate.getRateForSupplier());
        assertEquals(3, rate.getRateForPostOffice());
    }

    // R5 Delete an order from history
    @Test
    public void deleteRemovesTheOrderFromHistory() throws Exception {
        MyOrdersActivity a = orders();
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        // This dialog is the support-library AlertDialog, unlike confirm()'s framework
        // AlertDialog, so the next line needs the support cast to reach its button.
        tap(row(a, 1003).findViewById(R.id.remove_from_orders));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertNull(line(1003));
        assertNotNull(line(1004));
    }
}
