/*
 * One Robolectric test runs a full insert, update and delete round trip of the current user
 * through the app's Room database on a worker thread, and hands any failure back to the JUnit
 * thread so the test fails normally.
 */
package com.calbezo.thebigoffapp.Activity.CACHE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void storesUpdatesAndDeletesTheCurrentUser() throws Exception {
        // Room refuses queries on the main thread, as the app's own callers would be.
        Thread worker = new Thread(this::roundTrip);
        // An assertion thrown on the worker would otherwise end only that thread; the handler
        // keeps it for the test thread to report.
        worker.setUncaughtExceptionHandler((t, e) -> failure = e);
        worker.start();
        // join() waits for the round trip to finish and makes the failure field written by the
        // worker visible here.
        worker.join();
        // Rethrowing wraps the worker's error so JUnit records it as this test's failure.
        if (failure != null) throw new AssertionError(failure);
    }

    /**
     * volatile because the worker writes it and the test thread reads it.
     */
    private volatile Throwable failure;

    private void roundTrip() {
        UserDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao();
        // Precondition: the database starts with no current user, so the reads below only see what
        // this test writes.
        assertNull(dao.getCurrentUser());

        UserModel user = new UserModel("7", "Arta", "Krasniqi", "F", "Kosova", "arta@shop.example", "");
        dao.insertUser(user);
        // The stored email coming back shows the inserted row is the one getCurrentUser returns.
        assertEquals("arta@shop.example", dao.getCurrentUser().UserEmail);

        user.UserCountry = "Shqipëria";
        dao.updateUser(user);
        assertEquals("Shqipëria", dao.getCurrentUser().UserCountry);

        dao.deleteCurrentUSer(user);
        // After deleting that same user, getCurrentUser is null again.
        assertNull(dao.getCurrentUser());
    }
}
