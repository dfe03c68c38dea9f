/*
 * A RecyclerView adapter that shows each order from a Points response as one row with the company
 * name, the order date, the price in euros and the points. The list it is given is stored by
 * reference and read on every bind. The item count is the size of that list.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyActivityAdapter extends RecyclerView.Adapter<MyActivityAdapter.ViewHolder> {
    private Context context;
    private ArrayList<MyActivityModel> objects;

    public MyActivityAdapter(@NonNull Context context, @NonNull ArrayList<MyActivityModel> objects) {
        this.context = context;
        this.objects = objects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated into the parent without attaching them, because the RecyclerView
        // attaches the views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_item_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyActivityModel activity = objects.get(position);

        holder.txtPartneri.setText(activity.getCompanyName());

        Calendar calendar = Calendar.getInstance();

        try {
            // OrderDate must match yyyy-MM-dd'T'HH:mm:ss, parsed in the device time zone. A string
            // that does not match throws ParseException, which is caught below and leaves the date
            // view with whatever text it already had. A null OrderDate is not caught here.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(activity.getOrderDate()));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from zero, so index 2 is shown as 3. Day and month are not
            // zero-padded, which gives text like 5/3/ followed by the year.
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            holder.txtData.setText(day + "/" + month + "/" + year);
        } catch(ParseException e) {
            e.printStackTrace();
        }

        // The price double is printed with Java's default formatting, so 12.5 shows as "12.5€" and
        // 10 shows as "10.0€".
        holder.txtTotali.setText(activity.getPrice() +"€");
        holder.txtPiket.setText(activity.getPoints() + "");
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Caches the four row TextViews once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPartneri;
        private TextView txtData;
        private TextView txtTotali;
        private TextView txtPiket;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtPartneri = itemView.findViewById(R.id.partneri);
            txtData = itemView.findViewById(R.id.data);
            txtTotali = itemView.findViewById(R.id.totali);
            txtPiket = itemView.findViewById(R.id.piket);
        }
    }
}
