/*
 * Drives the account screens under Robolectric as a user would: it types into fields, clicks views
 * found by id or by their visible text, picks values in dialogs and follows each newly started
 * activity through TestHost.next. Results are checked in three places: the session in SharedPrefs,
 * the user row cached by SQLiteManager together with toasts on screen, and the server's own
 * records read back synchronously through ApiEndpoints with execute. setUp runs TestHost.start
 * before anything else in each test. Asynchronous work is awaited with TestHost.waitFor or settle,
 * or by idling the main looper, never by bare sleeps.
 */
package com.calbezo.thebigoffapp.Activity.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.GetExtraUserInfo;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.SignupForm_1;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.SignupForm_2;
import com.calbezo.thebigoffapp.Activity.Business.BusinessActivity;
import com.calbezo.thebigoffapp.Activity.Business.BusinessModel;
import com.calbezo.thebigoffapp.Activity.ForgetPassword.ForgotPassword;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.OnboardingScreen.OnboardingScreenActivity;
import com.calbezo.thebigoffapp.Activity.Preferences.ChoosePreferences;
import com.calbezo.thebigoffapp.Activity.Preferences.PreferencesModel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner supplies the Android framework, the shadows and the main looper that
 * these tests drive and inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The server interface is rebuilt for each test and is used to read back what the screens
     * wrote.
     */
    private ApiEndpoints api;
    /**
     * The session store is read for login state, user id, token and counters after the screens
     * act.
     */
    private SharedPrefs prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Calls through api block on execute, so a test can check server state right after the
        // screens have acted.
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
        prefs = SharedPrefs.getSharedPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes LoginActivity through its full lifecycle, fills email and password and taps login. It
     * returns without waiting, so callers then wait for finishing, a toast or a started activity.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Picks a date in the birthday picker and a gender in the Gjinia dialog, as the user does. */
    private static void pickBirthdayAndGender(Activity form) {
        // Tapping the birthday field opens a DatePickerDialog, which is taken as the latest dialog
        // shown.
        form.findViewById(R.id.birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2000, 2, 5) is 5 March 2000. The tests read this
        // date back as 3/5/2000 or 2000-3-5.
        date.updateDate(2000, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picked date's callbacks run before the gender panel is
        // opened.
        shadowOf(getMainLooper()).idle();
        form.findViewById(R.id.gender_pannel).performClick();
        // The gender dialog is a support DialogFragment, so the form must be an AppCompatActivity
        // for this cast to work.
        android.support.v4.app.FragmentManager fragments = ((android.support.v7.app.AppCompatActivity) form).getSupportFragmentManager();
        // Showing a DialogFragment is committed later. Executing the pending transactions now
        // makes it findable and creates its dialog.
        fragments.executePendingTransactions();
        AlertDialog gender = (AlertDialog) ((android.support.v4.app.DialogFragment) fragments.findFragmentByTag("")).getDialog();
        // This picks position 1 in the list. The sign-up tests expect it to be stored as gender F.
        gender.getListView().performItemClick(null, 1, 1);
        gender.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the confirmed gender reaches the form before the caller continues.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits until the adapter exists and both its item count and the laid-out children reach
     * count. This matters because findViewHolderForAdapterPosition returns null for rows that are
     * not laid out. It then taps viewId in the first count rows, allowing 50 ms after each tap for
     * its handlers to run.
     */
    private static void tapItems(RecyclerView list, int count, int viewId) {
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count && list.getChildCount() >= count);
        for (int i = 0; i < count; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(viewId).performClick();
            TestHost.settle(50);
        }
    }

    // A4 Log in: token, session and cached profile saved, RESULT_OK
    @Test
    public void logInSavesSessionAndReturnsOk() {
        LoginActivity login = login(TestHost.EMAIL, TestHost.PASSWORD);
        // A successful login finishes the activity, so the result code, session and cache are
        // checked only after that.
        TestHost.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(prefs.logedIn());
        assertEquals("1", prefs.getUserId());
        assertNotNull(prefs.getUserToken());
        // The profile cache is filled asynchronously, so the test waits for a row before reading
        // the name.
        TestHost.waitFor(() -> new SQLiteManager(login).getUserInfo() != null);
        assertEquals("Arta", new SQLiteManager(login).getUserInfo().getFirstName());
    }

    // A4 Log in with a wrong password: the server's message, no session
    @Test
    public void wrongPasswordShowsServerMessage() {
        // Uses a valid email with a wrong password. The server's text is expected verbatim in the
        // toast, with the activity still open and no session saved.
        LoginActivity login = login(TestHost.EMAIL, "Gabim2020!");
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email-i ose fjalëkalimi është i gabuar.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(prefs.logedIn());
    }

    /** LoginActivity's "new account" link, both forms filled as the user does, the account created. */
    private static Activity[] signUpToPreferences() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forms are reached through the login screen's new-account link, found by its text.
        click(login, "Krijo llogari të re");
        SignupForm_1 form1 = TestHost.next(SignupForm_1.class);
        ((EditText) form1.findViewById(R.id.name)).setText("Vjosa");
        ((EditText) form1.findViewById(R.id.surname)).setText("Morina");
        pickBirthdayAndGender(form1);
        // The form's button with the text Vazhdo moves on to SignupForm_2.
        click(form1, "Vazhdo");
        SignupForm_2 form2 = TestHost.next(SignupForm_2.class);
        Spinner state = form2.findViewById(R.id.state);
        // The state spinner fills from an asynchronous load. The test waits for more than three
        // entries before filling the rest of the form.
        TestHost.waitFor(() -> state.getAdapter() != null && state.getAdapter().getCount() > 3);
        ((EditText) form2.findViewById(R.id.email)).setText("vjosa.morina@example.com");
        ((EditText) form2.findViewById(R.id.password)).setText("Vjosa2020!");
        ((EditText) form2.findViewById(R.id.confirm_password)).setText("Vjosa2020!");
        ((CheckBox) form2.findViewById(R.id.checkbox_term_of_condition)).setChecked(true);
        // Sign-up talks to the server first, and the next activity starts only after the reply. So
        // the test waits until a start is queued.
        form2.findViewById(R.id.SignupButton).performClick();
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Returns the whole chain so a test can feed results back down it: index 0 is login, 1 and
        // 2 are the forms, and 3 is ChoosePreferences.
        return new Activity[]{login, form1, form2, TestHost.next(ChoosePreferences.class)};
    }

    // A5 Sign up: LoginActivity -> SignupForm_1 -> SignupForm_2 -> account created -> ChoosePreferences
    @Test
    public void signUpCreatesAccountAndOpensPreferences() throws Exception {
        ChoosePreferences next = (ChoosePreferences) signUpToPreferences()[3];
        // The sign-up path marks ChoosePreferences with where=fromSignUp, unlike the fromProfile
        // value used on the profile path.
        assertEquals("fromSignUp", next.getIntent().getStringExtra("where"));

        // Logs in directly with the new credentials to read back the created user. Only the email
        // and password are set in the model.
        RegisterModel user = api.login(new RegisterModel(null, null, null, null, null, null,
                "vjosa.morina@example.com", "Vjosa2020!", null)).execute().body();
        // The login reply gives the birthday as month/day/year: the picker's (2000, 2, 5) comes
        // back as 3/5/2000.
        assertEquals("Vjosa Morina F 3/5/2000", user.getFirstName() + " " + user.getLastName() + " " + user.getGender() + " " + user.getDateOfBirth());
        // The session saved in prefs must belong to the account that was just created.
        assertEquals(user.getId(), prefs.getUserId());
    }

    // A5 Sign-up chain's end: preferences -> businesses -> onboarding, each screen returns OK down to LoginActivity, logged in
    @Test
    public void signUpChainEndsLoggedIn() throws Exception {
        Activity[] chain = signUpToPreferences();
        ChoosePreferences choose = (ChoosePreferences) chain[3];
        // Taps three preference cards, the number that enables the choose button in
        // preferencesNeedThreeAndArePosted.
        tapItems(choose.findViewById(R.id.recycler_view), 3, R.id.card_view);
        choose.findViewById(R.id.button_choose_preferences).performClick();
        BusinessActivity business = TestHost.next(BusinessActivity.class);
        // Follows exactly one business, which the server count at the end must match.
        tapItems(business.findViewById(R.id.businessView), 1, R.id.business_photo_id);
        business.findViewById(R.id.button_choose_business).performClick();
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        OnboardingScreenActivity onboarding = TestHost.next(OnboardingScreenActivity.class);
        // Tapping largo finishes onboarding directly, as the next assertion checks.
        onboarding.findViewById(R.id.largo).performClick();
        assertTrue(onboarding.isFinishing());
        // Rebuilds the chain with every screen reached: login, form 1, form 2, preferences,
        // businesses and onboarding.
        chain = new Activity[]{chain[0], chain[1], chain[2], choose, business, onboarding};
        // Robolectric does not pass results between activities, so the test walks from onboarding
        // back down to login. Each screen must have set RESULT_OK, and receiveResult hands that
        // result to the screen below it. With six screens this loop runs five times, for i from 5
        // down to 1.
        for (int i = chain.length - 1; i > 0; i--) {
            assertEquals(Activity.RESULT_OK, shadowOf(chain[i]).getResultCode());
            shadowOf(chain[i - 1]).receiveResult(chain[i].getIntent(), Activity.RESULT_OK, null);
        }
        // The chain is complete only when LoginActivity itself is finishing with the session
        // saved.
        assertTrue(chain[0].isFinishing());
        assertTrue(prefs.logedIn());
        String auth = TestHost.auth();
        int followed = 0;
        // Counts the businesses the server marks as liked. Only the single tapped business should
        // be liked.
        for (BusinessModel b : api.changeBusiness(auth).execute().body()) if (b.isLike()) followed++;
        assertEquals(1, followed);
    }

    // A5 Form 1 with a gender but no name: ValidationForm1 keeps the user on form 1
    @Test
    public void nameIsRequired() {
        // Opens form 1 directly, without going through the login screen.
        SignupForm_1 form1 = Robolectric.buildActivity(SignupForm_1.class).setup().get();
        ((EditText) form1.findViewById(R.id.surname)).setText("Morina");
        pickBirthdayAndGender(form1);
        click(form1, "Vazhdo");
        // Validation puts the type_name error on the empty name field.
        assertEquals(form1.getString(R.string.type_name), ((EditText) form1.findViewById(R.id.name)).getError().toString());
        // getNextStartedActivity returns null when nothing was queued, which proves the form did
        // not move on.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // A5 Sign up with a weak password: ValidationForm2 blocks it, no account is created
    @Test
    public void weakPasswordIsRefused() throws Exception {
        // Reaches the forms from the login screen's new-account link, as in signUpToPreferences.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Krijo llogari të re");
        SignupForm_1 form1 = TestHost.next(SignupForm_1.class);
        ((EditText) form1.findViewById(R.id.name)).setText("Vjosa");
        ((EditText) form1.findViewById(R.id.surname)).setText("Morina");
        pickBirthdayAndGender(form1);
        click(form1, "Vazhdo");
        SignupForm_2 form2 = TestHost.next(SignupForm_2.class);
        ((EditText) form2.findViewById(R.id.email)).setText("vjosa.morina@example.com");
        ((EditText) form2.findViewById(R.id.password)).setText("vjosa2020");
        ((EditText) form2.findViewById(R.id.confirm_password)).setText("vjosa2020");
        ((CheckBox) form2.findViewById(R.id.checkbox_term_of_condition)).setChecked(true);
        // The password and its confirmation match, so the refusal can come only from the
        // password's content, not from a mismatch.
        form2.findViewById(R.id.SignupButton).performClick();
        // A refusal leaves no state to wait for, so the looper is settled for 500 ms before the
        // toast is read.
        TestHost.settle(500);
        assertEquals(form2.getString(R.string.type_password_must_have), ShadowToast.getTextOfLatestToast());
        // The server answers 400 to a login with these credentials, which shows that no account
        // was created.
        assertEquals(400, api.login(new RegisterModel(null, null, null, null, null, null,
                "vjosa.morina@example.com", "vjosa2020", null)).execute().code());
    }

    // A6 Extra user info after an external login: GetExtraUserInfo -> updateUser -> ChoosePreferences
    @Test
    public void externalAccountCompletesItsData() throws Exception {
        // For this account, logging in starts GetExtraUserInfo instead of finishing the login. The
        // next line waits for that start.
        login("blerta.gashi@example.com", "Blerta2020!");
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        GetExtraUserInfo extra = TestHost.next(GetExtraUserInfo.class);
        // The email comes from the logged-in account and is shown in a TextView rather than an
        // input field.
        assertEquals("blerta.gashi@example.com", ((TextView) extra.findViewById(R.id.external_user_email)).getText().toString());
        Spinner state = extra.findViewById(R.id.state);
        TestHost.waitFor(() -> state.getAdapter() != null && state.getAdapter().getCount() > 3);
        pickBirthdayAndGender(extra);
        ((CheckBox) extra.findViewById(R.id.checkbox_term_of_condition)).setChecked(true);
        // Continuing sends the completed data to the server and then opens ChoosePreferences on
        // the sign-up path.
        click(extra, "Vazhdo");
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("fromSignUp", TestHost.next(ChoosePreferences.class).getIntent().getStringExtra("where"));

        String auth = TestHost.auth();
        // After the extra data is sent, the server reports the account as registered.
        assertTrue(api.getUserInfo("application/json", auth).execute().body().isHasRegistered());
        RegisterModel user = api.getUserDetails("application/json", auth).execute().body();
        // This reply gives the date as year-month-day: the picker's (2000, 2, 5) reads 2000-3-5,
        // unlike the month/day/year form in the sign-up test.
        assertEquals("F 2000-3-5", user.getGender() + " " + user.getDateOfBirth());
    }

    // A7 Reset a forgotten password: from LoginActivity, the link is sent to the email
    @Test
    public void forgottenPasswordSendsLink() {
        // Opens ForgotPassword through the login screen's forgotten-password link, found by its
        // text.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), "Keni harruar fjalëkalimin?");
        ForgotPassword forgot = TestHost.next(ForgotPassword.class);
        ((EditText) forgot.findViewById(R.id.editTextEmail)).setText(TestHost.EMAIL);
        forgot.findViewById(R.id.forgot_button).performClick();
        // On success ForgotPassword finishes, and the toast names the email the link went to.
        TestHost.waitFor(forgot::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("në email-in " + TestHost.EMAIL));
    }

    // A7 An email the server does not know: the "valid email" message, the screen stays
    @Test
    public void forgottenPasswordUnknownEmail() {
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) forgot.findViewById(R.id.editTextEmail)).setText("nobody@example.com");
        forgot.findViewById(R.id.forgot_button).performClick();
        // For an unknown email the server refuses, so the test waits for the toast instead of for
        // finishing.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email duhet te jete valide", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
    }

    // A8 Choose preferred categories from the profile: 3 at least, then on to BusinessActivity, which posts them
    @Test
    public void preferencesNeedThreeAndArePosted() throws Exception {
        // A logged-in session is needed before the preferences screen opens.
        TestHost.logIn("drin.berisha@example.com", "Drin2020!");
        // where=fromProfile selects the profile path. visible() attaches the window so the
        // RecyclerView lays out the rows that tapItems needs.
        ChoosePreferences choose = Robolectric.buildActivity(ChoosePreferences.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePreferences.class).putExtra("where", "fromProfile")).setup().visible().get();
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        tapItems(list, 2, R.id.card_view);
        // Two chosen cards leave the choose button disabled.
        assertFalse(choose.findViewById(R.id.button_choose_preferences).isEnabled());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the third row enables it.
        assertTrue(choose.findViewById(R.id.button_choose_preferences).isEnabled());
        choose.findViewById(R.id.button_choose_preferences).performClick();
        BusinessActivity business = TestHost.next(BusinessActivity.class);
        // The profile path passes fromProfile=profile on to BusinessActivity.
        assertEquals("profile", business.getIntent().getStringExtra("fromProfile"));
        // BusinessActivity posts the chosen preferences. After settling, the server should count
        // exactly the three tapped cards as liked.
        TestHost.settle(500);

        int liked = 0;
        for (PreferencesModel p : api.changePreferences(TestHost.auth()).execute().body()) if (p.getLike()) liked++;
        assertEquals(3, liked);
    }

    // A8 Preferences from the profile when logged out: the login gate opens LoginActivity for 111, then the list loads
    @Test
    public void preferencesLoginGate() {
        // Opened from the profile tab, so HomeActivity (and HomeFragment's basket badge) is up underneath.
        Robolectric.buildActivity(SplashScreen.class, Intent.makeMainActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashScreen.class))).setup();
        // Advances the clock 1100 ms, past the splash wait, so that HomeActivity starts
        // underneath.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        TestHost.next(HomeActivity.class);
        ChoosePreferences choose = Robolectric.buildActivity(ChoosePreferences.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePreferences.class).putExtra("where", "fromProfile")).setup().visible().get();
        // When logged out, ChoosePreferences shows its login view instead of the list.
        assertEquals(android.view.View.VISIBLE, choose.findViewById(R.id.login_view).getVisibility());
        choose.findViewById(R.id.button_login).performClick();
        // The tap starts LoginActivity for a result. Its intent and request code are read back
        // here.
        org.robolectric.shadows.ShadowActivity.IntentForResult gate = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(111, gate.requestCode);

        TestHost.logIn("drin.berisha@example.com", "Drin2020!");
        // A session exists first, then RESULT_OK is delivered by hand. The screen then loads the
        // list and hides login_view.
        shadowOf(choose).receiveResult(gate.intent, Activity.RESULT_OK, null);
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(android.view.View.GONE, choose.findViewById(R.id.login_view).getVisibility());
    }

    // A9 Browse and select businesses from the profile: the followed business is saved, HomeActivity opens
    @Test
    public void selectedBusinessIsFollowed() throws Exception {
        TestHost.logIn("drin.berisha@example.com", "Drin2020!");
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("fromProfile", "profile")).setup().visible().get();
        RecyclerView list = business.findViewById(R.id.businessView);
        // One business is tapped, so the server must end with exactly one followed.
        tapItems(list, 1, R.id.business_photo_id);
        business.findViewById(R.id.button_choose_business).performClick();
        // On the profile path, confirming finishes BusinessActivity and starts HomeActivity.
        TestHost.waitFor(business::isFinishing);
        TestHost.next(HomeActivity.class);

        List<Integer> followed = new ArrayList<>();
        // Collects the supplier ids the server marks as liked.
        for (BusinessModel b : api.changeBusiness(TestHost.auth()).execute().body()) if (b.isLike()) followed.add(b.getSupplierID());
        assertEquals(1, followed.size());
        assertTrue(prefs.logedIn());
    }

    // A10 Onboarding slides: Next moves through the three slides, the last button ends with RESULT_OK
    @Test
    public void onboardingEndsWithOk() {
        // visible() attaches the window so the clicks and text updates act on a laid-out screen.
        OnboardingScreenActivity onboarding = Robolectric.buildActivity(OnboardingScreenActivity.class).setup().visible().get();
        TextView next = onboarding.findViewById(R.id.vazhdo_perfundo);
        // Two taps move from the first slide to the third.
        next.performClick();
        next.performClick();
        TestHost.settle(100);
        // After 100 ms of settling, the button shows its last-slide label.
        assertEquals("Përfundo", next.getText().toString());
        // On the last slide the same button finishes the activity with RESULT_OK.
        next.performClick();
        assertTrue(onboarding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
    }

    // A11 The device's user cache: written at login, updated from the server at the next start
    @Test
    public void userCacheWrittenAndUpdated() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        SQLiteManager cache = new SQLiteManager(RuntimeEnvironment.getApplication());
        // Login writes the cache asynchronously, so the test waits for the first row.
        TestHost.waitFor(() -> cache.getUserInfo() != null);
        assertEquals("Krasniqi", cache.getUserInfo().getLastName());
        // Only the server copy changes here. The cache still holds the old last name until the
        // next start.
        api.updateUserProfile(TestHost.auth(), new RegisterModel("Arta", "Gashi", "1992-04-15",
                "F", "Kosovë", TestHost.EMAIL, "")).execute();

        java.lang.reflect.Field loaded = SplashScreen.class.getDeclaredField("splashLoaded"); // the first start in the process
        loaded.setAccessible(true);
        // Setting the static field to false makes the next SplashScreen act as the process's first
        // start, which is the start that refreshes the cache.
        loaded.set(null, false);
        Robolectric.buildActivity(SplashScreen.class, Intent.makeMainActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashScreen.class))).setup();
        // The cache must pick up the last name changed on the server.
        TestHost.waitFor(() -> "Gashi".equals(cache.getUserInfo().getLastName()));
    }

    /**
     * Collects the views whose text matches and clicks the first one. FIND_VIEWS_WITH_TEXT matches
     * without regard to case and by containment, so an earlier view containing the same text would
     * be clicked instead. Throws IndexOutOfBoundsException when no view has the text.
     */
    private static void click(Activity activity, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
