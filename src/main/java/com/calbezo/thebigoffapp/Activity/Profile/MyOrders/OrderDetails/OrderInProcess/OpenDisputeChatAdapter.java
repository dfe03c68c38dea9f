/*
 * Binds dispute chat messages to chat_item rows, showing each one either as an agent bubble or as
 * a client bubble with the user's avatar, plus a day.month.year date. When a holder is created, it
 * reads the user record from SQLiteManager.getUserInfo and decodes its Base64 image into
 * userImg_bitmap, which later binds reuse. onBindViewHolder picks the bubble from the message's
 * Type string and parses CreateDateTime for the date line. showLog writes each message's Type to
 * the debug log.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OpenDisputeChatAdapter extends RecyclerView.Adapter<OpenDisputeChatAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ChatModel> chatModels;
    RegisterModel registerModel;
    /**
     * Decoded avatar shared by all client rows; null when no user record was found or decoding
     * failed.
     */
    private Bitmap userImg_bitmap;
    SQLiteManager sqLiteManager;

    public OpenDisputeChatAdapter(Context context, ArrayList<ChatModel> chatModels){
        this.context = context;
        this.chatModels = chatModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item,viewGroup,false);

        // Runs once for each newly inflated holder, not on every bind, so the user record and
        // avatar are reloaded only when RecyclerView creates a row.
        sqLiteManager = new SQLiteManager(context);
        registerModel = sqLiteManager.getUserInfo();
        if (registerModel != null){
            userImg_bitmap = StringToBitMap(registerModel.getImage());
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ChatModel model = chatModels.get(i);

        Calendar calendar = Calendar.getInstance();

        // Rows are recycled, so each branch sets the visibility of both containers; a Type
        // matching neither tag leaves the row showing whatever the previous message set.
        if (model.getType().equals("AgendID")){
            viewHolder.client.setVisibility(View.GONE);
            viewHolder.agent.setVisibility(View.VISIBLE);
            viewHolder.agent_text.setText(model.getMessage());
        }
        if (model.getType().equals("UserID")){
            viewHolder.client.setVisibility(View.VISIBLE);
            viewHolder.agent.setVisibility(View.GONE);
            viewHolder.client_text.setText(model.getMessage());
            // A non-empty stored image uses the decoded bitmap; an empty one falls back to the
            // bundled user_image drawable, and Glide crops either one to a circle.
            if (!registerModel.getImage().equals("")){
                Glide.with(context).load(userImg_bitmap).apply(RequestOptions.circleCropTransform()).into(viewHolder.client_img);
            }else if (registerModel.getImage().equals("")){
                Glide.with(context).load(R.drawable.user_image).apply(RequestOptions.circleCropTransform()).into(viewHolder.client_img);
            }
        }

        try {
            // Calendar counts months from zero, so one is added; day and month are not
            // zero-padded, so the fifth day of the third month shows as 5.3. followed by the year.
            java.text.SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            calendar.setTime(input.parse(model.getCreateDateTime()));
            viewHolder.date.setText(calendar.get(Calendar.DAY_OF_MONTH) + "."
                    + (calendar.get(Calendar.MONTH) + 1) + "."
                    + calendar.get(Calendar.YEAR));
        } catch (ParseException e) {
            // An unparseable timestamp only prints the stack trace; the date view keeps whatever
            // text it had before.
            e.printStackTrace();
        }

    }

    /**
     * Logs every message's Type under the tag chat_model; the activity calls it on each send tap.
     */
    public void showLog(){
        for (int i = 0; i < chatModels.size(); i++){
            Log.d("chat_model",chatModels.get(i).getType());
        }
    }

    @Override
    public int getItemCount() {
        return chatModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView agent_text,client_text;
        ImageView agent_img,client_img;
        LinearLayout agent;
        RelativeLayout client;
        TextView date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            agent = itemView.findViewById(R.id.agent);
            client = itemView.findViewById(R.id.client);
            agent_img = itemView.findViewById(R.id.agent_img);
            client_img = itemView.findViewById(R.id.client_img);
            agent_text = itemView.findViewById(R.id.agent_text);
            client_text = itemView.findViewById(R.id.client_text);
            date = itemView.findViewById(R.id.date);
        }
    }

    /**
     * Decodes a Base64 string into a Bitmap; malformed Base64 throws and yields null, and bytes
     * that are not an image make BitmapFactory return null as well.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
    }

}
