/*
 * Walks the screens behind the profile tab under Robolectric the way a user reaches them, and
 * checks what each stores through ApiEndpoints calls made on the test thread. row() launches
 * HomeActivity once per test, opens the profile tab, and then brings up the screen behind a tapped
 * row; click() finds a view by its text, and items() counts a list that may not have loaded yet.
 * Most tests log in with TestHost first, while the gate test logs in only after the screen shows
 * its login overlay. execute(), body() and credentials() let assertions and waitFor lambdas call
 * the server without handling checked exceptions. The tests expect seeded accounts, a points
 * balance of 1500 for the main account and 200 for the second, and fixed lists of coupons,
 * languages and countries.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import static com.calbezo.thebigoffapp.TestHost.auth;
import static com.calbezo.thebigoffapp.TestHost.next;
import static com.calbezo.thebigoffapp.TestHost.settle;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Account.AccountActivity;
import com.calbezo.thebigoffapp.Activity.Profile.ChangePassword.ChangePassword;
import com.calbezo.thebigoffapp.Activity.Profile.Characteristics.CharacteristicsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Help.HelpActivity;
import com.calbezo.thebigoffapp.Activity.Profile.Help.Suggestion;
import com.calbezo.thebigoffapp.Activity.Profile.InviteFriends.InviteFriendsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.LoyalityCard.CardRules;
import com.calbezo.thebigoffapp.Activity.Profile.LoyalityCard.LoyalityCardActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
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

/** Jobs R10-R19: the screens behind the profile tab, reached as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The Robolectric application, whose shadow records the activities started through the
     * application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in each setUp after TestHost.start, so every test uses a fresh endpoints proxy.
     */
    private ApiEndpoints api;
    /**
     * JUnit makes a new instance for each test, so this is null at the start of every test and the
     * home screen is launched once per test.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /** From the launcher to the profile tab; then the given row is tapped and its screen brought up. */
    private <T extends Activity> T row(int id, Class<T> type) {
        // Only the first call launches the home screen and opens the profile tab; later calls
        // reuse it, so one test can open several rows in turn.
        if (home == null) {
            home = TestHost.launch();
            home.findViewById(R.id.profileframelayout).performClick();
            // Gives the profile tab time to be laid out before its rows are looked up by id.
            settle(300);
        }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        home.findViewById(id).performClick();
        return next(type);
    }

    /**
     * Depth-first search that returns the first view whose text equals the given text, or null;
     * contentEquals compares the characters, so styled text matches too.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static void click(Activity screen, String text) {
        // A missing text makes withText return null, so the test fails here with a
        // NullPointerException.
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    private static int items(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Reports 0 while the adapter is not yet set, so waitFor can poll a list before its data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    // R10 Edit my profile
    @Test
    public void editProfileSavesOnServer() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        AccountActivity account = row(R.id.user_account_holder, AccountActivity.class);
        EditText first = account.findViewById(R.id.first_name);
        // Waiting for the loaded first name keeps the server's answer from replacing the edit made
        // next.
        waitFor(() -> first.getText().toString().equals("Arta"));
        first.setText("Artë");
        account.findViewById(R.id.save_changes).performClick();
        waitFor(account::isFinishing);
        // The save is checked on the server first, then in the local SQLite copy, which is polled
        // because it may be written after the activity finishes.
        assertEquals("Artë", body(api.getUserDetails("application/json", auth())).getFirstName());
        waitFor(() -> "Artë".equals(new SQLiteManager(app).getUserInfo().getFirstName()));
    }

    // R10 Edit my profile: the country, birthday and gender pickers still fill the form after a rotation
    @Test
    public void pickersFillTheFormAfterARotation() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        // The controller is kept so the activity can be recreated in place, as a rotation would
        // do.
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup().visible();
        controller.get().findViewById(R.id.birthday_holder).performClick();
        controller.get().findViewById(R.id.country_holder).performClick();
        controller.get().findViewById(R.id.gender_holder).performClick();
        // Three fragments mean the birthday, country and gender pickers are all open before the
        // rotation.
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 3);
        controller.recreate();
        AccountActivity account = controller.get();
        // Waiting for the reloaded birthday keeps the form's own load from overwriting the
        // pickers' choices made next.
        waitFor(() -> ((TextView) account.findViewById(R.id.user_birthday)).getText().toString().startsWith("1992-04-15"));
        // The fragments are those restored by the recreated activity, so their answers must reach
        // the new form, not the destroyed one.
        for (android.support.v4.app.Fragment picker
 : account.getSupportFragmentManager().getFragments()) {
            android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) picker).getDialog();
            if (dialog instanceof DatePickerDialog) {
                ((DatePickerDialog) dialog).updateDate(2000, 0, 5);
                ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (picker instanceof Gjinia) {
                // Gjinia's list needs an item click and then the positive button; item 0 is
                // expected to be the male entry.
                ListView genders = ((AlertDialog) dialog).getListView();
                genders.performItemClick(genders.getChildAt(0), 0, 0);
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                ListView names = ((AlertDialog) dialog).getListView();
                // The country list has no confirm button: clicking the fourth name fills the form
                // at once.
                names.performItemClick(names.getChildAt(3), 3, 3);
            }
        }
        // A short settle lets the dialog callbacks write into the form before it is read.
        settle(50);
        assertEquals("2000-1-5", ((TextView) account.findViewById(R.id.user_birthday)).getText().toString());
        assertEquals("Kosovë", ((TextView) account.findViewById(R.id.user_country)).getText().toString());
        assertEquals(account.getString(R.string.male), ((TextView) account.findViewById(R.id.user_gender)).getText().toString());
    }

    // R10 Edit my profile: a malformed email is refused on the form
    @Test
    public void editProfileRefusesBadEmail() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        AccountActivity account = row(R.id.user_account_holder, AccountActivity.class);
        EditText email = account.findViewById(R.id.user_email);
        waitFor(() -> email.getText().length() > 0);
        // The text has no @ sign, so the form must refuse it before any request.
        email.setText("arta.example.com");
        account.findViewById(R.id.save_changes).performClick();
        settle(300);
        assertTrue(email.getError() != null && !account.isFinishing());
        // The server keeps the original email, proving that nothing was sent.
        assertEquals(TestHost.EMAIL, body(api.getUserDetails("application/json", auth())).getEmail());
    }

    // R11 Log out
    @Test
    public void logOutEndsTheSession() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        AccountActivity account = row(R.id.user_account_holder, AccountActivity.class);
        account.findViewById(R.id.log_off).performClick();
        // Finishing and clearing the logged-in flag happen within the click, so they are checked
        // without waiting.
        assertTrue(account.isFinishing());
        assertFalse(SharedPrefs.getSharedPrefs(app).logedIn());
        // The server is polled until it answers 401, showing the session ended there too and not
        // only on the device.
        waitFor(() -> execute(api.getUserDetails("application/json", auth())).code() == 401);
    }

    // R12 Change password
    @Test
    public void changePasswordOnServer() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ChangePassword screen = row(R.id.change_password_holder, ChangePassword.class);
        ((TextView) screen.findViewById(R.id.current_password)).setText(TestHost.PASSWORD);
        ((TextView) screen.findViewById(R.id.new_password)).setText("Arta2021!");
        ((TextView) screen.findViewById(R.id.confirm_new_password)).setText("Arta2021!");
        // The submit button is found by its text, not by an id.
        click(screen, "Ndrysho");
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.fjalekalimi_u_ndryshua), ShadowToast.getTextOfLatestToast());
        // Logging in with the new password succeeding proves the change was stored on the server.
        assertEquals(200, execute(api.login(credentials("Arta2021!"))).code());
    }

    // R12 Change password: a wrong current password, and new passwords that differ
    @Test
    public void changePasswordRefusals() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ChangePassword screen = row(R.id.change_password_holder, ChangePassword.class);
        TextView current = screen.findViewById(R.id.current_password), fresh = screen.findViewById(R.id.new_password);
        current.setText("Gabim2020!");
        fresh.setText("Arta2021!");
        ((TextView) screen.findViewById(R.id.confirm_new_password)).setText("Arta2022!");
        click(screen, "Ndrysho");
        // The mismatch is caught on the form: the error is set within the click, before any server
        // call.
        assertEquals(screen.getString(R.string.fjalekalimet_nuk_perputhen), fresh.getError().toString());
        ((TextView) screen.findViewById(R.id.confirm_new_password)).setText("Arta2021!");
        click(screen, "Ndrysho");
        // With matching new passwords the request reaches the server, whose refusal of the current
        // password shows only as a toast.
        waitFor(() -> screen.getString(R.string.fjalekalimi_aktual_gabim).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    // R13 Notification settings
    @Test
    public void notificationSwitchSavedOnServer() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        NotificationsActivity screen = row(R.id.notifications_holder, NotificationsActivity.class);
        Switch discount = screen.findViewById(R.id.on_off_switch_zbritjet), inCart = screen.findViewById(R.id.on_off_switch_incart);
        // Both switches start on in the seeded settings, and the wait ensures they were loaded
        // before one is toggled.
        waitFor(() -> discount.isChecked() && inCart.isChecked());
        settle(300); // the saves that loading the switches sends reach the server first
        discount.performClick();
        // Only the discount setting is expected to change; the in-cart setting must stay on.
        waitFor(() -> !body(api.getNotificationSettings(auth())).getDiscount());
        assertTrue(body(api.getNotificationSettings(auth())).getInCart());
    }

    // R14 Points card and my coupons
    @Test
    public void pointsShowCardAndCoupons() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        PointsActivity screen = row(R.id.bigoff_card_holder, PointsActivity.class);
        // Each list starts without an adapter, so items() returns 0 until the coupons and history
        // are loaded.
        waitFor(() -> items(screen, R.id.my_coupons) == 2 && items(screen, R.id.history_rec) == 2);
        settle(100);
        String active = texts(screen.getWindow().getDecorView());
        // The card shows the user's name in capitals, and each business row shows its name, coupon
        // count and points on separate lines.
        assertTrue(active, active.contains("ARTA") && active.contains("Moda Rina\n2 kupona\n500 pikë"));
        // The history toggle switches which list is shown, so the history row with 1 coupon and
        // 1000 points is then read from history_rec.
        screen.findViewById(R.id.history).performClick();
        settle(100);
        assertTrue(texts(screen.findViewById(R.id.history_rec)).contains("Moda Rina\n1 kupona\n1000 pikë"));
    }

    // R14 Points card: the login gate opens LoginActivity for result 111, then the coupons load
    @Test
    public void pointsGateLogsInThenShowsCoupons() {
        // Opened while signed out, the points screen shows its login overlay instead of the
        // coupons.
        PointsActivity screen = row(R.id.bigoff_card_holder, PointsActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_view).getVisibility());
        screen.findViewById(R.id.button_login).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(111, gate.requestCode);
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        // Logging in first and then returning RESULT_OK for the intent that was started makes the
        // screen reload as it would after a real login.
        shadowOf(screen).receiveResult(gate.intent, Activity.RESULT_OK, null);
        waitFor(() -> items(screen, R.id.my_coupons) == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.login_view).getVisibility());
    }

    // R15 Generate coupons from points
    @Test
    public void generateCouponFromPoints() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        // The new-coupon button on the points screen is found by its text and opens
        // CouponsActivity.
        click(row(R.id.bigoff_card_holder, PointsActivity.class), "Shto kupon të ri");
        CouponsActivity screen = next(CouponsActivity.class);
        RecyclerView offers = screen.findViewById(R.id.cupons_RV);
        waitFor(() -> offers.getChildCount() > 0);
        // The seeded account holds 1500 points, which sets how many coupons each offer allows.
        assertEquals("1500", ((TextView) screen.findViewById(R.id.points)).getText().toString());
        // Each call scrolls to the position and fetches its holder again, because holders are
        // rebound as the list scrolls and an older view could show another offer.
        java.util.function.IntFunction<View> coupon = i -> {
            offers.scrollToPosition(i);
            settle(50);
            return offers.findViewHolderForAdapterPosition(i).itemView;
        };
        assertEquals("Moda Rina", ((TextView) coupon.apply(0).findViewById(R.id.business_name)).getText().toString());
        // Each row offers as many coupons as the points buy: 1500 points buy 3 of 500 and 5 of 300.
        assertEquals("3 kupona", ((TextView) coupon.apply(0).findViewById(R.id.cupons_count)).getText().toString());
        assertEquals("Bukuria Natyrale", ((TextView) coupon.apply(4).findViewById(R.id.business_name)).getText().toString());
        assertEquals("5 kupona", ((TextView) coupon.apply(4).findViewById(R.id.cupons_count)).getText().toString());
        // Tapping the row selects the offer with one coupon, and up adds a second: 2 coupons of
        // 300 use 600 points.
        coupon.apply(4).findViewById(R.id.rel).performClick();
        coupon.apply(4).findViewById(R.id.up).performClick();
        assertEquals("2", ((TextView) coupon.apply(4).findViewById(R.id.count)).getText().toString());
        coupon.apply(0).findViewById(R.id.rel).performClick();
        // After 600 + 500 points are taken, 1500 - 1100 leaves 400, below the 500 a second coupon
        // of this offer needs, so the count stays at 1.
        coupon.apply(0).findViewById(R.id.up).performClick(); // 400 points left: no second coupon of 500
        assertEquals("1", ((TextView) coupon.apply(0).findViewById(R.id.count)).getText().toString());
        screen.findViewById(R.id.btn_vazhdo).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Ju gjeneruat kupona", ShadowToast.getTextOfLatestToast());
        // The server must charge exactly what was picked: 1500 - 600 - 500 = 400 points left.
        assertEquals(1500 - 2 * 300 - 500, body(api.getCoupons("application/json", auth())).getUserPoints());
    }

    // R15 Generate coupons: too few points to pick an offer
    @Test
    public void generateCouponNeedsPoints() {
        // The second seeded account holds 200 points, too few for the first offer.
        TestHost.logIn("drin.berisha@example.com", "Drin2020!");
        CouponsActivity screen = row(R.id.cupons_holder, CouponsActivity.class);
        RecyclerView offers = screen.findViewById(R.id.cupons_RV);
        waitFor(() -> offers.getChildCount() > 0);
        offers.getChildAt(0).findViewById(R.id.rel).performClick();
        assertEquals("Numri i pikëve nuk është i mjaftueshëm", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_vazhdo).performClick();
        // Continuing with nothing picked must leave the 200 points untouched on the server.
        settle(300);
        assertEquals(200, body(api.getCoupons("application/json", auth())).getUserPoints());
    }

    // R16 Change language
    @Test
    public void languageChosenAndHomeReopened() {
        CharacteristicsActivity menu = row(R.id.characteristics_holder, CharacteristicsActivity.class);
        menu.findViewById(R.id.language_holder).performClick();
        LanguageActivity screen = next(LanguageActivity.class);
        RecyclerView list = screen.findViewById(R.id.language_list);
        // The seeded list holds two languages; the first starts ticked as the current one.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_tick).getVisibility());
        assertEquals("English", ((TextView) list.getChildAt(1).findViewById(R.id.single_text)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("Shqip", ShadowToast.getTextOfLatestToast());
        // Choosing the first language stores the value expected here in SharedPrefs, and the app
        // then restarts HomeActivity.
        assertEquals("def", SharedPrefs.getSharedPrefs(app).getLanguage());
        next(HomeActivity.class);
    }

    // R17 Country list
    @Test
    public void countryListFromServer() {
        CharacteristicsActivity menu = row(R.id.characteristics_holder, CharacteristicsActivity.class);
        menu.findViewById(R.id.state_holder).performClick();
        CountryActivity screen = next(CountryActivity.class);
        ListView list = screen.findViewById(R.id.country_list_holder);
        // Waiting for more than three rows makes sure the fourth row exists before it is clicked.
        waitFor(() -> list.getChildCount() > 3);
        assertTrue(texts(list).contains("Mal i Zi"));
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("Kosovë", ShadowToast.getTextOfLatestToast());
    }

    // R18 About and Contact
    @Test
    public void aboutAndContactOpenPages() {
        row(R.id.about_holder, About.class).findViewById(R.id.bigoff_instagram_profile).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        // The social link leaves the app through an ACTION_VIEW intent that carries the profile
        // URL.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.instagram.com/sampleshop/", view.getDataString());
        row(R.id.contact_holder, Contact.class).findViewById(R.id.bigoff_web).performClick();
        WebViewProfile page = next(WebViewProfile.class);
        // WebViewProfile puts the WebView as the first child of its content view, and its shadow
        // records the last URL loaded.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://shop.example/", shadowOf(web).getLastLoadedUrl());
    }

    // R19 Information rows of the Characteristics menu
    @Test
    public void characteristicsInfoRows() {
        CharacteristicsActivity menu = row(R.id.characteristics_holder, CharacteristicsActivity.class);
        menu.findViewById(R.id.privacy_holder).performClick();
        // Each information row opens its own page, recognised by its title string in the page's
        // text.
        assertTrue(texts(next(TermsOfPrivacy.class).getWindow().getDecorView()).contains(app.getString(R.string.profile_privacy_title)));
        menu.findViewById(R.id.condition_holder).performClick();
        assertTrue(texts(next(TermsOfCondition.class).getWindow().getDecorView()).contains(app.getString(R.string.profile_condition_title)));
        menu.findViewById(R.id.return_policies_holder).performClick();
        assertTrue(texts(next(ReturnPolicies.class).getWindow().getDecorView()).contains(app.getString(R.string.profile_return_policies_title)));
        menu.findViewById(R.id.invite_firends_holder).performClick();
        next(InviteFriendsActivity.class).findViewById(R.id.invite_share).performClick();
        // Sharing goes through a chooser intent, so the share text sits on the intent wrapped in
        // EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.profile_invite_message), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // R19 Information rows of the profile tab: loyalty card, card rules, help and suggestion
    @Test
    public void profileInfoRows() {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        LoyalityCardActivity card = row(R.id.kartela_lojalitetit_holder, LoyalityCardActivity.class);
        // The card shows the first and last name in capitals on two lines.
        assertTrue(texts(card.getWindow().getDecorView()).contains("ARTA\nKRASNIQI"));
        card.findViewById(R.id.loyality_points).performClick();
        next(PointsActivity.class);
        CardRules rules = row(R.id.cardRules_holder, CardRules.class);
        assertTrue(texts(rules.getWindow().getDecorView()).contains(app.getString(R.string.profile_card_rules_title)));
        row(R.id.help_holder, HelpActivity.class).findViewById(R.id.help_suggestion).performClick();
        Suggestion suggestion = next(Suggestion.class);
        ((EditText) suggestion.findViewById(R.id.suggestion_text)).setText("Më shumë oferta ushqimi");
        suggestion.findViewById(R.id.suggestion_send).performClick();
        // The suggestion is sent through a chooser too, and the typed text travels as EXTRA_TEXT
        // of the wrapped intent.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Më shumë oferta ushqimi", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Turns the checked IOException into an AssertionError so that lambdas given to waitFor can
     * call the server.
     */
    private static <T> retrofit2.Response<T> execute(retrofit2.Call<T> call) {
        try {
            return call.execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static <T> T body(retrofit2.Call<T> call) {
        // Gives the parsed body of the answer; Retrofit returns null here for a non-2xx response.
        return execute(call).body();
    }

    private static RegisterModel credentials(String password) {
        // Only the email and password are set, which is all a login request is given here.
        return new RegisterModel(null, null, null, null, null, null, TestHost.EMAIL, password, null);
    }
}
