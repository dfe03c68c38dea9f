/*
 * Fragment shown once an order has gone through. It inflates a loading layout, plays an animation
 * into its image view through Glide, and after 4 seconds closes the host activity. It then opens
 * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and shows a success toast. The delayed step runs only
 * if the fragment is still attached to an activity when it fires.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Navigation.GifDrawableImageViewTarget;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

public class OrderAcceptFragment extends Fragment
{
    private ImageView img;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.loading_order, container, false);
        // Kept in a field because onViewCreated loads the animation into it after inflation.
        img = view.findViewById(R.id.gif);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The animation resource is loaded into a GifDrawableImageViewTarget wrapping the image
        // view instead of the view directly.
        Glide.with(getActivity()).load(R.drawable.render_fin).into(new GifDrawableImageViewTarget(img, 1));

        // show the animation, then return to the home screen
        new Handler().postDelayed(() -> {
            // getActivity() returns null if the fragment was detached during the delay; the check
            // skips navigation and toast so nothing is called on a missing activity.
            if(getActivity() != null)
            {
                // The activity is finished first but is not destroyed before this callback
                // returns, so startActivity and getString still work.
                getActivity().finish();
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task
                // instead of stacking another one on top.
                getActivity().startActivity(new Intent(getActivity(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                ToastUtils.makeToast(getActivity(), getString(R.string.porosia_u_realizua_me_sukses));
            }
        }, 4000);

    }
}
