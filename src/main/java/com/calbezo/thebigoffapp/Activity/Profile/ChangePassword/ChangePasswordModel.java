/*
 * Carries the old, new and confirmation passwords that ChangePassword sends as the request body;
 * the values are set only in the constructor.
 */
package com.calbezo.thebigoffapp.Activity.Profile.ChangePassword;

public class ChangePasswordModel {

    private String OldPassword;
    private String NewPassword;
    private String ConfirmPassword;

    public ChangePasswordModel(String oldPassword, String newPassword,String confirmPassword) {
        OldPassword = oldPassword;
        NewPassword = newPassword;
        ConfirmPassword = confirmPassword;
    }
}
