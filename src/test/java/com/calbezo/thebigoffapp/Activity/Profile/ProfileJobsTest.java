package com.calbezo.thebigoffapp.Activity.Profile;

import static android.os.Looper.getMainLooper;
import static com.calbezo.thebigoffapp.TestHost.next;
import static com.calbezo.thebigoffapp.TestHost.settle;
import static com.calbezo.thebigoffapp.TestHost.texts;
import static com.calbezo.thebigoffapp.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Activities.SplashScreen;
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
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;
import com.calbezo.thebigoffapp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs R10-R19: the screens behind the profile tab, reached as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiEndpoints api;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /** From the launcher to the profile tab; then the given row is tapped and its screen brought up. */
    private <T extends Activity> T row(int id, Class<T> type) {
        if (home == null) {
            Intent launcher = Intent.makeMainActivity(new ComponentName(app, SplashScreen.class));
            Robolectric.buildActivity(SplashScreen.class, launcher).setup();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
            home = next(HomeActivity.class);
            home.findViewById(R.id.profileframelayout).performClick();
            settle(300);
        }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        home.findViewById(id).performClick();
        return next(type);
    }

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
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    private String token() {
        return "Bearer " + SharedPrefs.getSharedPrefs(app).getUserToken();
    }

    private static int items(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    // R10 Edit my profile
    @Test
    public void editProfileSavesOnServer() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        AccountActivity account = row(R.id.user_account_holder, AccountActivity.class);
        EditText first = account.findViewById(R.id.first_name);
        waitFor(() -> first.getText().toString().equals("Arta"));
        first.setText("Artë");
        account.findViewById(R.id.save_changes).performClick();
        waitFor(account::isFinishing);
        assertEquals("Artë", api.getUserDetails("application/json", token()).execute().body().getFirstName());
    }

    // R10 Edit my profile: a malformed email is refused on the form
    @Test
    public void editProfileRefusesBadEmail() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        AccountActivity account = row(R.id.user_account_holder, AccountActivity.class);
        EditText email = account.findViewById(R.id.user_email);
        waitFor(() -> email.getText().length() > 0);
        email.setText("arta.example.com");
        account.findViewById(R.id.save_changes).performClick();
        settle(300);
        assertTrue(email.getError() != null && !account.isFinishing());
        assertEquals(TestHost.EMAIL, api.getUserDetails("application/json", token()).execute().body().getEmail());
    }

    // R11 Log out
    @Test
    public void logOutEndsTheSession() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        AccountActivity account = row(R.id.user_account_holder, AccountActivity.class);
        account.findViewById(R.id.log_off).performClick();
        assertTrue(account.isFinishing());
        assertFalse(SharedPrefs.getSharedPrefs(app).logedIn());
        waitFor(() -> {
            try {
                return api.getUserDetails("application/json", token()).execute().code() == 401;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    // R12 Change password
    @Test
    public void changePasswordOnServer() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ChangePassword screen = row(R.id.change_password_holder, ChangePassword.class);
        ((TextView) screen.findViewById(R.id.current_password)).setText(TestHost.PASSWORD);
        ((TextView) screen.findViewById(R.id.new_password)).setText("Arta2021!");
        ((TextView) screen.findViewById(R.id.confirm_new_password)).setText("Arta2021!");
        click(screen, "Ndrysho");
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.fjalekalimi_u_ndryshua), ShadowToast.getTextOfLatestToast());
        assertEquals(200, api.login(credentials("Arta2021!")).execute().code());
    }

    // R12 Change password: a wrong current password, and new passwords that differ
    @Test
    public void changePasswordRefusals() throws Exception {
        TestHost.logIn(TestHost.EMAIL, TestHost.PASSWORD);
        ChangePassword screen = row(R.id.change_password_holder, ChangePassword.class);
        TextView current = screen.findViewById(R.id.current_password), fresh = screen.findViewById(R.id.new_password);
        current.setText("Gabim2020!");
        fresh.setText("Arta2021!");
        ((TextView) screen.findViewById(R.id.confirm_new_password)).setText("Arta2022!");
        click(screen, "Ndrysho");
        assertEquals(screen.getString(R.string.fjalekalimet_nuk_perputhen), fresh.getError().toString());
        ((TextView) screen.findViewById(R.id.confirm_new_password)).setText("Arta2021!");
        click(screen, "Ndrysho");
        waitFor(() -> screen.getString(R.string.fjalekalimi_aktual_gabim).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    private static RegisterModel credentials(String password) {
        return new RegisterModel(null, null, null, null, null, null, TestHost.EMAIL, password, null);
    }
}
