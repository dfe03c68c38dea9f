/*
 * Checks that a user written through SQLiteAsyncTask can be read back with
 * SQLiteManager.getUserInfo, which returns null before any write. Both the "WRITE" and "UPTADE"
 * modes are exercised. Each write runs as an AsyncTask, and store waits until it finishes, so
 * every read happens after the matching write.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts the task and polls every 20 ms for at most 10 s. Idling the Robolectric main looper
     * on each round runs the task's posted completion, which is where AsyncTask sets its status to
     * FINISHED; without the idle, the loop would time out.
     */
    private void store(String mode, RegisterModel user) throws InterruptedException {
        SQLiteAsyncTask task = new SQLiteAsyncTask(context, mode);
        task.execute(user);
        long deadline = System.currentTimeMillis() + 10000;
        while (task.getStatus() != AsyncTask.Status.FINISHED) {
            assertTrue("task did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void writesUpdatesAndReadsTheSignedInUser() throws Exception {
        SQLiteManager manager = new SQLiteManager(context);
        // A fresh database with no user yet gives null rather than an empty model.
        assertNull(manager.getUserInfo());

        // As getUserDetails may send it: no Provider, no Image.
        store("WRITE", new RegisterModel("7", "Arta", "Krasniqi", "1992-04-15T00:00:00", "F", "Kosova",
                "arta@shop.example", null, null, 0));
        RegisterModel user = manager.getUserInfo();
        assertEquals("7", user.getId());
        assertEquals("Arta", user.getFirstName());
        assertEquals("1992-04-15T00:00:00", user.getDateOfBirth());
        assertEquals("arta@shop.example", user.getEmail());
        // The null image and provider of the written model come back as empty strings, not null.
        assertEquals("", user.getImage());
        assertEquals("", user.getProvider());

        // Rewrites the row for the same id, "7", with a new country, image and provider, and each
        // of the three is checked afterwards.
        store("UPTADE", new RegisterModel("7", "Arta", "Krasniqi", "1992-04-15T00:00:00", "F", "Shqipëria",
                "arta@shop.example", "aW1n", "false", 0));
        user = manager.getUserInfo();
        assertEquals("Shqipëria", user.getCountry());
        assertEquals("aW1n", user.getImage());
        assertEquals("false", user.getProvider());

        // A new sign-in replaces the stored user.
        store("WRITE", new RegisterModel("9", "Besa", "Gashi", "1988-11-02T00:00:00", "F", "Kosova",
                "besa@shop.example", "", "false", 0));
        assertEquals("besa@shop.example", manager.getUserInfo().getEmail());
        // The id is checked as well as the email, so the row read is the newer "9" and not the
        // earlier "7".
        assertEquals("9", manager.getUserInfo().getId());
    }
}
