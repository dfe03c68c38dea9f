/*
 * Main screen with a five-tab bottom bar: home, notification, card, favourites and profile. Each
 * tab's fragment is added once into fragment_holder under a string tag, and after that it is only
 * shown or hidden, never replaced, so each tab keeps its state. onCreate sends the device's push
 * token to the backend, binds the views, adds or restores the home fragment and loads the
 * unseen-notification count. A tab tap goes through onClick, which sets the icons, shows or adds
 * the chosen fragment, hides the other tagged fragments and refreshes the badge. onBackPressed
 * goes back to home and, when home is already showing, either cancels a pending product request
 * kept in HomeFragment or exits on a second press within one second.
 */
package com.calbezo.thebigoffapp.Activity.Navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.Card.CardFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.FavoritesProduct.FavoritesFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.NotificationService.NotificationTokenDevice;
import com.calbezo.thebigoffapp.Activity.Notifications.NotificationFragment;
import com.calbezo.thebigoffapp.Activity.Notifications.NotificationUnSeen;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView home, notification, favorites, card;
    /**
     * Static, so these views can be reached without a HomeActivity instance; they point at the
     * views of the most recently created activity.
     */
    public static TextView badget, badget_order;
    public static ImageView profile;
    private RelativeLayout content, nointernet;
    private Button btn_try_again;
    private ImageView imgnointernet_home;

    public HomeFragment homeFragment;
    private FavoritesFragment favoritesFragment;
    private CardFragment cardFragment;
    private NotificationFragment notificationFragment;
    private ProfileFragment profileFragment;
    private SharedPrefs sharedPreferences;
    /**
     * Holds the push-token registration call that postNotificationTokenDevice builds.
     */
    private Call<Void> notificationTokenDevice;
    private FragmentManager fragmentManager;

    /**
     * Tappable tab containers; each click comes to onClick, which picks the branch by view id.
     */
    public FrameLayout homeframelayout, notificationframelayout, cardframelayout, favouritesframelayout, profileframelayout;
    private ApiEndpoints apiEndpoints;
    private boolean activityInForeground;
    /**
     * Replaced by every call to getUnseenNotifications.
     */
    private Call<NotificationUnSeen> notificationUnSeenCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferences = SharedPrefs.getSharedPrefs(this);
        // Both must be set before postNotificationTokenDevice runs below, because that method
        // reads the stored tokens from sharedPreferences and builds its call from apiEndpoints.
        apiEndpoints = ApiClient.getApiClient(this).create(ApiEndpoints.class);

        //Sending the TokenID to the backend
        postNotificationTokenDevice();

        //Layout forms of the No Internet

        nointernet = findViewById(R.id.nointernet);
        content = findViewById(R.id.content);
        imgnointernet_home = findViewById(R.id.imgnointernet_home);
        btn_try_again = findViewById(R.id.btn_try_again);

        //Bottom navigation bar
        home = findViewById(R.id.home);
        notification = findViewById(R.id.notification);
        card = findViewById(R.id.card);
        favorites = findViewById(R.id.favorites);
        profile = findViewById(R.id.profile);

        // The notification container's id is notificationflayout, and onClick's switch uses the
        // same id.
        homeframelayout = findViewById(R.id.homeframelayout);
        notificationframelayout = findViewById(R.id.notificationflayout);
        cardframelayout = findViewById(R.id.cardframelayout);
        favouritesframelayout = findViewById(R.id.favouritesframelayout);
        profileframelayout = findViewById(R.id.profileframelayout);

        // The activity itself is the listener for all five tabs, so onClick tells them apart by
        // id.
        homeframelayout.setOnClickListener(this);
        notificationframelayout.setOnClickListener(this);
        cardframelayout.setOnClickListener(this);
        favouritesframelayout.setOnClickListener(this);
        profileframelayout.setOnClickListener(this);

        badget = findViewById(R.id.badget);
        badget_order = findViewById(R.id.badget_order);

        homeFragment = new HomeFragment();
        homeFragment.onLowMemory();
        fragmentManager = getSupportFragmentManager();

        // After a configuration change or process restart, the FragmentManager restores fragments
        // with their tags. Reusing the restored "home" stops a second home fragment from being
        // stacked on top of it.
        Fragment restoredHome = fragmentManager.findFragmentByTag("home");
        if (restoredHome instanceof HomeFragment) {
            homeFragment = (HomeFragment) restoredHome;
        } else {
        // commit is asynchronous: the fragment is attached later on the main thread, not before
        // this method returns.
        FragmentTransaction transact = fragmentManager.beginTransaction();
        transact.add(R.id.fragment_holder, homeFragment, "home");
        transact.commit();
        }

        getUnseenNotifications();

        // Logs the refreshed push token only when one has been stored.
        if (sharedPreferences.getUserRefreshedTokenID() != null)
            Log.d("TokenToken", sharedPreferences.getUserRefreshedTokenID());
    }

    /**
     * Asks the backend for the count of unseen notifications, using the stored user token as a
     * Bearer header, and updates the badge. A count of 0 hides it; a positive count shows the
     * number (for example, 3 shows "3"). A null body, a negative count or a network failure leaves
     * the badge as it was.
     */
    private void getUnseenNotifications()
    {

        notificationUnSeenCall = apiEndpoints.getNumberOfUnseenNotifications("Bearer " + sharedPreferences.getUserToken());
        notificationUnSeenCall.enqueue(new Callback<NotificationUnSeen>() {
            @Override
            public void onResponse(Call<NotificationUnSeen> call, Response<NotificationUnSeen> response) {

                if(response.body() != null)
                {
                    if(response.body().getUnseen() == 0)
                        badget.setVisibility(View.INVISIBLE);

                    else if(response.body().getUnseen() > 0)
                    {
                        badget.setVisibility(View.VISIBLE);
                        // Concatenating with "" turns the int into text; setText(int) would treat
                        // the number as a string resource id.
                        badget.setText(""+response.body().getUnseen()); //Getting number of unseen notifications
                    }

                }
            }

            // Failures are ignored, so the badge keeps its previous state.
            @Override
            public void onFailure(Call<NotificationUnSeen> call, Throwable t)
            {

            }
        });
    }

    public static void showLog() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Time in milliseconds of the last back press on home that did not exit. It starts at 0, so
     * the first press never exits.
     */
    long back_pressed;
    /**
     * Returns to the home tab: it marks the home icon, expands HomeFragment's app bar and scrolls
     * its list to the top, shows or adds home, and hides every other tab that exists. Only when
     * home was already visible does it go further, either cancelling a pending product request or
     * running the double-press exit check.
     */
    @Override
    public void onBackPressed() {

        // Looked up before any transaction below. Since commits run later, the isVisible check at
        // the end still shows the state before this press. Pressing back from another tab
        // therefore only switches to home, and does not count toward exiting.
        Fragment fragment0 = getSupportFragmentManager().findFragmentByTag("home");
        home.setBackgroundResource(R.drawable.home_col);
        notification.setBackgroundResource(R.drawable.not_non);
        card.setBackgroundResource(R.drawable.card_non);
        favorites.setBackgroundResource(R.drawable.like_bottombar_non);
        profile.setBackgroundResource(R.drawable.profile_non);
        // Depends on HomeFragment's static appBarLayout and recyclerView having been assigned
        // already.
        HomeFragment.appBarLayout.setExpanded(true, true);
        HomeFragment.recyclerView.smoothScrollToPosition(0);

        // Shows home if it is already added; otherwise adds the instance held in homeFragment.
        if (fragmentManager.findFragmentByTag("home") != null) {
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction trb = fragmentManager1.beginTransaction();

            Fragment fragment1 = fragmentManager1.findFragmentByTag("home");

            trb.show(fragment1);
            trb.commit();

        } else {
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction trb = fragmentManager1.beginTransaction();

            trb.add(R.id.fragment_holder, homeFragment, "home");
            trb.commit();
        }

        // Each other tab is hidden in its own transaction, and only if its tag is found.
        if (fragmentManager.findFragmentByTag("notification") != null) {
            FragmentTransaction trcc = fragmentManager.beginTransaction();
            Fragment fragment2 = fragmentManager.findFragmentByTag("notification");
            trcc.hide(fragment2);
            trcc.commit();
        }

        if (fragmentManager.findFragmentByTag("card") != null) {
            FragmentTransaction tra1 = fragmentManager.beginTransaction();

            Fragment fragment3 = fragmentManager.findFragmentByTag("card");
            tra1.hide(fragment3);

            tra1.commit();
        }

        if (fragmentManager.findFragmentByTag("favourites") != null) {

            FragmentTransaction trob = fragmentManager.beginTransaction();

            Fragment fragment4 = fragmentManager.findFragmentByTag("favourites");

            trob.hide(fragment4);

            trob.commit();
        }

        if (fragmentManager.findFragmentByTag("profile") != null) {
            FragmentTransaction trcc = fragmentManager.beginTransaction();

            Fragment fragment5 = fragmentManager.findFragmentByTag("profile");

            trcc.hide(fragment5);
            trcc.commit();
        }

        //home fragment
        if(fragment0.isVisible())
        {

            // A pending product request takes priority over exiting. That back press cancels the
            // request if it has been executed, hides its loading bar, and clears the field, so the
            // next press reaches the exit check.
            if(HomeFragment.callProduct != null)
            {
                if(HomeFragment.callProduct.isExecuted())
                {
                    if(HomeFragment.productLoadingBar != null)
                        HomeFragment.productLoadingBar.setVisibility(View.GONE);

                    HomeFragment.callProduct.cancel();
                    ToastUtils.makeToast(HomeActivity.this, "Executed");

                }

                // Cleared even when the call was never executed, in which case it is dropped
                // without cancel.
                HomeFragment.callProduct = null;
            }

            else {
                // Exits only when two presses come within 1000 ms. For example, a press at t=5000
                // stores 5000. A press at 5600 finishes, because 6000 > 5600. A press at 6200
                // instead stores 6200 and waits again.
                if (back_pressed + 1000 > System.currentTimeMillis())
                    finish();
                else
                    back_pressed = System.currentTimeMillis();

            }
        }
    }

    //Sending the refreshed token to the backend
    private void postNotificationTokenDevice()
    {
        // Request body holding the platform name "Android" and the refreshed push token read from
        // SharedPrefs.
        NotificationTokenDevice _notificationTokenDevice = new NotificationTokenDevice();
        _notificationTokenDevice.setPlatform("Android");
        _notificationTokenDevice.setToken(sharedPreferences.getUserRefreshedTokenID());

        // Authorised with the stored user token as a Bearer header.
        notificationTokenDevice = apiEndpoints.postNotificationToken("Bearer " + sharedPreferences.getUserToken(), _notificationTokenDevice);
        Log.d("Model", _notificationTokenDevice.toString());
        notificationTokenDevice.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                // The response code is only logged; a failure is ignored and nothing is retried.
                Log.d("NToken", ""+response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {

            }
        });
    }

    /**
     * Switches tabs. It sets the selected icon and resets the other four, shows the chosen
     * fragment or adds it on first use, hides every other tagged fragment, and refreshes the
     * unseen badge. All five tagged fragments are looked up once at the top. Each hide below is
     * guarded by a fresh tag lookup, so it only uses a local that was found.
     */
    @Override
    public void onClick(View v) {
        // Looked up before any transaction in this click. A fragment added by this click is not
        // found here, because the commit has not run yet.
        Fragment fragment_home = getSupportFragmentManager().findFragmentByTag("home");
        Fragment fragment_card = getSupportFragmentManager().findFragmentByTag("card");
        Fragment fragment_notification = getSupportFragmentManager().findFragmentByTag("notification");
        Fragment fragment_profile = getSupportFragmentManager().findFragmentByTag("profile");
        Fragment fragment_favorite = getSupportFragmentManager().findFragmentByTag("favourites");

        switch (v.getId()) {
            //Card fragment
            case R.id.cardframelayout:
                card.setBackgroundResource(R.drawable.card_col);
                home.setBackgroundResource(R.drawable.home_non);
                notification.setBackgroundResource(R.drawable.not_non);
                favorites.setBackgroundResource(R.drawable.like_bottombar_non);
                profile.setBackgroundResource(R.drawable.profile_non);

                // An existing card fragment is shown. Otherwise the instance held in cardFragment
                // is added, or a new one is created first, so there is at most one per tag.
                if (fragmentManager.findFragmentByTag("card") != null) {
                    FragmentTransaction tr_card = getSupportFragmentManager().beginTransaction();

                    Fragment fragment_card0 = getSupportFragmentManager().findFragmentByTag("card");

                    tr_card.show(fragment_card0);
                    tr_card.commit();

                } else {

                    if (cardFragment != null) {
                        FragmentTransaction tra = getSupportFragmentManager().beginTransaction();
                        tra.add(R.id.fragment_holder, cardFragment, "card");
                        tra.commit();
                    } else {
                        cardFragment = new CardFragment();
                        FragmentTransaction tra = getSupportFragmentManager().beginTransaction();
                        tra.add(R.id.fragment_holder, cardFragment, "card");
                        tra.commit();
                    }
                }

                if (fragmentManager.findFragmentByTag("home") != null) {

                    FragmentTransaction trb = fragmentManager.beginTransaction();

                    trb.hide(fragment_home);

                    trb.commit();

                }

                if (fragmentManager.findFragmentByTag("notification") != null) {

                    FragmentTransaction trcc = fragmentManager.beginTransaction();

                    trcc.hide(fragment_notification);
                    trcc.commit();
                }

                if (fragmentManager.findFragmentByTag("favourites") != null) {

                    FragmentTransaction trob = fragmentManager.beginTransaction();

                    trob.hide(fragment_favorite);
                    trob.commit();
                }
                if (fragmentManager.findFragmentByTag("profile") != null) {

                    FragmentTransaction tra1 = fragmentManager.beginTransaction();
                    tra1.hide(fragment_profile);
                    tra1.commit();
                }

                // Every tab switch refreshes the badge count from the server.
                getUnseenNotifications();

                break;

            //Favourites fragment
            case R.id.favouritesframelayout:
                favorites.setBackgroundResource(R.drawable.like_col);
                card.setBackgroundResource(R.drawable.card_non);
                home.setBackgroundResource(R.drawable.home_non);
                notification.setBackgroundResource(R.drawable.not_non);
                profile.setBackgroundResource(R.drawable.profile_non);

                if (fragmentManager.findFragmentByTag("favourites") != null) {
                    FragmentTransaction trob1 = getSupportFragmentManager().beginTransaction();

                    trob1.show(fragment_favorite);
                    trob1.commit();

                } else {
                    if (favoritesFragment != null) {
                        FragmentTransaction trc = getSupportFragmentManager().beginTransaction();
                        trc.add(R.id.fragment_holder, favoritesFragment, "favourites");
                        trc.commit();
                    } else {
                        favoritesFragment = new FavoritesFragment();
                        FragmentTransaction trc = getSupportFragmentManager().beginTransaction();
                        trc.add(R.id.fragment_holder, favoritesFragment, "favourites");
                        trc.commit();
                    }
                }

                if (fragmentManager.findFragmentByTag("home") != null) {

                    FragmentTransaction trb = fragmentManager.beginTransaction();

                    trb.hide(fragment_home);

                    trb.commit();

                }
                if (fragmentManager.findFragmentByTag("notification") != null) {

                    FragmentTransaction trcc = fragmentManager.beginTransaction();

                    trcc.hide(fragment_notification);
                    trcc.commit();
                }

                if (fragmentManager.findFragmentByTag("card") != null) {
                    FragmentTransaction tra1 = fragmentManager.beginTransaction();

                    tra1.hide(fragment_card);

                    tra1.commit();
                }

                if (fragmentManager.findFragmentByTag("profile") != null) {
                    FragmentTransaction tra1 = fragmentManager.beginTransaction();
                    tra1.hide(fragment_profile);
                    tra1.commit();
                }

                getUnseenNotifications();

                break;
            //Home Fragment
            case R.id.homeframelayout:
                home.setBackgroundResource(R.drawable.home_col);
                notification.setBackgroundResource(R.drawable.not_non);
                card.setBackgroundResource(R.drawable.card_non);
                favorites.setBackgroundResource(R.drawable.like_bottombar_non);
                profile.setBackgroundResource(R.drawable.profile_non);

                // onCreate already sets fragmentManager, so this branch runs only if it is somehow
                // null.
                if(fragmentManager == null) {
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transact = fragmentManager.beginTransaction();
                    transact.add(R.id.fragment_holder, homeFragment, "home");
                    transact.commit();
                }

                // Tapping home while it is already showing scrolls the list to the top and expands
                // the app bar, rather than only showing it again.
                if (fragment_home.isVisible()) {
                    HomeFragment.recyclerView.scrollToPosition(0);
                    HomeFragment.appBarLayout.setExpanded(true);
                }

                if (fragmentManager.findFragmentByTag("home") != null) {
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction trb = fragmentManager1.beginTransaction();

                    trb.show(fragment_home);
                    trb.commit();

                } else {

                    // Reached only if no "home" tag exists; the held instance is re-added, or a
                    // new one is made if the field is null.
                    if (homeFragment != null) {
                        FragmentManager fragmentManager1 = getSupportFragmentManager();
                        FragmentTransaction trb = fragmentManager1.beginTransaction();

                        trb.add(R.id.fragment_holder, homeFragment, "home");
                        trb.commit();
                    } else {

                        homeFragment = new HomeFragment();
                        FragmentManager fragmentManager1 = getSupportFragmentManager();
                        FragmentTransaction trb = fragmentManager1.beginTransaction();

                        trb.add(R.id.fragment_holder, homeFragment, "home");
                        trb.commit();
                    }
                }

                if (fragmentManager.findFragmentByTag("notification") != null) {

                    FragmentTransaction trcc = fragmentManager.beginTransaction();

                    trcc.hide(fragment_notification);
                    trcc.commit();
                }

                if (fragmentManager.findFragmentByTag("card") != null) {
                    FragmentTransaction tra1 = fragmentManager.beginTransaction();

                    tra1.hide(fragment_card);

                    tra1.commit();
                }

                if (fragmentManager.findFragmentByTag("favourites") != null) {
                    FragmentTransaction trob = fragmentManager.beginTransaction();
                    trob.hide(fragment_favorite);
                    trob.commit();
                }

                if (fragmentManager.findFragmentByTag("profile") != null) {

                    FragmentTransaction tra1 = fragmentManager.beginTransaction();

                    tra1.hide(fragment_profile);
                    tra1.commit();
                }

                getUnseenNotifications();
                break;
            //Notification Fragment
            case R.id.notificationflayout:
                home.setBackgroundResource(R.drawable.home_non);
                notification.setBackgroundResource(R.drawable.not_col);
                card.setBackgroundResource(R.drawable.card_non);
                favorites.setBackgroundResource(R.drawable.like_bottombar_non);
                profile.setBackgroundResource(R.drawable.profile_non);

                // The badge is hidden at once. The getUnseenNotifications call at the end of this
                // case shows it again if the server still reports unseen items.
                badget.setVisibility(View.GONE);

                Fragment fragment_not0 = getSupportFragmentManager().findFragmentByTag("notification");
                if (fragmentManager.findFragmentByTag("notification") != null) {
                    FragmentTransaction tra1 = getSupportFragmentManager().beginTransaction();

                    tra1.show(fragment_notification);
                    tra1.commit();

                    // fragment_not0 still has its state from before the commit, so the list
                    // scrolls to the top only when the notification tab was already showing, for
                    // example on a second tap.
                    if(fragment_not0.isVisible())
                        NotificationFragment.listView.smoothScrollToPosition(0);

                } else {
                    if (notificationFragment != null) {
                        FragmentTransaction tra1 = getSupportFragmentManager().beginTransaction();
                        tra1.add(R.id.fragment_holder, notificationFragment, "notification");
                        tra1.commit();
                    } else {
                        notificationFragment = new NotificationFragment();
                        FragmentTransaction tra1 = getSupportFragmentManager().beginTransaction();

                        tra1.add(R.id.fragment_holder, notificationFragment, "notification");
                        tra1.commit();
                    }
                }

                if (fragmentManager.findFragmentByTag("home") != null) {

                    FragmentTransaction trb = fragmentManager.beginTransaction();
                    trb.hide(fragment_home);
                    trb.commit();

                }

                if (fragmentManager.findFragmentByTag("card") != null) {
                    FragmentTransaction tra1 = fragmentManager.beginTransaction();

                    tra1.hide(fragment_card);

                    tra1.commit();
                }

                if (fragmentManager.findFragmentByTag("favourites") != null) {
                    FragmentTransaction trob = fragmentManager.beginTransaction();
                    trob.hide(fragment_favorite);
                    trob.commit();
                }

                if (fragmentManager.findFragmentByTag("profile") != null) {

                    FragmentTransaction tra1 = fragmentManager.beginTransaction();

                    tra1.hide(fragment_profile);
                    tra1.commit();
                }
                getUnseenNotifications();
                break;

            //Profile Fragment
            case R.id.profileframelayout:
                // Profile tab: the same show-or-add, hide-the-rest steps as the other cases, using
                // the "profile" tag and profileFragment.
                profile.setBackgroundResource(R.drawable.profile_col);
                favorites.setBackgroundResource(R.drawable.like_bottombar_non);
                card.setBackgroundResource(R.drawable.card_non);
                home.setBackgroundResource(R.drawable.home_non);
                notification.setBackgroundResource(R.drawable.not_non);

                if (fragmentManager.findFragmentByTag("profile") != null) {
                    FragmentTransaction tra1 = getSupportFragmentManager().beginTransaction();

                    tra1.show(fragment_profile);
                    tra1.commit();
                } else {
                    if (profileFragment != null) {
                        FragmentTransaction tra1 = getSupportFragmentManager().beginTransaction();

                        tra1.add(R.id.fragment_holder, profileFragment, "profile");
                        tra1.commit();
                    } else {
                        profileFragment = new ProfileFragment();
                        FragmentTransaction tra1 = getSupportFragmentManager().beginTransaction();

                        tra1.add(R.id.fragment_holder, profileFragment, "profile");
                        tra1.commit();
                    }
                }

                if (fragmentManager.findFragmentByTag("home") != null) {

                    FragmentTransaction trb = fragmentManager.beginTransaction();

                    trb.hide(fragment_home);

                    trb.commit();

                }
                if (fragmentManager.findFragmentByTag("notification") != null) {
                    FragmentTransaction trcc = fragmentManager.beginTransaction();

                    trcc.hide(fragment_notification);
                    trcc.commit();

                }
                if (fragmentManager.findFragmentByTag("card") != null) {
                    FragmentTransaction tra1 = fragmentManager.beginTransaction();

                    tra1.hide(fragment_card);

                    tra1.commit();
                }

                if (fragmentManager.findFragmentByTag("favourites") != null) {
                    FragmentTransaction trob = fragmentManager.beginTransaction();
                    trob.hide(fragment_favorite);
                    trob.commit();

                }

                getUnseenNotifications();

                break;

        }
    }

    /**
     * Shows a fixed "HELLO" toast using the application context.
     */
    public void test()
    {
        ToastUtils.makeToast(getApplicationContext(), "HELLO");
    }

}
