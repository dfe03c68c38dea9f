/*
 * Validates both sign-up steps at once before the account request, reading the trimmed texts of
 * SignupForm_1's and SignupForm_2's static views. validate() runs every check rather than stopping
 * at the first failure, so one tap can mark several fields and show several toasts. register()
 * refreshes the captured values first and returns the combined result.
 */
package com.calbezo.thebigoffapp.Activity.Activities.RegisterForm;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

import com.calbezo.thebigoffapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationForm2 {

    Context context;
    private String nameInput;
    private String surnameInput;
    private String birthdayInput;
    private String genderInput;
    private String emailInput;
    private String passwordInput;
    private String confirmPasswordInput;
    private boolean checkboxInput;


    public ValidationForm2(Context context) {
        this.context = context;
    }


    public boolean register() {

        initialize();
        if (!validate()) {
            return false;
        }
        onSignUpSuccess();
        return true;

    }

    private void onSignUpSuccess() {

    }

    /**
     * Every check below runs even after one fails, so valid ends true only if none failed.
     */
    private boolean validate() {

        boolean valid = true;

        if (nameInput.isEmpty() || nameInput.length() > 32) {
            SignupForm_1.mName.setError(context.getString(R.string.type_name));
            valid = false;
        }
        if (surnameInput.isEmpty() || surnameInput.length() > 32) {
            SignupForm_1.mSurname.setError(context.getString(R.string.type_surname));
            valid = false;
        }
        if (birthdayInput.isEmpty()) {
            SignupForm_1.mDisplayDate.setError(context.getString(R.string.type_birthday));
            valid = false;
        }
        // Any birthday longer than one character, such as "1/5/2000", clears an earlier error.
        if (birthdayInput.length() > 1) {
            SignupForm_1.mDisplayDate.setError(null);
        }
        if (genderInput.isEmpty()) {
            SignupForm_1.txtGender.setError(context.getString(R.string.type_gender));
            valid = false;
        }
        // A gender text of exactly one character neither sets nor clears the error; longer text
        // clears it.
        if (genderInput.length() > 1) {
            SignupForm_1.txtGender.setError(null);
        }
        if (passwordInput.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.type_password), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (confirmPasswordInput.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.type_password_confirm), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // The values are compared after trimming, so "Abcdef1! " and "Abcdef1!" count as equal.
        if(!(passwordInput.equals(confirmPasswordInput))){
            Toast.makeText(context, context.getString(R.string.type_notmatch), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // Passwords of up to 6 characters are rejected, so at least 7 are needed. For example,
        // "Abcdef1!" passes both tests, while "abcdefg1" fails because it has no upper case
        // letter.
        if ((passwordInput.length() <=6) || isValidPassword(passwordInput)){
            Toast.makeText(context, context.getString(R.string.type_password_must_have), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // The confirmation is checked on its own, so a weak password that matches its confirmation
        // shows the same toast twice.
        if ((confirmPasswordInput.length() <=6) || isValidPassword(confirmPasswordInput)){
            Toast.makeText(context, context.getString(R.string.type_password_must_have), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // Uses the platform's email address pattern, and the error is set on SignupForm_2's email
        // view.
        if (emailInput.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            SignupForm_2.mEmail.setError(context.getString(R.string.type_email_correct));
            valid = false;
        }
        if (!checkboxInput) {
            Toast.makeText(context, R.string.type_agree, Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }
    private void initialize() {
        nameInput = SignupForm_1.mName.getText().toString().trim();
        surnameInput = SignupForm_1.mSurname.getText().toString().trim();
        birthdayInput = SignupForm_1.mDisplayDate.getText().toString().trim();
        genderInput = SignupForm_1.txtGender.getText().toString().trim();
        emailInput = SignupForm_2.mEmail.getText().toString().trim();
        passwordInput = SignupForm_2.mPassword.getText().toString().trim();
        confirmPasswordInput = SignupForm_2.mConfirmPassword.getText().toString().trim();
        checkboxInput = SignupForm_2.mTermOfCondition.isChecked();
    }


    // Returns true when the password does NOT meet the rules (digit, upper case letter, special character, no spaces)
    public static boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;
        // The lookaheads require at least one digit, one upper case letter, one of @#$%^&+=!. and
        // no whitespace, with at least 4 characters in total.
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!.])(?=\\S+$).{4,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        // Returns true when the text has no digit or when the full pattern does not match.
        return !password.matches(".*\\d.*") || (!matcher.matches());
    }
}
