/*
 * Holds one text label with a checked flag; each item starts unchecked, and the constructor sets
 * only the text.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

public class SingleCheckItem {

    private String Text;
    private boolean Checked=false;

    public SingleCheckItem(String items) {
        setText(items);
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
