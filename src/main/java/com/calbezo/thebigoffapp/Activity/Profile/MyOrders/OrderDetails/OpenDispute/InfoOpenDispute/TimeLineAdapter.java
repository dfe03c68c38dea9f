/*
 * Turns each TimeLineModel into an item_timeline row with three parts: a formatted date, the
 * entry's name as the title, and a timeline marker whose connecting lines are coloured by the
 * row's position. The list is kept by reference and its size gives the item count. The date is
 * parsed from a "yyyy-MM-dd'T'HH:mm:ss" string and rewritten as dd/MM/yyyy HH:mm, padding each
 * part to two digits.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.InfoOpenDispute;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.vipulasri.timelineview.TimelineView;
import com.calbezo.thebigoffapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {
    private Context context;
    private List<TimeLineModel> timeLineModelList;

    public TimeLineAdapter(Context context, List<TimeLineModel> timeLineModelList) {
        this.context = context;
        this.timeLineModelList = timeLineModelList;
    }

    @NonNull
    @Override
    public TimeLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view = inflater.inflate(R.layout.item_timeline, parent, false);
        return new TimeLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLineViewHolder holder, int position) {
        // The row model is read from the list supplied at construction.
        final TimeLineModel timeLineModel = timeLineModelList.get(position);
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern has no zone, so the time is read in the device's default time zone.
            // DateFormat.parse(String) ignores any text after the seconds, so
            // "2020-03-05T14:07:09.123" still parses.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // A string that does not match throws ParseException. That path skips the date text
            // entirely and only prints the stack trace.
            calendar.setTime(dateFormat.parse(timeLineModel.getCreateDateTime()));
            // dd/MM/yyyy HH:mm with zero padding
            StringBuilder stringBuilder = new StringBuilder(5);
            // For example, 5 March 2020 at 14:07 gives day 5 (below 10), so "05/" is appended. The
            // full result is "05/03/2020 14:07".
            if (calendar.get(Calendar.DAY_OF_MONTH)>=10){
                stringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH)+"/");
            }
            else if (calendar.get(Calendar.DAY_OF_MONTH)<10){
                stringBuilder.append("0"+calendar.get(Calendar.DAY_OF_MONTH)+"/");
            }

            // Calendar.MONTH is zero-based, so March is 2 and becomes 3 after adding 1, then is
            // padded to "03".
            if (calendar.get(Calendar.MONTH)+1>=10){
                stringBuilder.append((calendar.get(Calendar.MONTH)+1)+"/");
            }
            else if (calendar.get(Calendar.MONTH)+1<10){
                stringBuilder.append("0"+(calendar.get(Calendar.MONTH)+1)+"/");
            }
            stringBuilder.append(calendar.get(Calendar.YEAR)+" ");
            // Hours and minutes come from Date.getHours and getMinutes, which use the same default
            // time zone as the parse above.
            if (calendar.getTime().getHours()>=10){
                stringBuilder.append(calendar.getTime().getHours()+":");
            }
            else if (calendar.getTime().getHours()<10){
                stringBuilder.append("0"+calendar.getTime().getHours()+":");
            }
            if (calendar.getTime().getMinutes()>=10){
                stringBuilder.append(calendar.getTime().getMinutes());
            }
            else if (calendar.getTime().getMinutes()<10){
                stringBuilder.append("0"+calendar.getTime().getMinutes());
            }
            holder.date.setText(stringBuilder.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.message.setText(timeLineModel.getName());
        // Every row gets the same marker colour, whatever its position.
        holder.timelineView.setMarkerColor(Color.parseColor("#FF9F1A"));
        // The first row gets a white start line and a green end line, so the timeline appears to
        // begin at this marker.
        if (position ==0){
            holder.timelineView.setStartLineColor(Color.parseColor("#ffffff"),0);
            holder.timelineView.setEndLineColor(Color.parseColor("#00B994"),0);
        }
        // Rows strictly between the first and the last get green lines on both sides. The last row
        // gets a green line above and a white end line.
        if (position !=0 && position!=timeLineModelList.size()-1){
            holder.timelineView.setStartLineColor(Color.parseColor("#00B994"),0);
            holder.timelineView.setEndLineColor(Color.parseColor("#00B994"),0);
        }
        // In a one-item list, position 0 is also the last index. That row only matches the first
        // branch, so it keeps a white start and a green end.
        if (position !=0 && position==timeLineModelList.size()-1){
            holder.timelineView.setStartLineColor(Color.parseColor("#00B994"),0);
            holder.timelineView.setEndLineColor(Color.parseColor("#ffffff"),0);
        }


    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor.
        return timeLineModelList.size();
    }

    /**
     * Looks up the marker view and the two text views once per inflated row, so binding does not
     * search the layout again.
     */
    public class TimeLineViewHolder extends RecyclerView.ViewHolder {
        TimelineView timelineView;
        TextView message,date;
        public TimeLineViewHolder(@NonNull View itemView) {
            super(itemView);
            timelineView = itemView.findViewById(R.id.timeline);
            date = itemView.findViewById(R.id.text_timeline_date);
            message = itemView.findViewById(R.id.text_timeline_title);
        }
    }
}
