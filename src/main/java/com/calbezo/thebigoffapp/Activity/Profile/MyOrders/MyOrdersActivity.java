/*
 * Shows the signed-in user's order history in a scrolling list, with a login prompt in place of
 * the list when nobody is signed in. afterLogin builds the API client and adapter, then runs init,
 * the search setup and the swipe refresh, all of which rely on those two objects. init fetches the
 * full history, while typed search text replaces the adapter contents with results from a separate
 * request, and clearing the text reloads the full history. Tapping a row opens a details screen
 * with the order attached, and onResume reloads the list when the static changed flag is set.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderDetailsActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity passes itself to the adapter as the row click listener, so onClick below receives
 * the tapped order.
 */
public class MyOrdersActivity extends AppCompatActivity implements MyOrdersAdapter.OrderOnClickListener {

    private SearchView porosite_e_mia_search;
    private RelativeLayout no_orderhistoryproducts;
    private LinearLayout orderhistory_container;

    private RecyclerView recyclerView_orders;
    /**
     * Starts empty and is handed to the adapter when afterLogin constructs it.
     */
    private List<MyOrdersAdapter.OrderHistoryModel> basketProducts = new ArrayList<>();
    private MyOrdersAdapter myOrdersAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;

    /**
     * Kept in fields so a pending search can be cancelled before a new one starts or when the
     * search text is cleared.
     */
    private Call<List<MyOrdersAdapter.OrderHistoryModel>> listCall;
    private Call<List<MyOrdersAdapter.OrderHistoryModel>> listCallSearch;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    private SwipeRefreshLayout swipe_to_refresh;
    private View loginView;
    private Button buttonLogin;
    private TextView loginText;
    /**
     * When true and a user is signed in, the next onResume reloads the list and sets it back to
     * false.
     */
    public static boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPrefs = SharedPrefs.getSharedPrefs(getApplicationContext());

        recyclerView_orders =  findViewById(R.id.recycler_view_history);
        progressBar = findViewById(R.id.logging);
        no_orderhistoryproducts = findViewById(R.id.no_orderhistoryproducts);
        orderhistory_container =  findViewById(R.id.orderhistory_container);
        swipe_to_refresh = findViewById(R.id.swipe_to_refresh);
        loginView = findViewById(R.id.login_view);
        loginText = findViewById(R.id.text_login);
        buttonLogin =   findViewById(R.id.button_login);

        setLoginContent();

