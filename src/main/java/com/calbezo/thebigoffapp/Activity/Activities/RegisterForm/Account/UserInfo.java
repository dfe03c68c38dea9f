/*
 * Holds three account fields that Gson maps to and from the JSON keys Email, HasRegistered and
 * LoginProvider; @Expose marks each field for inclusion when Gson is set to require that
 * annotation.
 */
package com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.Account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

 public class UserInfo {

    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("HasRegistered")
    @Expose
    private boolean HasRegistered;
    @SerializedName("LoginProvider")
    @Expose
    private String LoginProvider;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Returns false when the JSON carried no HasRegistered key, since that is the default of an
     * unset boolean field.
     */
    public boolean isHasRegistered() {
        return HasRegistered;
    }

    public void setHasRegistered(boolean hasRegistered) {
        HasRegistered = hasRegistered;
    }

    public String getLoginProvider() {
        return LoginProvider;
    }

    public void setLoginProvider(String loginProvider) {
        LoginProvider = loginProvider;
    }
}
