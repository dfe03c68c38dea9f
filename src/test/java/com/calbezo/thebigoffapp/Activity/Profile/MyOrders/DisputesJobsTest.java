/*
 * Walks the order complaint flows in Robolectric: cancelling, asking to cancel a shipped order,
 * returns and repairs with evidence photos, the dispute chat and its timeline. Most tests start
 * from the orders list through OrdersJobsTest's helpers and move between screens with
 * TestHost.next. pick, complain, subReason and pickPhoto wrap the repeated steps of the reasons
 * lists and the photo picker. Results are checked on the server, through the order line's status
 * id from line and the dispute record from dispute. The status ids asserted are 3 after a cancel,
 * 20 for a cancel request, 18 for a return, 19 for a repair and 12 for a line left as it was.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders;

import static com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrdersJobsTest.line;
import static com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrdersJobsTest.orders;
import static com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrdersJobsTest.row;
import static com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrdersJobsTest.tap;
import static com.calbezo.thebigoffapp.TestHost.next;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calbezo.thebigoffapp.Activity.Product.ProductImageFullScreen;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.CancelledOrderActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.FinishOpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.InfoOpenDispute.InfoOpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeStartActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.RequireForCancel;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess.OpenDisputeChatActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess.OpenDisputeProcessModel;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess.OrderInProccssActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.RepairProduct.RepairProductActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.ReturnProduct.ReturnProductActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Jobs R6-R9: cancelling, opening a dispute with photos, following it in the chat, its timeline. */
@RunWith(RobolectricTestRunner.class)
public class DisputesJobsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        // LoginActivity stores the profile off the main thread; the chat's rows read it.
        waitFor(() -> new SQLiteManager(RuntimeEnvironment.getApplication()).getUserInfo() != null);
    }

    /**
     * Fetches the dispute record for one order line, with its reason text, photos and chat, to
     * check what the screens sent.
     */
    static OpenDisputeProcessModel dispute(int orderDetailsId) throws Exception {
        String auth = TestHost.auth();
        return ApiClient.getApiClient().create(ApiEndpoints.class).getOpenDisputeProcess("application/json", auth, orderDetailsId).execute().body();
    }

    /** Taps the row of a reasons list (dialog or screen) whose radio button reads name. */
    static void pick(RecyclerView list, String name) {
        // Waits until the list has bound its first rows.
        waitFor(() -> list.getChildCount() > 0);
        // Goes by adapter position rather than child views, because a row scrolled out of sight
        // has no view until it is scrolled to.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int pos = i;
            list.scrollToPosition(pos);
            // scrollToPosition binds the row on a later layout pass, so the holder is waited for
            // before its text is read.
            waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
            View row = list.findViewHolderForAdapterPosition(pos).itemView;
            if (texts(row).contains(name)) {
                // Tapping the matching row's relativ view selects that reason; the search stops at
                // the first match.
                tap(row.findViewById(R.id.relativ));
                return;
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    /** From the order's complaint button through the start screen to the reasons screen, picking one. */
    static void complain(int orderDetailsId, String reason) {
        // The complaint button on the given line's row leads to the start screen, whose continue
        // opens the reasons screen.
        tap(row(orders(), orderDetailsId).findViewById(R.id.btn_ankese_kerkese));
        tap(next(OpenDisputeStartActivity.class).findViewById(R.id.btn_vazhdo));
        OpenDisputeActivity reasons = next(OpenDisputeActivity.class);
        pick(reasons.findViewById(R.id.recycler_view), reason);
        // info_rimbursim is the reasons screen's continue; with a reason picked, the form for that
        // reason starts next.
        tap(reasons.findViewById(R.id.info_rimbursim));
    }

    /** Opens the screen's reasons dialog (its sub-reasons loaded first), picks one and closes it. */
    static void subReason(Activity screen, int spinnerId, String name) {
        // A 500 ms settle before the tap lets the sub-reasons load.
        TestHost.settle(500);
        tap(screen.findViewById(spinnerId));
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.recyclerView), name);
        // btn_anulo closes the dialog once a reason is picked.
        tap(d.findViewById(R.id.btn_anulo));
    }

    /** Taps the evidence photo and picks one image in the gallery that opens. */
    static void pickPhoto(Activity form) {
        tap(form.findViewById(R.id.image_upload_evidence));
        // The gallery request the form started; its result is fed back below.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // A content URI that the shadow content resolver is told to answer for, since no media
        // store exists under Robolectric.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20x20 PNG encoded in memory gives the URI readable image bytes.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier builds a new stream on each open, so the form can read the photo more than
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        Intent picked = new Intent();
        // The pick comes back as ClipData holding one URI, not as the intent's data.
        picked.setClipData(ClipData.newRawUri("photo", photo));
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, picked);
    }

    // R6 Cancel an order before it ships: the cancel dialog, then CancelledOrderActivity
    @Test
    public void cancelNewOrder() throws Exception {
        // Built here instead of through orders(), so the test can pause and resume this same
        // activity.
        ActivityController<MyOrdersActivity> orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().visible();
        RecyclerView list = orders.get().findViewById(R.id.recycler_view_history);
        waitFor(() -> list.getChildCount() > 0);
        tap(row(orders.get(), 1001).findViewById(R.id.btn_anulo));
        Dialog d = ShadowDialog.getLatestDialog();
        pick(d.findViewById(R.id.recyclerView), "Ndryshova mendje");
        // Inside the dialog, btn_anulo sends the cancel with the picked reason.
        tap(d.findViewById(R.id.btn_anulo));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Paused while CancelledOrderActivity is on top and resumed after its button, as the list
        // would be when the user comes back to it.
        orders.pause();
        tap(next(CancelledOrderActivity.class).findViewById(R.id.btn_anulo));
        orders.resume();
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        assertTrue(texts(row(orders.get(), 1001)).contains("E anuluar"));
        assertEquals(3, line(1001).getBuyTypeStatusID());
    }

    // R6 rule: the reason "Tjetër" needs a written reason
    @Test
    public void cancelForOtherReasonNeedsText() throws Exception {
        tap(row(orders(), 1002).findViewById(R.id.btn_anulo));
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> ((RecyclerView) d.findViewById(R.id.recyclerView)).getChildCount() > 0);
        tap(d.findViewById(R.id.btn_anulo)); // no reason picked: the server's refusal is shown
        waitFor(() -> "Zgjidhni një arsye.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog's progress bar is hidden again, so it can be sent again.
        assertEquals(View.GONE, d.findViewById(R.id.progress_bar).getVisibility());
        pick(d.findViewById(R.id.recyclerView), "Tjetër");
        // With Tjetër and no text, the refusal is shown at once; the toast is read without
        // waiting.
        tap(d.findViewById(R.id.btn_anulo));
        assertEquals("Shkruani arsyen", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.order_informata)).setText("Nuk e dua më.");
        tap(d.findViewById(R.id.btn_anulo));
        // Once the reason is accepted the dialog closes.
        waitFor(() -> !d.isShowing());
        assertEquals(3, line(1002).getBuyTypeStatusID());
        // The written reason ends up in the dispute's reason text.
        assertTrue(dispute(1002).getTheReasonForComplaint().contains("Nuk e dua më."));
    }

    // R6 Cancel a shipped order: RequireForCancel sends the request
    @Test
    public void requireCancelOfShippedOrder() throws Exception {
        // The cancel reason on the complaint path leads to RequireForCancel, not the cancel
        // dialog.
        complain(1006, "Anulo porosinë");
        RequireForCancel form = next(RequireForCancel.class);
        subReason(form, R.id.spinner_arsyet, "Gjeta çmim më të mirë");
        ((EditText) form.findViewById(R.id.txt_deshira)).setText("E gjeta më lirë.");
        tap(form.findViewById(R.id.btn_send));
        waitFor(form::isFinishing);
        // FinishOpenDisputeActivity follows a sent form.
        next(FinishOpenDisputeActivity.class);
        // Status 20 marks a cancel request.
        assertEquals(20, line(1006).getBuyTypeStatusID());
        assertTrue(dispute(1006).getTheReasonForComplaint().contains("E gjeta më lirë."));
    }

    // R7 Open a dispute: return a product, with an evidence photo
    @Test
    public void returnWithPhoto() throws Exception {
        complain(1007, "Kthe produktin");
        ReturnProductActivity form = next(ReturnProductActivity.class);
        // The return form's reasons view has the id spinner, not spinner_arsyet as on the other
        // forms.
        subReason(form, R.id.spinner, "Nuk më përshtatet");
        ((EditText) form.findViewById(R.id.txt_deshira)).setText("Është e vogël.");
        pickPhoto(form);
        tap(form.findViewById(R.id.btn_send));
        waitFor(form::isFinishing);
        next(FinishOpenDisputeActivity.class);
        assertEquals(18, line(1007).getBuyTypeStatusID());
        // The sent photo is stored as the dispute's Image1; the line moves to status 18.
        assertNotNull(dispute(1007).getImages().getImage1());
    }

    // R7 Open a dispute: repair under warranty, with an evidence photo
    @Test
    public void repairWithPhoto() throws Exception {
        complain(1009, "Riparim me garanci");
        RepairProductActivity form = next(RepairProductActivity.class);
        subReason(form, R.id.spinner_arsyet, "Nuk ndizet");
        ((EditText) form.findViewById(R.id.txt_deshira)).setText("Nuk ndizet fare.");
        pickPhoto(form);
        tap(form.findViewById(R.id.btn_send));
        waitFor(form::isFinishing);
        next(FinishOpenDisputeActivity.class);
        // A sent repair moves the line to status 19.
        assertEquals(19, line(1009).getBuyTypeStatusID());
        assertNotNull(dispute(1009).getImages().getImage1());
    }

    // R7 rule: a return needs at least one evidence photo
    @Test
    public void returnWithoutPhotoIsRefused() throws Exception {
        complain(1007, "Kthe produktin");
        ReturnProductActivity form = next(ReturnProductActivity.class);
        subReason(form, R.id.spinner, "Nuk më përshtatet");
        ((EditText) form.findViewById(R.id.txt_deshira)).setText("Është e vogël.");
        tap(form.findViewById(R.id.btn_send));
        // The missing photo is refused on the tap itself, so the toast is read without waiting.
        assertEquals("Ju duhet të zgjedhni së paku një foto për evidencë", ShadowToast.getTextOfLatestToast());
        // Gives any request time to land; the line must still be at 12.
        TestHost.settle(300);
        assertEquals(12, line(1007).getBuyTypeStatusID());
    }

    // R7 rule: the reasons screen needs a choice
    @Test
    public void reasonsScreenNeedsAChoice() {
        tap(row(orders(), 1007).findViewById(R.id.btn_ankese_kerkese));
        tap(next(OpenDisputeStartActivity.class).findViewById(R.id.btn_vazhdo));
        OpenDisputeActivity reasons = next(OpenDisputeActivity.class);
        waitFor(() -> ((RecyclerView) reasons.findViewById(R.id.recycler_view)).getChildCount() > 0);
        tap(reasons.findViewById(R.id.info_rimbursim));
        assertEquals("Duhet të selektoni opsionet", ShadowToast.getTextOfLatestToast());
        // No reason picked: a toast, and no next screen queued.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
    }

    // R8 Follow a dispute and chat
    @Test
    public void followDisputeAndChat() throws Exception {
        tap(row(orders(), 1013).findViewById(R.id.btn_ankese_kerkese));
        OrderInProccssActivity process = next(OrderInProccssActivity.class);
        waitFor(() -> texts(process.getWindow().getDecorView()).contains("Madhësia nuk më përshtatet."));
        tap(process.findViewById(R.id.historia));
        OpenDisputeChatActivity chat = next(OpenDisputeChatActivity.class);
        // The chat shows the message already stored for this dispute.
        assertTrue(texts(chat.getWindow().getDecorView()).contains("Faleminderit, po e shqyrtojmë kërkesën tuaj."));
        EditText input = chat.findViewById(R.id.editTextSend);
        input.setText("Kur vjen korrieri?");
        // The message is sent by a touch-up one pixel inside the field's right end at y 1, not by
        // a button tap.
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.getRight() - 1, 1, 0));
        waitFor(() -> texts(chat.findViewById(R.id.recyclerview)).contains("Kur vjen korrieri?"));
        // The sent text must be the last chat message on the server.
        assertEquals("Kur vjen korrieri?", dispute(1013).getChat().get(dispute(1013).getChat().size() - 1).getMessage());
    }

    // R8 The dispute's evidence photos open in the full-screen viewer
    @Test
    public void evidencePhotoOpensFullScreen() throws Exception {
        String auth = TestHost.auth();
        OpenDisputeActivity.OpenDisputePhotos photos = new OpenDisputeActivity.OpenDisputePhotos();
        // Only Image1 is set, holding the base64 of three bytes.
        photos.setImage1(Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT));
        ApiClient.getApiClient().create(ApiEndpoints.class).openDispute("application/json", auth, 1010, 7, "Ngjyra ndryshon.", photos).execute();
        tap(row(orders(), 1010).findViewById(R.id.btn_ankese_kerkese));
        OrderInProccssActivity process = next(OrderInProccssActivity.class);
        waitFor(() -> process.findViewById(R.id.deshmite).isShown());
        // With a single photo the second card stays hidden.
        assertFalse(process.findViewById(R.id.cv_2).isShown());
        tap(process.findViewById(R.id.cv_1));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductImageFullScreen.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the stored Image1 string as the first entry of urlImages.
        assertEquals(dispute(1010).getImages().getImage1(), viewer.getStringArrayListExtra("urlImages").get(0));
    }

    // R8 rule: no chat input while a cancel request is in process (status 20)
    @Test
    public void chatClosedDuringCancelRequest() {
        tap(row(orders(), 1015).findViewById(R.id.btn_ankese_kerkese));
        OrderInProccssActivity process = next(OrderInProccssActivity.class);
        waitFor(() -> texts(process.getWindow().getDecorView()).contains("Ndryshova mendje"));
        tap(process.findViewById(R.id.historia));
        // The chat screen opens, but its input field is disabled.
        assertFalse(next(OpenDisputeChatActivity.class).findViewById(R.id.editTextSend).isEnabled());
    }

    // R9 Dispute timeline
    @Test
    public void disputeTimeline() {
        tap(row(orders(), 1015).findViewById(R.id.btn_kerkesa_ankesa_informata));
        InfoOpenDisputeActivity info = next(InfoOpenDisputeActivity.class);
        RecyclerView list = info.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list).contains("Kërkesa për anulim u hap") && texts(list).contains("Kërkesa u refuzua"));
    }
}
