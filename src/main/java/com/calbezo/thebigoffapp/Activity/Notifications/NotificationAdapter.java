/*
 * Binds a list of NotificationModel rows into a RecyclerView. Each row shows a title, an optional
 * body, an icon loaded with Glide, a seen or unseen background, and a "time ago" label worked out
 * from the model's date string. Tapping a row hands its model to the NotificationOnClickListener
 * given to the constructor. Tapping the remove area opens a yes/no dialog; on yes, the removal
 * endpoint is called through Retrofit and the matching row is deleted once the server reports
 * success. The list passed in is held by reference and changed in place by addAll, removeAll and
 * removal.
 */
package com.calbezo.thebigoffapp.Activity.Notifications;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.TypefaceSpan;
import com.calbezo.thebigoffapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private Context context;
    private List<NotificationModel> modelList;
    private NotificationOnClickListener notificationOnClickListener;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    /**
     * Holds the most recent removal call; it is only used to enqueue that call.
     */
    private Call<Void> callRemoveNotification;
    /**
     * One dialog builder serves every row. Each click sets the message and both buttons again
     * before create(), so the dialog always carries the callbacks of the row that was tapped.
     */
    private AlertDialog.Builder builder;


    public NotificationAdapter(Context context, List<NotificationModel> modelList, NotificationOnClickListener notificationOnClickListener) {
        this.context = context;
        this.modelList = modelList;
        this.notificationOnClickListener = notificationOnClickListener;
    }

    @NonNull
    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.notification_item_model, viewGroup, false);
        // These three are set here, not in the constructor, and replaced each time a holder is
        // created. removeNotification is reached only from a bound row's button, so they are
        // already set by then.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(context);
        builder = new AlertDialog.Builder(context, 5);

        return new NotificationAdapter.ViewHolder(view);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        NotificationModel notificationModel = modelList.get(i);

        // Seen rows get item_ripple_custom and unseen rows get item_ripple_custom_2, both wrapped
        // in a gray ripple.
        if (notificationModel.getSeen()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.item_ripple_custom);
            viewHolder.rel.setBackground(getBackgroundDrawable(Color.GRAY, drawable));
        } else {
            if (!notificationModel.getSeen()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.item_ripple_custom_2);
                viewHolder.rel.setBackground(getBackgroundDrawable(Color.GRAY, drawable));
            }
        }

        // Shows how long ago the notification was sent; falls back to the plain date
        try {

            // A date such as "YYYY-MM-DD hh:mm:ss…" becomes "YYYY.MM.DD AD at hh:mm:ss", which
            // matches the pattern below. A string shorter than 19 characters throws here, and the
            // catch then shows only the date.
            String finalDate = getSplited(notificationModel.getDate()) + " AD at " + notificationModel.getDate().substring(11, 19);

            // Locale.ENGLISH lets the era text "AD" parse whatever the device language. The time
            // is read in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss", Locale.ENGLISH);
            Date eventDate = dateFormat.parse(finalDate);
            Date fullCurrentDate = new Date();

            long currentDateSeconds = fullCurrentDate.getTime();
            long eventDateSeconds = eventDate.getTime();
            // Each unit truncates. For example, a gap of 3,700,000 ms gives 3700 s, 61 min and 1
            // h, so the hours branch shows "1". A date in the future gives a negative count in the
            // seconds branch.
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(currentDateSeconds - eventDateSeconds);
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(currentDateSeconds - eventDateSeconds);
            long diffHours = TimeUnit.MILLISECONDS.toHours(currentDateSeconds - eventDateSeconds);
            long diffDays = TimeUnit.MILLISECONDS.toDays(currentDateSeconds - eventDateSeconds);

            if (diffSeconds < 60) {
                viewHolder.date.setText(diffSeconds + " " + context.getResources().getString(R.string.seconds_ago));
            } else if (diffMinutes < 60) {
                viewHolder.date.setText(diffMinutes + " " + context.getResources().getString(R.string.minutes_ago));
            } else if (diffHours < 24) {
                viewHolder.date.setText(diffHours + " " + context.getResources().getString(R.string.hours_ago));
            } else {
                viewHolder.date.setText(diffDays + " " + context.getResources().getString(R.string.days_ago));
            }

        } catch (Exception e) {

            // On any failure above, such as too short or unparsable text, the row shows the dotted
            // date alone.
            String date = getSplited(notificationModel.getDate());
            viewHolder.date.setText(date);

            e.printStackTrace();

        }

        try {
            // An empty icon string loads the app's round launcher icon. Otherwise the URL is
            // loaded circle-cropped, with a placeholder while it loads. Errors are caught so that
            // title and body are still bound.
            if(!notificationModel.getIcon().equals("")){
                Glide.with(context)
                        .load(notificationModel.getIcon())
                        .apply(new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.no_loading_photo))
                        .into(viewHolder.icon);
            }else{
                Glide.with(context)
                        .load(R.mipmap.ic_launcher_round)
                        .apply(new RequestOptions()
                                .circleCrop())
                        .into(viewHolder.icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Concatenating with "" shows the text "null" for a null title instead of throwing.
        viewHolder.title.setText(""+notificationModel.getTitle());
        // A null or empty body hides its view, so the row shows only the title.
        if(notificationModel.getBody() != null && !notificationModel.getBody().equals("")) {
            viewHolder.body.setText(""+notificationModel.getBody());
            viewHolder.body.setVisibility(View.VISIBLE);
        } else {
            viewHolder.body.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled holder acts on the model and
        // position of its current row.
        viewHolder.notification_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Typeface fontMontSemibold = ResourcesCompat.getFont(context, R.font.montserrat_semibold);
                // The message and both buttons are styled with Montserrat SemiBold through
                // TypefaceSpan.
                builder.setMessage(TypefaceSpan.typeface(fontMontSemibold, context.getResources().getString(R.string.deshironi_te_fshini_kete_njoftim)));

                builder.setPositiveButton(TypefaceSpan.typeface(fontMontSemibold, "PO"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The row is found by its notification ID when the server answers.
                        removeNotification(i, notificationModel.getNotificationID());

                    }
                });
                builder.setNegativeButton(TypefaceSpan.typeface(fontMontSemibold, "JO"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            }
        });

    }

    /**
     * Takes the first 10 characters and swaps hyphens for dots. "YYYY-MM-DD" splits into three
     * parts, becomes "YYYY.MM.DD.", and the trailing dot is cut. Text without hyphens comes back
     * unchanged, and input shorter than 10 characters throws.
     */
    private String getSplited(String getDate) {

        String date = getDate.substring(0,10);

        String[] split = date.split("-");
        String finalDate = "";
        for(int k = 0; k < split.length; k++) {
            finalDate += split[k] +".";
        }

        finalDate = finalDate.substring(0,finalDate.length() - 1);

        return finalDate;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static RippleDrawable getBackgroundDrawable(int pressedColor, Drawable dra) {
        return new RippleDrawable(getPressedState(pressedColor), dra, null);
    }

    public static ColorStateList getPressedState(int pressedColor) {
        // A single empty state set matches every state, so the ripple uses pressedColor in all
        // states.
        return new ColorStateList(new int[][]{new int[0]}, new int[]{pressedColor});
    }

    private void removeNotification(int position, int notificationId) {
        // The request sends a Bearer token from SharedPrefs and a JSON content type. An
        // unsuccessful response or a network failure leaves the list unchanged and shows nothing
        // to the user.
        String authorization = "Bearer " + sharedPrefs.getUserToken();
        callRemoveNotification = apiEndpoints.removeNotification("application/json",authorization,notificationId);
        callRemoveNotification.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()) {
                    // Matching by ID rather than by position still finds the right row if the list
                    // changed while the request was in flight. Only the first match is removed.
                    for (int k = 0; k < modelList.size(); k++) {
                        if (modelList.get(k).getNotificationID() == notificationId) {
                            modelList.remove(k);
                            break;
                        }
                    }
                    // Rebinds every row, which also refreshes the positions captured by the remove
                    // listeners.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Appends in order without notifying the RecyclerView, so the caller must trigger a refresh
     * afterwards; removeAll below works the same way.
     */
    public void addAll(List<NotificationModel> notificationModels) {

        for (NotificationModel nM : notificationModels) {
            modelList.add(nM);
        }

    }

    public void removeAll() {
        modelList.clear();
    }

    public interface NotificationOnClickListener {

        void OnClick(NotificationModel pModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, body, date;
        ImageView icon;
        LinearLayout notification_remove;
        RelativeLayout rel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.notification_title);
            body = itemView.findViewById(R.id.notification_description);
            icon = itemView.findViewById(R.id.notification_image_id);
            notification_remove = itemView.findViewById(R.id.notification_remove);
            rel = itemView.findViewById(R.id.rel);
            date = itemView.findViewById(R.id.date);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The position can be NO_POSITION while a row is being removed or before layout
            // catches up after a data change. Such taps are ignored instead of indexing the list.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            NotificationModel nM = modelList.get(position);
            notificationOnClickListener.OnClick(nM);

        }
    }

}
