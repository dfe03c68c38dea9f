/*
 * Backs a horizontal list of picked image Uris, shown as circular thumbnails that each have a
 * remove button, and turns the same Uris into upload strings. When the last image is removed, it
 * calls back into the screen that the from tag names and shows that screen's upload placeholder
 * again through its static views. At most five rows are shown and at most five images are
 * converted.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.Refund;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Profile.Help.Suggestion;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.RepairProduct.RepairProductActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.ReturnProduct.ReturnProductActivity;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadAdapter extends RecyclerView.Adapter<ImageUploadAdapter.ViewHolder> {

    /**
     * With the list constructor this is the caller's own list object, so removals here also shrink
     * the caller's list.
     */
    private List<Uri> uriList = new ArrayList<>();
    private Context context;
    /**
     * Caller tag that the remove handler compares against fixed strings; it must be non-null,
     * since equals is called on it.
     */
    private String from;


    public ImageUploadAdapter(Context context, Uri uri, String from) {
        this.context = context;
        this.uriList.add(uri);
        this.from = from;
    }

    public ImageUploadAdapter(Context context, List<Uri> uriList, String from) {
        this.context = context;
        this.uriList = uriList;
        this.from = from;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_imagepick, parent, false);
        ToastUtils.makeToast(context, "size: " + uriList.size());
        return new ImageUploadAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Uri uri = uriList.get(position);
        // Raised so the remove button stays above the thumbnail and receives taps.
        holder.imgremove.bringToFront();
        try {
            Glide.with(context).load(uri).apply(new RequestOptions().circleCrop()).into(holder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.imgremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read, so a second tap before the rows are
                // rebound removes the right image; a row already removed is ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                uriList.remove(current);
                notifyItemRemoved(current);
                // Rebinds the rows from the removed index onward so they show their new positions.
                notifyItemRangeChanged(current, uriList.size());
                // Tags must match exactly what each caller passes; a tag matching none of them
                // still removes the row but changes no other view.
                if (from.equals("refund")) {
                    if (uriList.size() == 0) {
                        RefundActivity.image_upload_suggestion.setVisibility(View.VISIBLE);
                        RefundActivity.recyclerView.setVisibility(View.GONE);
                    }
                } else if (from.equals("returnproduct")) {
                    if (uriList.size() == 0) {
                        ReturnProductActivity.image_upload_evidence.setVisibility(View.VISIBLE);
                        ReturnProductActivity.recyclerview.setVisibility(View.GONE);
                    }
                } else if (from.equals("eepairproduct")) {
                    if (uriList.size() == 0) {
                        RepairProductActivity.image_upload_evidence.setVisibility(View.VISIBLE);
                        RepairProductActivity.recyclerview.setVisibility(View.GONE);
                    }
                } else if (from.equals("suggestion")) {
                    if (uriList.size() == 0) {
                        Suggestion.uploadSuggestion.setVisibility(View.VISIBLE);
                        Suggestion.recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Returns a fixed array of five Base64 strings in list order; slots past the list's end, or
     * whose bitmap could not be read, stay null. Each image is first scaled to exactly 700 by 700
     * pixels, ignoring its aspect ratio.
     */
    public String[] getImages() {
        String[] images = new String[5];
        // At most five images are shown and uploaded
        for (int x = 0; x < uriList.size() && x < images.length; x++) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uriList.get(x));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, 700, 700, true);
                String BitMapString = BitMapToString(resized);
                images[x] = BitMapString;
            }
        }
        return images;
    }

    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50 keeps the payload small; Base64.DEFAULT inserts line breaks into the
        // output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Capped at five to match getImages, so list entries past the fifth are neither shown nor
     * uploaded.
     */
    @Override
    public int getItemCount() {
        if (uriList.size() >= 5)
            return 5;
        else
            return uriList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, imgremove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            imgremove = itemView.findViewById(R.id.img_remove);
        }
    }
}
