/*
 * Holds a user's registration and profile data and serves both as the body sent to updateUser and
 * as the type getUserDetails returns. Each of its four constructors fills a different subset of
 * fields. None of them sets access_token, Message or NumberOfProductsInCart, so on instances built
 * here those stay null or 0. Password and ConfirmPassword have no getters.
 */
package com.calbezo.thebigoffapp.Activity.Activities.RegisterForm;

public class RegisterModel {
    private String LastName;
    private String FirstName;
    private String DateOfBirth;
    private String Gender;
    private String Country;
    private String Email;
    private String Password;
    private String ConfirmPassword;
    private String Image;
    private int NumberOfProductsInCart;

    private String access_token;
    private String Message;
    private String ID;
    private String Provider;

    /**
     * The full sign-up form, including both password fields; ID and Provider stay null.
     */
    public RegisterModel(String Image, String FirstName, String LastName, String DateOfBirth, String Gender, String Country, String Email, String Password, String ConfirmPassword) {
        this.Image = Image;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.DateOfBirth = DateOfBirth;
        this.Gender = Gender;
        this.Country = Country;
        this.Email = Email;
        this.Password = Password;
        this.ConfirmPassword = ConfirmPassword;
    }

    public String getImage() {
        return Image;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getGender() {
        return Gender;
    }

    public String getCountry() {
        return Country;
    }

    public String getEmail() {
        return Email;
    }

    public String getProvider() {
        return Provider;
    }

    public int getNumberOfProductsInCart() {
        return NumberOfProductsInCart;
    }

    /**
     * Only the three fields GetExtraUserInfo sends to updateUser; every other field stays null.
     */
    public RegisterModel(String DateOfBirth, String Gender, String Country) {
        this.DateOfBirth = DateOfBirth;
        this.Gender = Gender;
        this.Country = Country;
    }

    /**
     * Profile fields without ID, passwords or Provider.
     */
    public RegisterModel(String FirstName, String LastName, String DateOfBirth, String Gender, String Country, String Email, String Image) {
        this.Email = Email;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.DateOfBirth = DateOfBirth;
        this.Gender = Gender;
        this.Country = Country;
        this.Image = Image;
    }

    /**
     * Adds ID and Provider to the profile fields; GetExtraUserInfo uses it to pair the stored user
     * id with server-returned details before the SQLite write.
     */
    public RegisterModel(String ID, String FirstName, String LastName, String DateOfBirth, String Gender, String Country, String Email, String Image, String Provider, int flag) {
        this.ID = ID;
        this.Email = Email;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.DateOfBirth = DateOfBirth;
        this.Gender = Gender;
        this.Country = Country;
        this.Image = Image;
        this.Provider = Provider;
    }

    public String getId() {
        return ID;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getMessage() {
        return Message;
    }

    @Override
    public String toString() {
        // Prints only five fields, leaving out names other than FirstName, date of birth, gender,
        // country, image, both passwords, the token and Message.
        return "RegisterModel{" +
                "FirstName='" + FirstName + '\'' +
                ", Email='" + Email + '\'' +
                ", ID='" + ID + '\'' +
                ", Provider='" + Provider + '\'' +
                ", NumberOfProductsInCart=" + NumberOfProductsInCart +
                '}';
    }
}
