/*
 * Tests the notifications tab from a signed-in launch: setUp logs in, keeps the authorization
 * header, launches home through TestHost.launch, taps the notifications frame and waits for the
 * first page. One test taps a row and checks the BusinessProfile intent it starts and the unseen
 * count the server then reports; the other deletes a row through its confirmation dialog and
 * checks it is gone from both the adapter and the server's first page. The expected counts, 10
 * rows and 4 unseen, are the test server's seeded notifications.
 */
package com.calbezo.thebigoffapp.Activity.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * The notifications list set up in setUp and used by both tests.
     */
    private RecyclerView list;
    /**
     * Captured once after sign-in so the tests can query the server as the same user.
     */
    private String auth;

    /** Logged in, the app started from the launcher, the notifications tab tapped, the first page shown. */
    @Before
    public void setUp() throws Exception {
        TestHost.start();
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        auth = TestHost.auth();
        HomeActivity home = TestHost.launch();
        home.findViewById(R.id.notificationflayout).performClick();
        // A 200 ms settle lets the tab's fragment come up before its list is looked up.
        TestHost.settle(200);
        list = home.findViewById(R.id.notification_list);
        // The list is empty until the first page arrives.
        TestHost.waitFor(() -> list.getChildCount() > 0);
    }

    // H15 Notifications tab: the list from the server; a tap opens its screen and marks it seen
    @Test
    public void listOpenAndMarkSeen() throws Exception {
        // The seeded user's first page holds 10 notifications.
        assertEquals(10, list.getAdapter().getItemCount());
        // Read through the view holder at adapter position 0, which is the first notification
        // whatever the scroll.
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_title);
        assertEquals("Zbritje 20% në Moda Rina", title.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessProfile.class.getName(), opened.getComponent().getClassName());
        // The SupplierID extra must be 1; the default of 0 shows when the extra is missing.
        assertEquals(1, opened.getIntExtra("SupplierID", 0));
        TestHost.settle(0); // the seen request and the badge's refresh go out together, in either order
        ApiEndpoints api = ApiClient.getApiClient().create(ApiEndpoints.class);
        // After the tap the server must report 4 unseen notifications.
        assertEquals(4, api.getNumberOfUnseenNotifications(auth).execute().body().getUnseen());
    }

    // H15 Delete a notification: confirmed with "PO", gone from the list and from the server
    @Test
    public void deleteNotification() throws Exception {
        // Each row carries its own remove icon; deletion starts from the first row's.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the latest dialog confirms the deletion.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks from 10 to 9 once the deletion is confirmed.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 9);
        ApiEndpoints api = ApiClient.getApiClient().create(ApiEndpoints.class);
        // No notification left on the server's first page may have ID 1.
        for (NotificationModel n : api.getNotifications("application/json", auth, 1).execute().body())
            assertTrue(n.getNotificationID() != 1);
    }
}
