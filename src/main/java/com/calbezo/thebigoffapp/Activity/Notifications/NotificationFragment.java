/*
 * Shows the signed-in user's notifications as a paged, pull-to-refresh list and routes taps to a
 * supplier profile, a product's details or the orders screen. onViewCreated checks the stored
 * login: when logged in, afterLogin wires the RecyclerView and its listeners and calls init for
 * page 1; otherwise a login prompt launches LoginActivity, and onActivityResult finishes the
 * setup. init fetches one page per call, appends it to the adapter and advances pageNumber, while
 * haveProduct gates the scroll listener so one request runs per reach of the list's end. Taps mark
 * the item seen on the server and refresh the unread badge that HomeActivity holds statically.
 */
package com.calbezo.thebigoffapp.Activity.Notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements NotificationAdapter.NotificationOnClickListener {

    /**
     * Static, so it outlives this fragment instance; onActivityResult checks whether it has an
     * adapter to tell if afterLogin has already run for this view.
     */
    public static RecyclerView listView ;
    private TextView textView;
    private ApiEndpoints apiEndpoints ;
    private Call<List<NotificationModel>> listCall;
    private Call<ProductHome> callProduct;
    private List<NotificationModel> notificationModelList = new ArrayList<>();
    private NotificationAdapter notificationAdapter ;
    private RelativeLayout n_container , nonotification;
    private SharedPrefs sharedPrefs;
    private ImageView imgno_notification;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Next page to request, starting at 1; init sends it, each non-empty page advances it, and a
     * refresh or a new login sets it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Set on the first user drag and never cleared, so after that every downward scroll checks for
     * the end of the list.
     */
    private boolean isScrolling = false;
    /**
     * True when another page may exist and none is being fetched; the scroll listener clears it
     * before calling init, and an empty page leaves it false so paging stops.
     */
    private boolean haveProduct = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Call<Void> callMadeSeenNotification;
    private Call<NotificationUnSeen> notificationUnSeenCall;
    /**
     * Shown while a product lookup is running; getProductHomeByID also reads its visibility to
     * ignore further product taps until that lookup ends.
     */
    public ProgressBar productLoadingBar;
    private ImageView noNotificationLogo;

    private View loginView;
    private TextView loginText;
    private Button buttonLogin;


    /**
     * Only inflates the layout and finds views; the API client, adapter and listeners wait for
     * afterLogin because they depend on the login state.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification,container,false);
        sharedPrefs = SharedPrefs.getSharedPrefs(getActivity());
        textView = view.findViewById(R.id.notification_text);
        listView = view.findViewById(R.id.notification_list);
        imgno_notification = view.findViewById(R.id.imgno_notification);
        n_container = view.findViewById(R.id.notification_container);
        nonotification = view.findViewById(R.id.no_notifications);
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh_notifications);

        //login view: not logged in
        loginView = view.findViewById(R.id.login_view);
        loginText = view.findViewById(R.id.text_login);
        buttonLogin = view.findViewById(R.id.button_login);


        productLoadingBar = view.findViewById(R.id.progresstest);



        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs whatever the login state, so the prompt's button works if the user is logged out
        // now or is shown the prompt later.
        setLoginContent();
        if (sharedPrefs.logedIn()){
            afterLogin();
        }else {
            loginView.setVisibility(View.VISIBLE);
        }


    }



    /**
     * Builds the API client, adapter and all list listeners, then requests the first page. Each
     * call adds another scroll listener and swipe helper, so it must run once per view;
     * onActivityResult checks for an existing adapter before calling it.
     */
    private void afterLogin(){
        loginView.setVisibility(View.GONE);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        // A one-column grid, held in a LinearLayoutManager field so the scroll listener can read
        // child and item counts; the listener casts the layout manager back to GridLayoutManager.
        linearLayoutManager = new GridLayoutManager(getActivity(),1);

        // init runs before the adapter is created below; this works because Retrofit delivers the
        // callback later on the main thread, by which time notificationAdapter is set.
        init();
        notificationAdapter = new NotificationAdapter(getContext(),notificationModelList,this);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(notificationAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling first keeps a late reply for the old list from being appended after
                // it is cleared; that call's onFailure sees the cancel and leaves haveProduct
                // alone.
                if (listCall != null) {
                    listCall.cancel();
                }
                notificationAdapter.removeAll();
                notificationAdapter.notifyDataSetChanged();
                getUnseenNotifications();
                // Must come before init, which reads the page number when it builds the request.
                resetPageNUmber();
                init();
                // The spinner is hidden at once; the reload itself finishes in the background.
                swipeRefreshLayout.setRefreshing(false);
                nonotification.setVisibility(View.GONE);
            }
        });

        // load the next page when the user scrolls to the end of the list
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a user drag arms the end-of-list check, so layout changes alone never
                // trigger paging.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the list moved toward later items.
                if (isScrolling && (dy > 0)) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalPrograms = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager())
                            .findFirstVisibleItemPosition();

                    // End of list is when visible count plus first visible index equals the total:
                    // 10 items loaded with 4 visible from index 6 gives 4 + 6 = 10. haveProduct is
                    // cleared before init so further scroll events start no duplicate request.
                    if (haveProduct && (visibleItemCount + firstVisibleItemPosition == totalPrograms)) {
                        haveProduct = false;
                        init();
                    }
                }
            }
        });


        // Rows can be swiped left or right but not dragged; onSwiped only rebinds the swiped row,
        // so it is redrawn in place and nothing leaves the list.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                notificationAdapter.notifyItemChanged(viewHolder.getAdapterPosition());


            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(listView);
    }

    /**
     * Posts a system notification with a fixed title and text under id 1, so a second call
     * replaces the first.
     */
    private void makeNotification(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.logo))
                .setContentTitle("Notification from Fragment")
                .setContentText("Helloooo");

        NotificationManager notificationManager = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1,builder.build());


    }

    /**
     * Requests the page held in pageNumber with the stored token and appends whatever arrives to
     * the adapter.
     */
    void init(){

        String bearerToken = "Bearer " + sharedPrefs.getUserToken();
        listCall = apiEndpoints.getNotifications("application/x-www-form-urlencoded",bearerToken,getPageNumber());
        listCall.enqueue(new Callback<List<NotificationModel>>() {
            @Override
            public void onResponse(Call<List<NotificationModel>> call, Response<List<NotificationModel>> response) {


                // Reassigning the field does not change the list handed to the adapter earlier;
                // the adapter gets new items only through addAll.
                notificationModelList = response.body();
                if (response.body()!= null) {
                    // An empty page 1 means there are no notifications at all, so the empty-state
                    // view shows; an empty later page just means the list has ended. In both cases
                    // haveProduct stays false and scrolling requests no more pages.
                    if (response.body().size() == 0) {
                        if (getPageNumber() == 1 && response.body().size() == 0){
                            nonotification.setVisibility(View.VISIBLE);
                        }else{
                            nonotification.setVisibility(View.GONE);
                        }
                        haveProduct = false;
                    } else {
                        // The page is non-empty in this branch, so this check always takes the
                        // else and hides the empty-state view.
                        if (getPageNumber() == 1 && response.body().size() == 0){
                            nonotification.setVisibility(View.VISIBLE);
                        }else{
                            nonotification.setVisibility(View.GONE);
                        }
                        notificationAdapter.addAll(response.body());
                        notificationAdapter.notifyDataSetChanged();
                        haveProduct = true;
                        // Advances only after a non-empty page: once pages 1 and 2 have arrived,
                        // the next request asks for 3.
                        updatePageNumber();
                    }
                } else {
                    // A null body leaves the page number unchanged but re-enables paging, so the
                    // next scroll to the end asks for the same page again.
                    haveProduct = true;
                }


            }

            @Override
            public void onFailure(Call<List<NotificationModel>> call, Throwable t) {
                // A cancelled call came from a refresh that has already started a new request; any
                // other failure re-enables paging so scrolling retries the same page.
                if (!call.isCanceled()) haveProduct = true;
            }
        });
    }

    private void resetPageNUmber(){
        pageNumber = 1;
    }

    private int getPageNumber(){
        return pageNumber;
    }

    private void updatePageNumber(){
        pageNumber ++;
    }

    /**
     * Tells the server this notification was read and, only on a 200 reply, marks the local model
     * as seen; failures are ignored and the model keeps its old value.
     */
    private void madeSeen(NotificationModel notificationModel){

        String bearerToken = "Bearer " + sharedPrefs.getUserToken();
        callMadeSeenNotification = apiEndpoints.madeSeenNotification("application/json",bearerToken,
                notificationModel.getNotificationID());
        callMadeSeenNotification.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200){
                    notificationModel.setSeen(true);

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });


    }

    /**
     * Chooses by meta key: "SupplierID" opens the business profile with the meta value parsed as
     * an int (a non-numeric value throws), "ProductID" loads the product first, "OrderID" opens
     * the orders screen. Any other key only gets the rebind and badge refresh below, and a null
     * key makes the string switch throw NullPointerException.
     */
    @Override
    public void OnClick(NotificationModel notificationModel) {
        switch (notificationModel.getMetaKey()){
            case "SupplierID":
                startActivity(
                        new Intent(getActivity(), BusinessProfile.class)
                                .putExtra("SupplierID", Integer.parseInt(notificationModel.getMetaValue()))
                );
                madeSeen(notificationModel);

                NotificationManager notificationManager = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);


                break;
            case "ProductID" :
                // The seen call for a product is made inside getProductHomeByID, only after the
                // product loads.
                getProductHomeByID(notificationModel);

                NotificationManager notificationManager1 = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                break;
            case "OrderID":
                startActivity(
                        new Intent(getActivity(), MyOrdersActivity.class)
                );
                madeSeen(notificationModel);
                break;
        }


        // Both run at once, while any madeSeen request is still in flight, so the badge shows
        // whatever count the server holds when it answers.
        notificationAdapter.notifyDataSetChanged();
        getUnseenNotifications();
    }

    /**
     * Opens ProductDetails only for a 200 reply whose body has product details, passing the whole
     * ProductHome as the "Item" extra; any exception while starting it is swallowed.
     */
    private void getProductHomeByID(NotificationModel notificationModel){
        if (productLoadingBar.getVisibility() != View.VISIBLE){
            productLoadingBar.setVisibility(View.VISIBLE);
            callProduct = apiEndpoints.getHomeProductByID("application/json","bearer " + sharedPrefs.getUserToken(),
                    "" + notificationModel.getMetaValue());
            callProduct.enqueue(new Callback<ProductHome>() {
                @Override
                public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                    if (response.isSuccessful() && response.code() == 200 && response.body() != null && response.body().getProductDetails()!= null){
                        try{
                            madeSeen(notificationModel);
                            Intent intent = new Intent(getContext(),ProductDetails.class);
                            intent.putExtra("from","default");
                            intent.putExtra("Item",response.body());
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }catch(Exception e){

                        }

                    }
                    // Hidden after every reply, success or not, so product taps are accepted
                    // again.
                    productLoadingBar.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<ProductHome> call, Throwable t) {
                    Log.d("notification_err",String.valueOf(t.getMessage()));
                    productLoadingBar.setVisibility(View.GONE);

                }
            });
        }

    }

    /**
     * Updates HomeActivity's static badge from the server's unread count: hidden at 0, shown with
     * the number when positive; a null body, a negative count or a failure leaves it unchanged.
     */
    private void getUnseenNotifications(){
        String bearerToken = "Bearer " + sharedPrefs.getUserToken();
        notificationUnSeenCall = apiEndpoints.getNumberOfUnseenNotifications(bearerToken);
        notificationUnSeenCall.enqueue(new Callback<NotificationUnSeen>() {
            @Override
            public void onResponse(Call<NotificationUnSeen> call, Response<NotificationUnSeen> response) {
                if (response.body()!=null) {
                    if (response.body().getUnseen() == 0) {
                        HomeActivity.badget.setVisibility(View.GONE);
                    } else if (response.body().getUnseen() > 0) {
                        HomeActivity.badget.setVisibility(View.VISIBLE);
                        HomeActivity.badget.setText("" + response.body().getUnseen());
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationUnSeen> call, Throwable t) {

            }
        });
    }


    private void setLoginContent() {
        loginText.setText(R.string.login_for_notification);
        buttonLogin.setOnClickListener(v -> {
            // Request code 111 must match the check in onActivityResult, which finishes setup
            // after a login.
            startActivityForResult(new Intent(getContext(), LoginActivity.class), 111);

        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checks login on each resume, since it may have changed on another screen; this only
        // toggles the prompt and rebinds rows, it loads nothing.
        loginView.setVisibility(sharedPrefs.logedIn() ? View.GONE: View.VISIBLE);

        if (sharedPrefs.logedIn()){
            if (notificationAdapter != null){
                notificationAdapter.notifyDataSetChanged();
            }
        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK && requestCode==111) {

            if (sharedPrefs.logedIn()){
                // The stored product count is kept as a string and parsed here, so a non-numeric
                // value throws NumberFormatException; a positive count shows HomeFragment's static
                // basket badge.
                int cartSize = Integer.parseInt(sharedPrefs.getUserNumberofproducts());

                if(cartSize > 0) {
                    HomeFragment.basket_size.setText("" + cartSize);
                    HomeFragment.basket_size.setVisibility(View.VISIBLE);
                }else{
                    HomeFragment.basket_size.setVisibility(View.GONE);
                }

                // Builds the list and its listeners if onViewCreated skipped this while logged
                // out; otherwise reloads the list from page 1.
                if (listView.getAdapter() == null) {
                    afterLogin();
                } else {
                    loginView.setVisibility(View.GONE);
                    notificationAdapter.removeAll();
                    notificationAdapter.notifyDataSetChanged();
                    resetPageNUmber();
                    init();
                }

            }else {
                // Login returned OK but the stored state still says logged out, so the prompt
                // stays.
                loginView.setVisibility(View.VISIBLE);
            }
        }
    }
}
