/*
 * Binds a user's order history into RecyclerView rows and runs the actions each row offers.
 * onBindViewHolder reads one OrderHistoryModel, fills in prices, date, size, colour and status,
 * then uses the numeric status ID to decide which action views show; for status 17 it also counts
 * down a 14-day complaint window. Row buttons open dialogs or other screens, and the Retrofit
 * calls they start (remove, confirm, rate) use endpoints, prefs and dialog builders that
 * onCreateViewHolder sets up, so those calls need at least one holder to have been created first.
 * The adapter and its caller share one list, used as both orders and filteredOrders, and the
 * nested Parcelable models carry order and coupon data to other screens.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.Gift;
import com.calbezo.thebigoffapp.Activity.Notifications.NotificationAdapter;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.InfoOpenDispute.InfoOpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeDialog;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeStartActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess.OrderInProccssActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.Activity.Utils.TypefaceSpan;
import com.calbezo.thebigoffapp.R;
import com.tooltip.TooltipActionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A tap on the row itself goes to the OrderOnClickListener given to the constructor; the buttons
 * inside a row get their own handlers, which are set again on every bind.
 */
public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {


    /**
     * The empty ArrayList is only a placeholder; the constructor replaces it with the caller's
     * list, and every add and remove below goes through this reference.
     */
    private List<OrderHistoryModel> orders = new ArrayList<>();
    /**
     * getItemCount and onBindViewHolder read this field; because it is the same object as orders,
     * changes made through orders show up here without copying.
     */
    private List<OrderHistoryModel> filteredOrders = new ArrayList<>();
    private OrderOnClickListener orderOnClickListener;
    Context context;
    /**
     * Assigned in onCreateViewHolder rather than the constructor, so confirmOrder, askForFeedBack
     * and removeOrderHistory depend on a holder having been created before they run.
     */
    private ApiEndpoints apiEndpoints;
    /**
     * Each field holds only the latest call of its kind; starting a new request replaces the
     * reference, and the earlier enqueued call is not cancelled by that.
     */
    private Call<Void> removeOrderHistory, orderComplete, rateOrder;
    private SharedPrefs sharedPrefs;
    /**
     * Shared by all rows and rebuilt each time a holder is created; each click sets the message
     * and buttons again before create(), so settings from an earlier click do not carry over.
     */
    private AlertDialog.Builder builder;
    /**
     * Support-library builder used only for the delete dialog, while the platform builder above is
     * used for the confirm dialog.
     */
    private android.support.v7.app.AlertDialog.Builder builderV7;

    /**
     * Both list fields are set to the same object. Any removal or addition through
     * orders also changes what getItemCount and onBindViewHolder see. The adapter
     * keeps the caller's list, not a copy.
     */
    public MyOrdersAdapter(Context context, List<OrderHistoryModel> orders, OrderOnClickListener orderOnClickListener) {
        this.context = context;
        this.orders = orders;
        this.filteredOrders = orders;
        this.orderOnClickListener = orderOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params come from the list.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorders_item, parent, false);
        // Creating these here means they are refreshed for every new holder; all rows then use
        // whichever instance was created last.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(context);
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builderV7 = new android.support.v7.app.AlertDialog.Builder(context);
        ViewHolder holder = new ViewHolder(root);
        return holder;

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Reads from filteredOrders; since it is the same list as orders, position indexes both
        // identically.
        final OrderHistoryModel model = filteredOrders.get(position);
        // One Calendar serves two uses: first to format the order date, then, for status 17, to
        // compute the complaint deadline.
        Calendar calendar = Calendar.getInstance();

        holder.myOrder_text.setText(model.getTitle());

        // Only the top row shows first_item_div; recycled views need the explicit GONE, otherwise
        // a view reused from position 0 would keep the divider.
        if (position == 0) {
            holder.first_item_div.setVisibility(View.VISIBLE);
        } else {
            holder.first_item_div.setVisibility(View.GONE);
        }

        // A PriceWithDiscount of exactly 0 means the row falls back to RealPrice. Example:
        // PriceWithDiscount 20, Quantity 2, Taxes 3 and one coupon of 5 give a unit price of 20 -
        // 5 = 15 and a total of 2 * 20 + 3 - 5 = 38.
        if (model.getPriceWithDiscount() != 0) {
            // The coupon sum is subtracted once from the unit price and once from the total; it is
            // not multiplied by the quantity.
            holder.myOrder_price.setText(StringsFormat.formatStringPrice(model.getPriceWithDiscount() - getDiscountFromCoupons(model), 2) + "€");
            holder.total.setText(String.valueOf(StringsFormat.formatStringPrice(model.getQuantity() * model.getPriceWithDiscount() + model.getTaxes() - getDiscountFromCoupons(model), 2) + "€"));
        } else if (model.getPriceWithDiscount() == 0) {
            // Same arithmetic as the branch above, with RealPrice in place of PriceWithDiscount.
            holder.myOrder_price.setText(String.valueOf(StringsFormat.formatStringPrice(model.getRealPrice() - getDiscountFromCoupons(model), 2) + "€"));
            holder.total.setText(String.valueOf(StringsFormat.formatStringPrice(model.getQuantity() * model.getRealPrice() + model.getTaxes() - getDiscountFromCoupons(model), 2) + "€"));
        }

        try {
            // The pattern has no locale or time zone set, so the device defaults apply;
            // DateFormat.parse reads from the start of the text and does not need to consume all
            // of it, so trailing text after the seconds is ignored.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(model.getOrderDateTime()));
            StringBuilder date = new StringBuilder(5);


            // Builds day/month/year hours:minutes by zero-padding one-digit values. Example: day 5
            // becomes "05", and Calendar's zero-based month 2 becomes "03" after the + 1.
            if (calendar.get(Calendar.DAY_OF_MONTH) >= 10) {
                date.append(calendar.get(Calendar.DAY_OF_MONTH)).append("/");
            } else if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                date.append("0" + calendar.get(Calendar.DAY_OF_MONTH)).append("/");
            }
            if (calendar.get(Calendar.MONTH) + 1 >= 10) {
                date.append(calendar.get(Calendar.MONTH) + 1).append("/");
            } else if (calendar.get(Calendar.MONTH) + 1 < 10) {
                date.append("0" + (calendar.get(Calendar.MONTH) + 1)).append("/");
            }
            date.append(calendar.get(Calendar.YEAR)).append(" ");


            // Date.getHours returns 0-23 in the default time zone, so an hour of 9 is written "09"
            // and 21 stays "21".
            if (calendar.getTime().getHours() >= 10) {
                date.append(calendar.getTime().getHours()).append(":");
            } else if (calendar.getTime().getHours() < 10) {
                date.append("0" + calendar.getTime().getHours()).append(":");
            }
            if (calendar.getTime().getMinutes() >= 10) {
                date.append(calendar.getTime().getMinutes());
            } else if (calendar.getTime().getMinutes() < 10) {
                date.append("0" + calendar.getTime().getMinutes());
            }

            holder.date.setText(date.toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Concatenating with an empty string turns the int quantity into text for setText.
        holder.sasia.setText("" + model.getQuantity());
        // Glide loads the photo into the ImageView; loading into the same target again on rebind
        // replaces any earlier request for that view.
        Glide.with(context).load(model.getPhoto()).into(holder.myOrder_image);
        holder.status.setText(model.getBuyTypeStatusName());
        // Taxes is shown on its own here, and it is also added into the total above.
        holder.transporti.setText(String.valueOf(StringsFormat.formatStringPrice(model.getTaxes(), 2) + "€"));
        holder.order_number.setText("" + model.getOrderNumber());

        holder.my_order_size.setText(model.getSize());
        // The size label and its caption are hidden together when Size is null or empty, so a
        // recycled row does not keep an old caption.
        if (model.getSize() != null && !model.getSize().equals("")) {
            holder.my_order_size.setVisibility(View.VISIBLE);
            holder.text_madhesia.setVisibility(View.VISIBLE);
        } else {
            holder.my_order_size.setVisibility(View.GONE);
            holder.text_madhesia.setVisibility(View.GONE);
        }

        holder.gift_image.setVisibility(model.isHasGift() ? View.VISIBLE : View.GONE);

        try {
            // mutate() gives this view its own drawable state, so changing the colour does not
            // change other views that share the same background resource.
            GradientDrawable drawableStatus = (GradientDrawable) holder.status_color.getBackground().mutate();
            // Color.parseColor throws on text it cannot read; the empty catch then leaves the
            // indicator with whatever colour it had before.
            drawableStatus.setColor(Color.parseColor(model.getBuyTypeStatusColor()));
        } catch (Exception e) {

        }
        // Colour swatch and caption are shown only for a non-empty Color; isColorWhite is only
        // reached inside this check, where getColor is known to be non-null.
        if (model.getColor() != null && !model.getColor().equals("")) {
            holder.my_order_color.setVisibility(View.VISIBLE);
            holder.text_ngjyra.setVisibility(View.VISIBLE);
            try {
                GradientDrawable drawableColor = (GradientDrawable) holder.my_order_color.getBackground().mutate();
                // A white fill would vanish on a white row, so white values get a bordered
                // drawable instead of a fill.
                if (isColorWhite(model)) {
                    holder.my_order_color.setBackground(context.getResources().getDrawable(R.drawable.imgcolorborder));
                } else {
                    drawableColor.setColor(Color.parseColor(model.getColor()));
                }
            } catch (Exception e) {

            }
        } else {
            holder.my_order_color.setVisibility(View.GONE);
            holder.text_ngjyra.setVisibility(View.GONE);
        }

        // Asks before deleting; the handlers capture this bind's model and position, and both are
        // refreshed whenever the row is bound again.
        holder.remove_from_orders.setOnClickListener(v -> {
            Typeface typeface = ResourcesCompat.getFont(context, R.font.montserrat_semibold);
            builderV7.setMessage(TypefaceSpan.typeface(typeface, context.getString(R.string.deshironi_te_fshini_kete_porosi)));
            builderV7.setPositiveButton(TypefaceSpan.typeface(typeface, context.getString(R.string.po)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog is dismissed first, and the row is removed later, only when the
                    // server call succeeds.
                    removeOrderHistory(model.getOrderDetailsID(), position);
                }
            });
            builderV7.setNegativeButton(TypefaceSpan.typeface(typeface, context.getString(R.string.jo)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Built from the shared builderV7 each time, so the message and both buttons set just
            // above are the ones shown.
            builderV7.create().show();
        });

        // The confirm dialog sends the order's detail ID together with its current status ID to
        // the server.
        holder.btn_confirm.setOnClickListener(v -> {

            Typeface typeface = ResourcesCompat.getFont(context, R.font.montserrat_regular);
            builder.setMessage(TypefaceSpan.typeface(typeface, context.getString(R.string.duke_klikuar_konfirmo_ju_konfirmoni)));
            builder.setTitle(TypefaceSpan.typeface(typeface, context.getResources().getString(R.string.konfirmo_porosin)));
            builder.setPositiveButton(TypefaceSpan.typeface(typeface, context.getResources().getString(R.string.po)), (dialog, which) -> {

                confirmOrder(model.getOrderDetailsID(), model.getBuyTypeStatusID(), model);
                dialog.dismiss();
            });

            builder.setNegativeButton(TypefaceSpan.typeface(typeface, context.getString(R.string.jo_me_vone)), (dialog, which) -> {
                dialog.dismiss();

            });
            builder.create().show();

        });

        // Opens the dispute dialog only for status 1 or 2; for any other status, a click does
        // nothing.
        holder.btn_anulo.setOnClickListener(v -> {
            if (model.getBuyTypeStatusID() == 1 || model.getBuyTypeStatusID() == 2) {
                OpenDisputeDialog openDisputeDialog = new OpenDisputeDialog(context, 1, model.getOrderDetailsID(), model.getOrderNumber());
                openDisputeDialog.show();
            }
        });

        holder.btn_ankese_kerkese.setOnClickListener(v -> {
            Intent intent;
            // Statuses 18, 19, 20 and 23 go to the in-process screen with only the ID; every other
            // status goes to the dispute start screen with the whole model.
            if (model.getBuyTypeStatusID() == 18 || model.getBuyTypeStatusID() == 19 || model.getBuyTypeStatusID() == 20 || model.getBuyTypeStatusID() == 23) {
                intent = new Intent(context, OrderInProccssActivity.class);
                intent.putExtra("orderId", model.getOrderDetailsID());
            } else {
                intent = new Intent(context, OpenDisputeStartActivity.class);
                // Passing the model works because OrderHistoryModel is Parcelable; the receiving
                // screen reads it back through CREATOR.
                intent.putExtra("item", model);
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity, such
            // as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        holder.btn_kerkesa_ankesa_informata.setOnClickListener(v -> {
            // Passes only the order detail ID under the key "id" to the info screen.
            context.startActivity(new Intent(context, InfoOpenDisputeActivity.class).putExtra("id", model.getOrderDetailsID()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });

        holder.btn_kerkesa_ankesa_neproces.setOnClickListener(v -> {
            // Opens the same screen with the same "orderId" extra as the in-process route of
            // btn_ankese_kerkese.
            Intent intent = new Intent(context, OrderInProccssActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("orderId", model.getOrderDetailsID());
            context.startActivity(intent);
        });


        holder.btn_vlereso.setOnClickListener(v -> {

        });

        // Hides the action buttons and the complaint period so each bind starts with none shown.
        // remove_from_orders is outside this set and is set only by the cases below.
        madeAllGone(holder);


        // Statuses 1, 2 and 13 show btn_anulo; 11, 12 and 14 to 21 show btn_ankese_kerkese, and 17
        // also shows btn_confirm; 10 shows btn_kerkesa_ankesa_eperfunduar and
        // btn_kerkesa_ankesa_informata, which 20 also shows. Only statuses 3 and 4 show
        // remove_from_orders, and the other listed cases hide it.
        switch (model.getBuyTypeStatusID()) {
            case 1:
                holder.btn_anulo.setVisibility(View.VISIBLE);

                holder.remove_from_orders.setVisibility(View.GONE);
                break;
            case 2:
                holder.btn_anulo.setVisibility(View.VISIBLE);

                holder.remove_from_orders.setVisibility(View.GONE);
                break;
            case 3:
                holder.remove_from_orders.setVisibility(View.VISIBLE);
                break;
            case 4:

                holder.remove_from_orders.setVisibility(View.VISIBLE);
                break;
            case 10:
                holder.btn_kerkesa_ankesa_eperfunduar.setVisibility(View.VISIBLE);
                holder.btn_kerkesa_ankesa_informata.setVisibility(View.VISIBLE);

                holder.remove_from_orders.setVisibility(View.GONE);
                break;
            case 11:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);

                holder.remove_from_orders.setVisibility(View.GONE);
                break;
            case 12:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);

                holder.remove_from_orders.setVisibility(View.GONE);
                break;
            case 13:
                holder.btn_anulo.setVisibility(View.VISIBLE);

                holder.remove_from_orders.setVisibility(View.GONE);

                break;
            case 14:

                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);


                holder.remove_from_orders.setVisibility(View.GONE);

                break;

            case 15:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);


                holder.remove_from_orders.setVisibility(View.GONE);

                break;
            case 16:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);


                holder.remove_from_orders.setVisibility(View.GONE);

                break;
            case 17:
                holder.btn_confirm.setVisibility(View.VISIBLE);
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);


                holder.remove_from_orders.setVisibility(View.GONE);


                break;
            case 18:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);


                holder.remove_from_orders.setVisibility(View.GONE);
                break;
            case 19:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);


                holder.remove_from_orders.setVisibility(View.GONE);
                break;
            case 20:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);


                holder.remove_from_orders.setVisibility(View.GONE);
                holder.btn_kerkesa_ankesa_informata.setVisibility(View.VISIBLE);

                break;
            case 21:
                holder.btn_ankese_kerkese.setVisibility(View.VISIBLE);
                holder.remove_from_orders.setVisibility(View.GONE);
                break;
        }

        // Status 17 is the only status that shows btn_confirm, and here it also shows the warranty
        // and countdown block that madeAllGone hid.
        if (model.getBuyTypeStatusID() == 17) {

            // complaints can be filed until 14 days after the order date
            holder.garancion_holder.setVisibility(View.VISIBLE);
            calendar.add(Calendar.DAY_OF_MONTH, 14);
            try {
                // Resets calendar to the order time and adds 14 days, so an order placed at 10:00
                // has its deadline at 10:00, 14 days later.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(model.getOrderDateTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 14);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // endDate is the deadline; the remaining time below is measured from the device clock
            // at bind time and changes only when the row is bound again.
            Date endDate = calendar.getTime();

            Date currentDate = Calendar.getInstance().getTime();


            // Splits the remaining milliseconds into whole units, each step removing what the
            // previous one counted. Example: 93,784,000 ms gives 1 day, leaving 7,384,000; then 2
            // hours, leaving 184,000; then 3 minutes, leaving 4,000; then 4 seconds.
            long diff = endDate.getTime() - currentDate.getTime();
            // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int, so the constant does not
            // overflow before it is used with the long.
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);
            diff -= minutes * (60 * 1000);
            long seconds = diff / 1000;


            // A later check overwrites text set by an earlier one, so the last matching branch
            // decides the message. A deadline that has already passed ends in the expired message.
            if (days > 0) {
                // Shows the day count whenever at least one whole day remains; for example, 2 days
                // 5 hours shows 2, and the hours are not mentioned.
                holder.garancion_description.setText("Ju keni edhe " + days + " ditë kohë për të parashtruar ankesë/kërkesë, pas kësaj periudhe porosia konfirmohet në mënyrë automatike nga sistemi.");
            } else if (days <= 0) {
                if (hours > 0) {
                    // Under one day, the hour count is shown; for example, 5 hours 30 minutes
                    // shows 5.
                    holder.garancion_description.setText("Ju keni edhe " + hours + " orë kohë për të parashtruar ankesë/kërkesë, pas kësaj periudhe porosia konfirmohet në mënyrë automatike nga sistemi.");
                }
                // After the hours are removed, minutes is at most 59 for a future deadline, so
                // this check only needs hours to be 0; 45 minutes left shows 45.
                if (hours == 0 && minutes <= 60) {
                    holder.garancion_description.setText("Ju keni edhe " + minutes + " minuta kohë për të parashtruar ankesë/kërkesë, pas kësaj periudhe porosia konfirmohet në mënyrë automatike nga sistemi.");
                }
                // Under one minute, the seconds count replaces the minutes text; for example, 30
                // seconds left shows 30.
                if (hours==0 && minutes==0 && seconds <= 60) {
                    holder.garancion_description.setText("Ju keni edhe " + seconds + " sekonda kohë për të parashtruar ankesë/kërkesë, pas kësaj periudhe porosia konfirmohet në mënyrë automatike nga sistemi.");
                }
                // Reached when the remaining time truncates to zero in every unit or the deadline has passed.
                if ((hours==0 && minutes==0 && seconds == 0) || endDate.getTime() < currentDate.getTime()) {
                    // Expiry also hides btn_confirm and btn_ankese_kerkese, which the switch had
                    // just made visible for status 17.
                    holder.garancion_description.setText("Afati për të parashtruara kërkësë/ankesë ka skaduar");
                    holder.btn_confirm.setVisibility(View.GONE);
                    holder.btn_ankese_kerkese.setVisibility(View.GONE);

                }

            }

            // The warranty count is shown with a fixed suffix, and only in the status 17 block.
            holder.garancioni.setText(model.getWarranty() + " muaj");
        }

        // A saved order ID marks one row to flash once; with no saved ID, every row just gets the
        // ripple background.
        if (sharedPrefs.getOrderID() == null) {
            makeRipple(holder);
        } else {
            // getPositionOfOrderDetailsID returns 0 when no order matches, so an unmatched saved
            // ID makes row 0 the one that flashes.
            if (position == getPositionOfOrderDetailsID(sharedPrefs.getOrderID())) {
                int colorFrom = context.getResources().getColor(R.color.from);
                int colorTo = context.getResources().getColor(R.color.White);
                // Animates a tint from R.color.from to White over 1500 ms; each frame applies the
                // current colour to myorderview's background.
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.setDuration(1500); // milliseconds
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // setBackgroundTintList needs API 21, which the @RequiresApi annotation
                        // records.
                        holder.myorderview.setBackgroundTintList(ColorStateList.valueOf((int) animator.getAnimatedValue()));
                    }

                });
                colorAnimation.start();
                // The ripple background is set right after the animation starts, so the animated
                // tint is applied to the ripple drawable.
                makeRipple(holder);
                // Clearing the saved ID makes the flash happen once; later binds of this row take
                // the plain ripple branch.
                sharedPrefs.saveOrderID(null);
            } else {
                makeRipple(holder);
            }

        }

        holder.tooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tooltip.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Clears the shared list without notifying; the caller must call a notify method before the
     * next layout. This is the same list as filteredOrders, so the item count drops to 0.
     */
    public void removeAll() {
        this.orders.clear();
    }

    /**
     * Sends the order's completion; a 200 reply opens the rating dialog and shows a toast.
     */
    private void confirmOrder(final int orderID, final int buyTypeID, OrderHistoryModel model) {

        // The headers are the JSON content type and the user's token with a lowercase bearer
        // prefix; the order detail ID and status ID are the call's other arguments.
        orderComplete = apiEndpoints.orderComplete("application/json", "bearer " + sharedPrefs.getUserToken(), orderID, buyTypeID);
        orderComplete.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // The confirmation toast and the feedback dialog show only for a 200. A network
                // failure shows its message.
                if (response.code() == 200) {
                    // Retrofit on Android runs these callbacks on the main thread, so the dialog
                    // and toast can be created here directly.
                    askForFeedBack(orderID);
                    Toast.makeText(context, context.getString(R.string.porosia_u_konfirmua), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows a three-part rating dialog for an order. On a 200 reply the code casts context to
     * Activity and finishes it, so context must be an Activity here or the cast throws
     * ClassCastException.
     */
    public void askForFeedBack(int orderId) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.feedback_dialog);
        // The three RatingBars feed the three rating arguments of the rateOrder call, in this
        // order.
        RatingBar rating_porosia = dialog.findViewById(R.id.rating_porosia);
        RatingBar rating_shitesi = dialog.findViewById(R.id.rating_shitesi);
        RatingBar rating_shpejt = dialog.findViewById(R.id.rating_shpejt);
        Button btn_vlereso = dialog.findViewById(R.id.btn_vlereso);
        ImageView close = dialog.findViewById(R.id.close);

        btn_vlereso.setOnClickListener(v -> {
            // Casting to int drops any fraction, so a rating of 3.5 stars is sent as 3.
            final int feedBackRatingRating = (int) rating_porosia.getRating();
            final int feedBackSellerRating = (int) rating_shitesi.getRating();
            final int feedBackSpeedRating = (int) rating_shpejt.getRating();

            // Built when the button is clicked, so the request carries whatever ratings are set at
            // that moment.
            rateOrder = apiEndpoints.rateOrder("application/json", "bearer " + sharedPrefs.getUserToken(), orderId, feedBackRatingRating, feedBackSellerRating, feedBackSpeedRating);
            rateOrder.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    // Only a 200 reply closes the dialog, thanks the user and finishes the screen;
                    // any other reply leaves the dialog open.
                    if (response.code() == 200) {
                        dialog.dismiss();
                        ToastUtils.makeToast(context, context.getString(R.string.faleminderit_p_r_vler_simin_tuaj));
                        ((Activity) context).finish();
                    }


                }

                // A network failure does nothing here; the dialog stays open and can be submitted
                // again.
                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        });

        // Closing sends nothing, and the order stays confirmed from the earlier call.
        close.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        // Sets the window to match the parent's width, while the height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Below API 21 the background is left unchanged, though the drawable is still loaded.
     */
    private void makeRipple(ViewHolder holder) {
        Drawable myMaterialIcon = context.getResources().getDrawable(R.drawable.item_ripple_custom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.myorderview.setBackground(NotificationAdapter.getBackgroundDrawable(Color.LTGRAY, myMaterialIcon));
        }
    }

    /**
     * Returns the index of the last order whose detail ID equals the parsed text, or 0 for an
     * empty string or no match; text that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getPositionOfOrderDetailsID(String orderDetailsID) {
        int position = 0;
        if (!orderDetailsID.equals("")) {
            for (int i = 0; i < orders.size(); i++) {
                // The loop does not stop at the first match, so if an ID appears twice, the later
                // index wins.
                if (orders.get(i).getOrderDetailsID() == Integer.parseInt(orderDetailsID)) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Matches exact strings only: the listed forms of F in all-upper or all-lower case, from six
     * F's down to one. A mixed-case value such as "#FfFfFf" is not treated as white, and getColor
     * must be non-null.
     */
    public boolean isColorWhite(OrderHistoryModel model) {
        String[] colors = new String[]{"#FFFFFF", "#FFFFF", "#FFFF", "#FFF", "#FF", "#F", "#ffffff", "#fffff", "#ffff", "#fff", "#ff", "#f"};
        for (int i = 0; i < colors.length; i++) {
            if (model.getColor().equals(colors[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes one order on the server and, on success, removes it from the shared list at the
     * position captured when the row was bound.
     */
    final void removeOrderHistory(int ODID, int position) {

        String token = "Bearer " + sharedPrefs.getUserToken();
        removeOrderHistory = apiEndpoints.removeOrderHistory("application/json", token, ODID);
        removeOrderHistory.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Removing from orders also shrinks filteredOrders, since both fields refer to
                    // the same list.
                    orders.remove(position);
                    notifyItemRemoved(position);
                    // Rows after the removed one shift up by one; rebinding them refreshes the
                    // positions their click handlers captured.
                    notifyItemRangeChanged(position, orders.size());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Both fields refer to the same list, so this count reflects every change made through
        // orders.
        return filteredOrders.size();
    }


    /**
     * Looks up each child view once per inflated row, so binds can reuse the references instead of
     * searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView myOrder_image, remove_from_orders, my_order_color,gift_image;
        TextView myOrder_text, total, myOrder_price, my_order_size, status, status_color, transporti, order_number, sasia, garancioni, garancion_description, date, text_ngjyra, text_madhesia;
        View first_item_div;
        LinearLayout myorderview, garancion_holder;
        RelativeLayout order_detail, btn_ankese_kerkese, btn_vlereso, btn_kerkesa_ankesa_neproces, btn_kerkesa_ankesa_eperfunduar, btn_kerkesa_ankesa_informata;
        Button btn_anulo, btn_confirm;
        TooltipActionView tooltip;

        public ViewHolder(View itemView) {
            super(itemView);


            myOrder_image = (ImageView) itemView.findViewById(R.id.my_order_photo);
            myOrder_text = (TextView) itemView.findViewById(R.id.my_order_title);
            myOrder_price = (TextView) itemView.findViewById(R.id.my_order_price);
            myorderview = (LinearLayout) itemView.findViewById(R.id.myorderview);
            remove_from_orders = itemView.findViewById(R.id.remove_from_orders);
            btn_confirm = itemView.findViewById(R.id.btn_konfirmo);
            btn_anulo = itemView.findViewById(R.id.btn_anulo);
            btn_ankese_kerkese = itemView.findViewById(R.id.btn_ankese_kerkese);
            btn_vlereso = itemView.findViewById(R.id.btn_vlereso);
            btn_kerkesa_ankesa_neproces = itemView.findViewById(R.id.btn_kerkesa_ankesa_neproces);
            btn_kerkesa_ankesa_informata = itemView.findViewById(R.id.btn_kerkesa_ankesa_informata);
            btn_kerkesa_ankesa_eperfunduar = itemView.findViewById(R.id.btn_kerkesa_ankesa_eperfunduar);
            sasia = itemView.findViewById(R.id.sasia);
            my_order_color = itemView.findViewById(R.id.my_order_color);
            total = itemView.findViewById(R.id.total);
            my_order_size = itemView.findViewById(R.id.my_order_size);
            order_detail = itemView.findViewById(R.id.order_detail);
            status = itemView.findViewById(R.id.status);
            status_color = itemView.findViewById(R.id.status_color);
            transporti = itemView.findViewById(R.id.transporti);
            order_number = itemView.findViewById(R.id.order_number);
            garancion_holder = itemView.findViewById(R.id.garancion_holder);
            garancion_description = itemView.findViewById(R.id.garancion_description);
            garancioni = itemView.findViewById(R.id.garancioni);
            date = itemView.findViewById(R.id.date);
            tooltip = itemView.findViewById(R.id.tooltip);
            first_item_div = itemView.findViewById(R.id.first_item_div);
            text_ngjyra = itemView.findViewById(R.id.text_ngjyra);
            text_madhesia = itemView.findViewById(R.id.text_madhesia);
            gift_image = itemView.findViewById(R.id.gift_image);

            // Only the row's root view gets this listener; the buttons inside keep the handlers
            // set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Reads from orders, the same object the rows are bound from, so the index
            // matches the displayed row.
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or its
            // position is not yet known, so the click is ignored then.
            if (position == RecyclerView.NO_POSITION) return;
            OrderHistoryModel model = orders.get(position);
            if (model != null) {
                // The constructor stores the listener as given; a null listener makes this call
                // throw NullPointerException.
                orderOnClickListener.onClick(model);
            }
        }
    }


    /**
     * Receives the full model of the tapped row.
     */
    public interface OrderOnClickListener {
        void onClick(OrderHistoryModel model);
    }

    /**
     * Same effect as removeAll: it empties the shared list without notifying, so the caller must
     * notify afterwards.
     */
    public void clear() {
        orders.clear();
    }

    /**
     * Each bind calls this before the status switch, so a new action view added to the row must
     * also be listed here or it could stay visible from a recycled row.
     */
    void madeAllGone(ViewHolder holder) {
        holder.btn_anulo.setVisibility(View.GONE);
        holder.btn_ankese_kerkese.setVisibility(View.GONE);
        holder.btn_confirm.setVisibility(View.GONE);
        holder.btn_vlereso.setVisibility(View.GONE);
        holder.btn_kerkesa_ankesa_neproces.setVisibility(View.GONE);
        holder.btn_kerkesa_ankesa_informata.setVisibility(View.GONE);
        holder.btn_kerkesa_ankesa_eperfunduar.setVisibility(View.GONE);
        holder.garancion_holder.setVisibility(View.GONE);
    }

    /**
     * Appends to the shared list in order without notifying; the item count grows at once, and the
     * caller must notify RecyclerView before the next layout.
     */
    public void addAll(List<OrderHistoryModel> mc) {
        for (OrderHistoryModel m : mc) {
            orders.add(m);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which also refreshes the positions captured by click
     * handlers; an index outside the list throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        orders.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Sums the Price of every coupon on the order; a null or empty list gives 0. Coupons of 2.5
     * and 1.5 give 4.0.
     */
    private double getDiscountFromCoupons(OrderHistoryModel model) {
        double couponDiscount = 0;
        if (model.getCoupons() != null) {
            for (int i = 0; i < model.getCoupons().size(); i++) {
                couponDiscount += model.getCoupons().get(i).getPrice();
            }
        }
        return couponDiscount;
    }

    public static class OrderHistoryModel implements Parcelable {
        @Expose
        @SerializedName("OrderDetailsID")
        private int OrderDetailsID;
        @Expose
        @SerializedName("OrderNumber")
        private String OrderNumber;
        @Expose
        @SerializedName("OrderDateTime")
        private String OrderDateTime;
        @Expose
        @SerializedName("ProductDetailsID")
        private int ProductDetailsID;
        @Expose
        @SerializedName("ProductID")
        private int ProductID;
        @Expose
        @SerializedName("SupplierBuyerName")
        private String SupplierBuyerName;
        @Expose
        @SerializedName("SupplierID")
        private int SupplierID;
        @Expose
        @SerializedName("Title")
        private String Title;
        @Expose
        @SerializedName("Photo")
        private String Photo;
        @Expose
        @SerializedName("RealPrice")
        private double RealPrice;
        @Expose
        @SerializedName("Taxes")
        private double Taxes;
        @Expose
        @SerializedName("Color")
        private String Color;
        @Expose
        @SerializedName("Size")
        private String Size;
        @Expose
        @SerializedName("Quantity")
        private int Quantity;
        /**
         * Gson leaves this null when the key is missing, which is why getDiscountFromCoupons
         * checks it for null.
         */
        @Expose
        @SerializedName("Coupons")
        private List<OrderHistoryCoupons> Coupons;
        @Expose
        @SerializedName("BuyTypeStatusName")
        private String BuyTypeStatusName;
        @Expose
        @SerializedName("BuyTypeStatusColor")
        private String BuyTypeStatusColor;
        /**
         * Drives which buttons the adapter shows and which screen the complaint button opens.
         */
        @Expose
        @SerializedName("BuyTypeStatusID")
        private int BuyTypeStatusID;
        @Expose
        @SerializedName("Warranty")
        private int Warranty;
        @Expose
        @SerializedName("WarrantyDescription")
        private String WarrantyDescription;
        @Expose
        @SerializedName("OrderRate")
        private OrderRate OrderRate;
        @Expose
        @SerializedName("FullName")
        private String FullName;
        @Expose
        @SerializedName("Address")
        private String Address;
        @Expose
        @SerializedName("City")
        private String City;
        @Expose
        @SerializedName("Country")
        private String Country;
        @Expose
        @SerializedName("Percentage")
        private double Percentage;
        @Expose
        @SerializedName("PriceWithDiscount")
        private double PriceWithDiscount;
        @Expose
        @SerializedName("ZipCode")
        private int ZipCode;
        @Expose
        @SerializedName("Phone")
        private int Phone;
        @Expose
        @SerializedName("SupplierNumber")
        private int SupplierNumber;
        @Expose
        @SerializedName("SupplierName")
        private String SupplierName;
        @Expose
        @SerializedName("SupplierCountry")
        private String SupplierCountry;
        @Expose
        @SerializedName("SupplierCity")
        private String SupplierCity;
        @Expose
        @SerializedName("SupplierAddress")
        private String SupplierAddress;
        @Expose
        @SerializedName("HasPromotionalCode")
        private boolean HasPromotionalCode;
        @Expose
        @SerializedName("PromotionalCode")
        private String PromotionalCode;
        @Expose
        @SerializedName("PromotionalCodePercentage")
        private double PromotionalCodePercentage;
        @Expose
        @SerializedName("HasGift")
        private boolean HasGift;
        @Expose
        @SerializedName("Gift")
        private Gift Gift;

        /**
         * Fields must be read in exactly the order writeToParcel writes them; a new field has to
         * be added at the same spot in both, or every later value is read into the wrong field.
         */
        protected OrderHistoryModel(Parcel in) {
            OrderDetailsID = in.readInt();
            OrderNumber = in.readString();
            OrderDateTime = in.readString();
            ProductDetailsID = in.readInt();
            ProductID = in.readInt();
            SupplierBuyerName = in.readString();
            SupplierID = in.readInt();
            Title = in.readString();
            Photo = in.readString();
            RealPrice = in.readDouble();
            Taxes = in.readDouble();
            Color = in.readString();
            Size = in.readString();
            Quantity = in.readInt();
            // Rebuilds the coupon list with the coupon type's CREATOR, matching writeTypedList on
            // the write side.
            Coupons = in.createTypedArrayList(OrderHistoryCoupons.CREATOR);
            BuyTypeStatusName = in.readString();
            BuyTypeStatusColor = in.readString();
            BuyTypeStatusID = in.readInt();
            Warranty = in.readInt();
            WarrantyDescription = in.readString();
            // The class loader passed here lets the nested Parcelable be recreated as its own
            // type.
            OrderRate = in.readParcelable(OrderRate.class.getClassLoader());
            FullName = in.readString();
            Address = in.readString();
            City = in.readString();
            Country = in.readString();
            Percentage = in.readDouble();
            PriceWithDiscount = in.readDouble();
            ZipCode = in.readInt();
            Phone = in.readInt();
            SupplierNumber = in.readInt();
            SupplierName = in.readString();
            SupplierCountry = in.readString();
            SupplierCity = in.readString();
            SupplierAddress = in.readString();
            // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
            HasPromotionalCode = in.readByte() != 0;
            PromotionalCode = in.readString();
            PromotionalCodePercentage = in.readDouble();
            HasGift = in.readByte() != 0;
            Gift = in.readParcelable(Gift.class.getClassLoader());
        }

        /**
         * Android looks up this static CREATOR by name to rebuild objects from a Parcel, for
         * example when an Intent extra is read.
         */
        public static final Creator<OrderHistoryModel> CREATOR = new Creator<OrderHistoryModel>() {
            @Override
            public OrderHistoryModel createFromParcel(Parcel in) {
                return new OrderHistoryModel(in);
            }

            @Override
            public OrderHistoryModel[] newArray(int size) {
                return new OrderHistoryModel[size];
            }
        };

        public int getOrderDetailsID() {
            return OrderDetailsID;
        }

        public void setOrderDetailsID(int orderDetailsID) {
            OrderDetailsID = orderDetailsID;
        }

        public String getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            OrderNumber = orderNumber;
        }

        public String getOrderDateTime() {
            return OrderDateTime;
        }

        public void setOrderDateTime(String orderDateTime) {
            OrderDateTime = orderDateTime;
        }

        public int getProductDetailsID() {
            return ProductDetailsID;
        }

        public void setProductDetailsID(int productDetailsID) {
            ProductDetailsID = productDetailsID;
        }

        public int getProductID() {
            return ProductID;
        }

        public void setProductID(int productID) {
            ProductID = productID;
        }

        public String getSupplierBuyerName() {
            return SupplierBuyerName;
        }

        public void setSupplierBuyerName(String supplierBuyerName) {
            SupplierBuyerName = supplierBuyerName;
        }

        public int getSupplierID() {
            return SupplierID;
        }

        public void setSupplierID(int supplierID) {
            SupplierID = supplierID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public double getRealPrice() {
            return RealPrice;
        }

        public void setRealPrice(double realPrice) {
            RealPrice = realPrice;
        }

        public double getTaxes() {
            return Taxes;
        }

        public void setTaxes(double taxes) {
            Taxes = taxes;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public List<OrderHistoryCoupons> getCoupons() {
            return Coupons;
        }

        public void setCoupons(List<OrderHistoryCoupons> coupons) {
            Coupons = coupons;
        }

        public String getBuyTypeStatusName() {
            return BuyTypeStatusName;
        }

        public void setBuyTypeStatusName(String buyTypeStatusName) {
            BuyTypeStatusName = buyTypeStatusName;
        }

        public String getBuyTypeStatusColor() {
            return BuyTypeStatusColor;
        }

        public void setBuyTypeStatusColor(String buyTypeStatusColor) {
            BuyTypeStatusColor = buyTypeStatusColor;
        }

        public int getBuyTypeStatusID() {
            return BuyTypeStatusID;
        }

        public void setBuyTypeStatusID(int buyTypeStatusID) {
            BuyTypeStatusID = buyTypeStatusID;
        }

        public int getWarranty() {
            return Warranty;
        }

        public void setWarranty(int warranty) {
            Warranty = warranty;
        }

        public String getWarrantyDescription() {
            return WarrantyDescription;
        }

        public void setWarrantyDescription(String warrantyDescription) {
            WarrantyDescription = warrantyDescription;
        }

        public OrderRate getOrderRate() {
            return OrderRate;
        }

        public void setOrderRate(OrderRate orderRate) {
            OrderRate = orderRate;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public double getPercentage() {
            return Percentage;
        }

        public void setPercentage(double percentage) {
            Percentage = percentage;
        }

        public double getPriceWithDiscount() {
            return PriceWithDiscount;
        }

        public void setPriceWithDiscount(double priceWithDiscount) {
            PriceWithDiscount = priceWithDiscount;
        }

        public int getZipCode() {
            return ZipCode;
        }

        public void setZipCode(int zipCode) {
            ZipCode = zipCode;
        }

        public int getPhone() {
            return Phone;
        }

        public void setPhone(int phone) {
            Phone = phone;
        }

        public int getSupplierNumber() {
            return SupplierNumber;
        }

        public void setSupplierNumber(int supplierNumber) {
            SupplierNumber = supplierNumber;
        }

        public String getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(String supplierName) {
            SupplierName = supplierName;
        }

        public String getSupplierCountry() {
            return SupplierCountry;
        }

        public void setSupplierCountry(String supplierCountry) {
            SupplierCountry = supplierCountry;
        }

        public String getSupplierCity() {
            return SupplierCity;
        }

        public void setSupplierCity(String supplierCity) {
            SupplierCity = supplierCity;
        }

        public String getSupplierAddress() {
            return SupplierAddress;
        }

        public void setSupplierAddress(String supplierAddress) {
            SupplierAddress = supplierAddress;
        }

        public boolean isHasGift() {
            return HasGift;
        }

        public void setHasGift(boolean hasGift) {
            HasGift = hasGift;
        }

        public Gift getGift() {
            return Gift;
        }

        public void setGift(Gift gift) {
            Gift = gift;
        }

        public boolean isHasPromotionalCode() {
            return HasPromotionalCode;
        }

        public void setHasPromotionalCode(boolean hasPromotionalCode) {
            HasPromotionalCode = hasPromotionalCode;
        }

        public String getPromotionalCode() {
            return PromotionalCode;
        }

        public void setPromotionalCode(String promotionalCode) {
            PromotionalCode = promotionalCode;
        }

        public double getPromotionalCodePercentage() {
            return PromotionalCodePercentage;
        }

        public void setPromotionalCodePercentage(double promotionalCodePercentage) {
            PromotionalCodePercentage = promotionalCodePercentage;
        }

        /**
         * 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the contract the Parcel constructor depends on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(OrderDetailsID);
            dest.writeString(OrderNumber);
            dest.writeString(OrderDateTime);
            dest.writeInt(ProductDetailsID);
            dest.writeInt(ProductID);
            dest.writeString(SupplierBuyerName);
            dest.writeInt(SupplierID);
            dest.writeString(Title);
            dest.writeString(Photo);
            dest.writeDouble(RealPrice);
            dest.writeDouble(Taxes);
            dest.writeString(Color);
            dest.writeString(Size);
            dest.writeInt(Quantity);
            // writeTypedList accepts a null list, and createTypedArrayList reads that back as
            // null.
            dest.writeTypedList(Coupons);
            dest.writeString(BuyTypeStatusName);
            dest.writeString(BuyTypeStatusColor);
            dest.writeInt(BuyTypeStatusID);
            dest.writeInt(Warranty);
            dest.writeString(WarrantyDescription);
            dest.writeParcelable(OrderRate, flags);
            dest.writeString(FullName);
            dest.writeString(Address);
            dest.writeString(City);
            dest.writeString(Country);
            dest.writeDouble(Percentage);
            dest.writeDouble(PriceWithDiscount);
            dest.writeInt(ZipCode);
            dest.writeInt(Phone);
            dest.writeInt(SupplierNumber);
            dest.writeString(SupplierName);
            dest.writeString(SupplierCountry);
            dest.writeString(SupplierCity);
            dest.writeString(SupplierAddress);
            // Writes 1 or 0, which the constructor turns back into a boolean with != 0.
            dest.writeByte((byte) (HasPromotionalCode ? 1 : 0));
            dest.writeString(PromotionalCode);
            dest.writeDouble(PromotionalCodePercentage);
            dest.writeByte((byte) (HasGift ? 1 : 0));
            dest.writeParcelable(Gift, flags);
        }
    }

    /**
     * One coupon applied to an order; only Price is used by the adapter, for the discount sum.
     */
    public static class OrderHistoryCoupons implements Parcelable {
        /**
         * Reads the four fields in the same order writeToParcel writes them.
         */
        protected OrderHistoryCoupons(Parcel in) {
            CouponsID = in.readInt();
            Image = in.readString();
            SupplierName = in.readString();
            Price = in.readDouble();
        }

        public static final Creator<OrderHistoryCoupons> CREATOR = new Creator<OrderHistoryCoupons>() {
            @Override
            public OrderHistoryCoupons createFromParcel(Parcel in) {
                return new OrderHistoryCoupons(in);
            }

            @Override
            public OrderHistoryCoupons[] newArray(int size) {
                return new OrderHistoryCoupons[size];
            }
        };

        @SerializedName("CouponsID")
        @Expose
        private int CouponsID;
        @SerializedName("Image")
        @Expose
        private String Image;
        @SerializedName("SupplierName")
        @Expose
        private String SupplierName;
        @SerializedName("Price")
        @Expose
        private double Price;

        public int getCouponsID() {
            return CouponsID;
        }

        public void setCouponsID(int couponsID) {
            CouponsID = couponsID;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(String supplierName) {
            SupplierName = supplierName;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor: ID, image, supplier name, price.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(CouponsID);
            dest.writeString(Image);
            dest.writeString(SupplierName);
            dest.writeDouble(Price);
        }
    }

}