        // Without a stored login, no API client or adapter is created here, so myOrdersAdapter
        // stays null until a login completes.
        if (sharedPrefs.logedIn()) {
            afterLogin();
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This must run before init, because init uses apiEndpoints and myOrdersAdapter. It runs
     * from onCreate, after a successful login result, or from onResume once a user is signed in.
     */
    private void afterLogin() {
        // Must come before init, because init uses apiEndpoints and clears myOrdersAdapter.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        porosite_e_mia_search =  findViewById(R.id.porosite_e_mia_search);
        myOrdersAdapter = new MyOrdersAdapter(this, basketProducts, this);
        init();
        configureSearchView();
        swipeToRefresh();
    }

    @Override
    public void onClick(MyOrdersAdapter.OrderHistoryModel item) {
        Intent intent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
        intent.putExtra("item", item);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void swipeToRefresh() {
        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of when the reload's response arrives.
                swipe_to_refresh.setRefreshing(false);
                myOrdersAdapter.clear();
                myOrdersAdapter.notifyDataSetChanged();
                init();
            }
        });
    }

    private void init() {
        // Empties the list first, so a failed or unsuccessful request leaves the screen without
        // stale orders.
        myOrdersAdapter.clear();
        myOrdersAdapter.notifyDataSetChanged();

        // When offline, no request is made and progressBar is left as it was.
        if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
            listCall = apiEndpoints.getOrderHistory("application/json",
                    "bearer " + sharedPrefs.getUserToken(), 1);

            listCall.enqueue(new Callback<List<MyOrdersAdapter.OrderHistoryModel>>() {
                @Override
                public void onResponse(Call<List<MyOrdersAdapter.OrderHistoryModel>> call, Response<List<MyOrdersAdapter.OrderHistoryModel>> response) {
                    // Responses that are not successful are ignored, so the list stays empty after
                    // the clear above.
                    if (response.isSuccessful() && response.code() == 200) {
                        // An empty history shows the placeholder layout and hides the list
                        // container.
                        if (response.body().size() > 0) {
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            basketProducts = response.body();
                            myOrdersAdapter.clear();
                            myOrdersAdapter.addAll(response.body());
                            recyclerView_orders.setLayoutManager(linearLayoutManager);
                            recyclerView_orders.setAdapter(myOrdersAdapter);
                            myOrdersAdapter.notifyDataSetChanged();
                            no_orderhistoryproducts.setVisibility(View.GONE);
                            orderhistory_container.setVisibility(View.VISIBLE);

                            // A stored order id scrolls the list to that order, using the position
                            // the adapter reports for the id.
                            if(sharedPrefs.getOrderID() != null) {
                                linearLayoutManager.scrollToPosition(myOrdersAdapter.getPositionOfOrderDetailsID(sharedPrefs.getOrderID()));
                                Log.d("position","" + myOrdersAdapter.getPositionOfOrderDetailsID(sharedPrefs.getOrderID()));

                            }
                        } else {
                            no_orderhistoryproducts.setVisibility(View.VISIBLE);
                            orderhistory_container.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<MyOrdersAdapter.OrderHistoryModel>> call, Throwable t) {
                    Toast.makeText(MyOrdersActivity.this, t.getMessage()+"", Toast.LENGTH_SHORT).show();
                }
            });
            // Runs right after the request is queued, so the progress bar is hidden before the
            // response arrives.
            progressBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void configureSearchView() {

        // The SearchView's inner text field has no public id constant, so its platform id is
        // looked up by name at runtime.
        int searchSrc = porosite_e_mia_search.getContext().getResources().
                getIdentifier("android:id/search_src_text", null, null);

        TextView textView = porosite_e_mia_search.findViewById(searchSrc);
        textView.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        // A resource id of 0 removes the text field's background.
        textView.setBackgroundResource(0);

        porosite_e_mia_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty submit reloads the full history instead of sending an empty search.
                if(porosite_e_mia_search.getQuery().length() == 0){
                    myOrdersAdapter.removeAll();
                    myOrdersAdapter.notifyDataSetChanged();
                    init();
                }else{
                    getSearchedOrders(query);
                }
                // Returning false leaves the default submit handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                if(porosite_e_mia_search.getQuery().length() == 0){
                    // Cancels a pending search so its late response cannot replace the full
                    // history that init is about to load.
                    if (listCallSearch != null) {
                        listCallSearch.cancel();
                    }
                    myOrdersAdapter.removeAll();
                    myOrdersAdapter.notifyDataSetChanged();
                    init();
                }else{
                    getSearchedOrders(query);
                }
                return false;
            }
        });
    }

    private void getSearchedOrders(String query) {
        if (!CheckNetwork.isInternetAvailable(getApplicationContext())) {
            return;
        }
        // Only the newest query's request stays active; a cancelled call ends in onFailure, which
        // does nothing, so older results are dropped.
        if (listCallSearch != null) {
            listCallSearch.cancel();
        }
        listCallSearch = apiEndpoints.getSearchOrderHistory("application/json",
                "bearer " + sharedPrefs.getUserToken(), query);

        listCallSearch.enqueue(new Callback<List<MyOrdersAdapter.OrderHistoryModel>>() {
            @Override
            public void onResponse(Call<List<MyOrdersAdapter.OrderHistoryModel>> call, Response<List<MyOrdersAdapter.OrderHistoryModel>> response) {
                // On an unsuccessful response or a failure, the current list is left as it was.
                if (response.isSuccessful()) {

                    myOrdersAdapter.removeAll();
                    myOrdersAdapter.addAll(response.body());
                    myOrdersAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<List<MyOrdersAdapter.OrderHistoryModel>> call, Throwable t) {

            }
        });
    }

    private void setLoginContent() {
        loginText.setText(R.string.login_for_myorders);
        // Request code 111 is the one onActivityResult checks to handle the login result.
        buttonLogin.setOnClickListener(view -> startActivityForResult(new Intent(MyOrdersActivity.this, LoginActivity.class), 111));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on each resume, because the login state may have changed while this screen
        // was in the background.
        loginView.setVisibility(sharedPrefs.logedIn() ? View.GONE : View.VISIBLE);
        // A null adapter means afterLogin has not run yet, for example when the user signed in
        // somewhere else after onCreate.
        if (sharedPrefs.logedIn() && myOrdersAdapter == null) {
            afterLogin();
        } else if (sharedPrefs.logedIn() && changed) {
            myOrdersAdapter.clear();
            myOrdersAdapter.notifyDataSetChanged();

            init();
            changed = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and cancelled logins, are ignored.
        if (resultCode == RESULT_OK && requestCode == 111) {
            if (sharedPrefs.logedIn()) {

                // The basket count is stored as a string and parsed here.
                int itemsNumber = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                if (itemsNumber > 0) {
                    // Updates the static basket badge on HomeFragment, showing it only when the
                    // count is above zero.
                    HomeFragment.basket_size.setText(itemsNumber + "");
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                } else {
                    HomeFragment.basket_size.setVisibility(View.GONE);
                }
                afterLogin();
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
        }
    }
}
