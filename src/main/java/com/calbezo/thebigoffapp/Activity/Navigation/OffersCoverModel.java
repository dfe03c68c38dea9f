/*
 * Plain data holder that pairs an integer cover id with a picture string; its getters and setters
 * read and write the two fields directly, without checks.
 */
package com.calbezo.thebigoffapp.Activity.Navigation;

public class OffersCoverModel {

    private int CoverOffertsDayAndWeeksId;
    private String Picture;

    public int getCoverOffertsDayAndWeeksId() {
        return CoverOffertsDayAndWeeksId;
    }

    public void setCoverOffertsDayAndWeeksId(int coverOffertsDayAndWeeksId) {
        CoverOffertsDayAndWeeksId = coverOffertsDayAndWeeksId;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }
}
