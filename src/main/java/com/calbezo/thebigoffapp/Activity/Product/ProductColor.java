/*
 * Data holder for one color choice of a product. Its clicked flag is what the colors adapter reads
 * as the selection state when it binds a row.
 */
package com.calbezo.thebigoffapp.Activity.Product;

public class ProductColor {
    /**
     * colorname and ColorName are two separate fields whose getters differ only in case; the
     * adapter parses colorname as the swatch color and matches it against variant records.
     */
    private String colorname;
    private String ColorName;
    private String ImageColor;
    private String ImageColorThumbnail;
    private boolean clicked = false;


    /**
     * Sets only colorname, so ColorName and both image fields stay null and the adapter draws such
     * an entry as a tinted circle.
     */
    public ProductColor(String colorname)
    {
        this.colorname = colorname;
    }

    public ProductColor(String colorname,
                        String colorName, String imageColor, String imageColorThumbnail) {
        this.colorname = colorname;
        ColorName = colorName;
        ImageColor = imageColor;
        ImageColorThumbnail = imageColorThumbnail;
    }

    public String getColorname() {
        return colorname;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getImageColor() {
        return ImageColor;
    }

    public void setImageColor(String imageColor) {
        ImageColor = imageColor;
    }

    public String getImageColorThumbnail() {
        return ImageColorThumbnail;
    }

    public void setImageColorThumbnail(String imageColorThumbnail) {
        ImageColorThumbnail = imageColorThumbnail;
    }
}
