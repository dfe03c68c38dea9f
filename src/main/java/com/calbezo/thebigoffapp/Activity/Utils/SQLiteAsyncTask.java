package com.calbezo.thebigoffapp.Activity.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;

/**
 * Stores the user's profile off the main thread: mode "WRITE" replaces the stored user, mode
 * "UPTADE" overwrites its fields.
 */
public class SQLiteAsyncTask extends AsyncTask<RegisterModel, Void, Void> {

    private final Context context;
    private final String mode;

    public SQLiteAsyncTask(Context context, String mode) {
        this.context = context.getApplicationContext();
        this.mode = mode;
    }

    @Override
    protected Void doInBackground(RegisterModel... users) {
        SQLiteManager sqLiteManager = new SQLiteManager(context);
        if ("WRITE".equals(mode)) {
            sqLiteManager.writeUser(users[0]);
        } else if ("UPTADE".equals(mode)) {
            sqLiteManager.updateUser(users[0]);
        }
        return null;
    }
}
