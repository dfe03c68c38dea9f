/*
 * Validates the first sign-up step by copying the trimmed texts of SignupForm_1's static views and
 * checking them, marking the name and surname views with errors. register() must run before
 * validate(), because validate() reads the values that initialize() captured.
 */
package com.calbezo.thebigoffapp.Activity.Activities.RegisterForm;

import android.content.Context;

import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

public class ValidationForm1 {

    Context context;
    private String nameInput;
    private String surnameInput;
    private String birthdayInput;
    private String genderInput;
    /**
     * Holds the result of the last validate() call and is read by SignupForm_1; it is true before
     * the first check.
     */
    boolean valid = true;

    public ValidationForm1(Context context){
        this.context=context;
    }


    public void register() {
        initialize();
        // On failure only a toast is shown; callers call validate() again to get the result.
        if (!validate()) {
            ToastUtils.makeToast(context,context.getString(R.string.type_required));
            return;
        }

    }

    private void onSignUpSuccess() {

    }

    public boolean validate() {
        valid = true;

        // Name and surname must have 1 to 32 characters after trimming, so "   " counts as empty;
        // birthday and gender only need to be non-empty and get no field error.
        if (nameInput.isEmpty() || nameInput.length()>32) {
            SignupForm_1.mName.setError(context.getString(R.string.type_name));
            valid = false;
        }
        if (surnameInput.isEmpty() || surnameInput.length() > 32) {
            SignupForm_1.mSurname.setError(context.getString(R.string.type_surname));
            valid = false;
        }
        if (birthdayInput.isEmpty()) {
            valid = false;
        }

        if (genderInput.isEmpty()) {
            valid = false;
        }
        return valid;
    }
    private void initialize() {

        nameInput= SignupForm_1.mName.getText().toString().trim();
        surnameInput= SignupForm_1.mSurname.getText().toString().trim();
        birthdayInput= SignupForm_1.mDisplayDate.getText().toString().trim();
        genderInput= SignupForm_1.txtGender.getText().toString().trim();

    }

}
