package com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.Filter;

/**
 * A filter label (size or material) and whether it is picked.
 */
public class TextSize {

    private String text;
    private boolean clicked;

    public TextSize(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
