package com.calbezo.thebigoffapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calbezo.thebigoffapp.Activity.Activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the app as its users do, with Robolectric as the device.
 * It does the host's part and no more: the replacement server, the base-URL setting, the content
 * provider, the launcher intent (MAIN/LAUNCHER) for SplashScreen, the clock past the splash, each
 * activity the app starts brought up. Then it prints the texts of the screen and writes
 * target/start-app.png.
 * System properties: login=EMAIL:PASSWORD signs in through LoginActivity first; meta_key and
 * meta_value then tap a push notification's launcher intent while the app runs (job A2).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + TestHost.start());
        String login = System.getProperty("login");
        if (login != null) TestHost.logIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));

        Activity screen = launch(null, null);
        String key = System.getProperty("meta_key");
        if (key != null) screen = launch(key, System.getProperty("meta_value"));

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        System.out.println(TestHost.texts(decor));
        printPagers(decor);
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File png = new File("target", "start-app.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Pictures carry no text: each shown pager (e.g. the home sliders) is printed with its number of pages. */
    private static void printPagers(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null)
            System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((ViewPager) view).getAdapter().getCount() + " pages]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printPagers(((ViewGroup) view).getChildAt(i));
    }

    /** The launcher's intent, as the device (or a tapped notification) sends it; then the screens it opens. */
    private static Activity launch(String metaKey, String metaValue) throws Exception {
        Intent launcher = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), SplashScreen.class));
        if (metaKey != null) launcher.putExtra("meta_key", metaKey).putExtra("meta_value", metaValue);
        Activity screen = Robolectric.buildActivity(SplashScreen.class, launcher).setup().visible().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().visible().get();
            TestHost.settle(3000);
        }
        return screen;
    }
}
