/*
 * Glide target that puts a loaded drawable into an ImageView and, when the drawable is an animated
 * GIF, first fixes how many times it loops.
 */
package com.calbezo.thebigoffapp.Activity.Navigation;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifDrawableImageViewTarget extends ImageViewTarget<Drawable> {
    /**
     * Both constructors overwrite this. In Glide, -1 means loop forever and 0 means use the GIF's
     * own count.
     */
    private int mLoopCount = -1;

    public GifDrawableImageViewTarget(ImageView view, int loopCount) {
        super(view);
        mLoopCount = loopCount;
    }

    /**
     * waitForLayout is passed to Glide's ViewTarget, which then waits for layout before taking the
     * view's size.
     */
    public GifDrawableImageViewTarget(ImageView view, int loopCount, boolean waitForLayout) {
        super(view, waitForLayout);
        mLoopCount = loopCount;
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        // Other drawables, such as plain bitmaps, pass through unchanged; a null resource clears
        // the image.
        if (resource instanceof GifDrawable) {
            ((GifDrawable)resource).setLoopCount(mLoopCount);
        }
        view.setImageDrawable(resource);
    }

}
