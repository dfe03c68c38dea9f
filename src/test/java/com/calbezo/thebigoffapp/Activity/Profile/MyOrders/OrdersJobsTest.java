package com.calbezo.thebigoffapp.Activity.Profile.MyOrders;

import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
    }

    /** MyOrdersActivity as ProfileFragment's orders_holder starts it, with its list loaded. */
    private static MyOrdersActivity orders() {
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return a;
    }

    // R1 My orders: list, then search
    @Test
    public void myOrdersListsAndSearches() {
        MyOrdersActivity a = orders();
        RecyclerView list = a.findViewById(R.id.recycler_view_history);
        assertEquals(18, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(0)).contains("BO-2024-0001"));
        ((SearchView) a.findViewById(R.id.porosite_e_mia_search)).setQuery("BO-2024-0012", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        TestHost.settle(100);
        assertTrue(texts(list.getChildAt(0)).contains("BO-2024-0012"));
    }
}
