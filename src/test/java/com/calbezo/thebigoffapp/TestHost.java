package com.calbezo.thebigoffapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.LoginActivity;
import com.calbezo.thebigoffapp.Activity.Activities.SplashScreen;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.server.ShopServer;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the start command: a fresh replacement server with the app's
 * base-URL setting pointed at it, the manifest's content provider (Robolectric creates none), and
 * waiting while the app's calls are answered on the main looper.
 */
public final class TestHost {

    /** The seeded account of stubs/server/data.json. */
    public static final String EMAIL = "arta.krasniqi@example.com", PASSWORD = "Arta2020!";

    private TestHost() {
    }

    public static String start() throws Exception {
        String base = ShopServer.start(0);
        ApiClient.setBaseUrl(base);
        // The SDK keeps the first test's application in statics; each test is a new start of the app.
        for (String name : new String[]{"sdkInitialized", "applicationContext"}) {
            Field field = FacebookSdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sdkInitialized") ? Boolean.FALSE : null);
        }
        // No network here but this machine: the SDK's own background work (its settings from Facebook's
        // servers, the advertising id from Play services) is not run; the app only reads its context.
        FacebookSdk.setExecutor(command -> { });
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.calbezo.thebigoffapp.FacebookInitProvider");
        return base;
    }

    /** A replacement server of the test's own, which the test can read or stop; the app's base URL points at it. */
    public static ShopServer ownServer() throws IOException {
        ShopServer server = new ShopServer(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        ApiClient.setBaseUrl(server.listen(0));
        return server;
    }

    /** From the launcher through SplashScreen's logo to the home screen, as the user starts the app. */
    public static HomeActivity launch() {
        Robolectric.buildActivity(SplashScreen.class, Intent.makeMainActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashScreen.class))).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        return next(HomeActivity.class);
    }

    /** Signs in as a user does: through LoginActivity's form. */
    public static void logIn(String email, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.email)).setText(email);
        ((EditText) login.get().findViewById(R.id.password)).setText(password);
        login.get().findViewById(R.id.login_button).performClick();
        waitFor(() -> login.get().isFinishing());
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            idle();
        }
    }

    /**
     * Runs the main looper for at least the given real time, and on until the app's calls to the server
     * have been answered (at most 10 s more), so that a slow machine gives the same result.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis, deadline = end + 10_000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (System.currentTimeMillis() < end || calling()) continue;
            idle(); // the last answer's callback, which may make another call
            if (!calling()) return;
        }
    }

    private static boolean calling() {
        return ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher().runningCallsCount() > 0;
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** A finger drags the view's content up, as a user scrolls down through a list. */
    public static void dragUp(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.9f, step = list.getHeight() / 25f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y - 20 * step, 0));
        settle(50);
    }

    /** The Authorization header of the signed-in user's calls. */
    public static String auth() {
        return "bearer " + SharedPrefs.getSharedPrefs(RuntimeEnvironment.getApplication()).getUserToken();
    }

    /** Brings up the activity that the app started last, as the device would. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    /** The texts of the shown TextViews, one a line, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
