/*
 * Shows a supplier's opening hours as a vertical timeline list in a bottom sheet. The list is
 * stored in the fragment arguments, read back in onCreateDialog and handed to the inner adapter.
 * The adapter binds each BusinessSchedule row and colours its timeline so the connecting line
 * stops after the last row. A close icon dismisses the sheet.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.vipulasri.timelineview.TimelineView;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class BusinessScheduleDialog extends BottomSheetDialogFragment {

    private RecyclerView recyclerview;
    private ImageView img_close;
    private ArrayList<BusinessSchedule> businessSchedules;

    private LinearLayoutManager linearLayoutManager;
    private BusinessScheduleAdapter businessScheduleAdapter;

    /**
     * The system uses this constructor when it restores the sheet; onCreateDialog then takes the
     * list from the saved arguments, not from the field.
     */
    public BusinessScheduleDialog() {
    }

    /**
     * The list is kept in the arguments too, so the sheet the system recreates through the
     * no-argument constructor has it.
     */
    @SuppressLint("ValidFragment")
    public BusinessScheduleDialog(ArrayList<BusinessSchedule> businessSchedules) {
        this.businessSchedules = businessSchedules;
        Bundle arguments = new Bundle();
        arguments.putSerializable("businessSchedules", businessSchedules);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The list is read from the arguments rather than the field, so a recreated sheet still
        // has it. getArguments() is used without a null check, so the sheet must be built through
        // the list constructor or be given these arguments some other way.
        businessSchedules = (ArrayList<BusinessSchedule>) getArguments().getSerializable("businessSchedules");
        // The content view must be set before the findViewById calls below, because they search
        // the dialog's content.
        bottomSheetDialog.setContentView(R.layout.business_schedule_bottomdialog);

        recyclerview = bottomSheetDialog.findViewById(R.id.recyclerview);
        img_close = bottomSheetDialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(view -> {
            dismiss();
        });

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        businessScheduleAdapter = new BusinessScheduleAdapter(getContext(), businessSchedules);

        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(businessScheduleAdapter);

        return bottomSheetDialog;
    }

    public class BusinessScheduleAdapter extends RecyclerView.Adapter<BusinessScheduleAdapter.ViewHolder> {

        private ArrayList<BusinessSchedule> businessSchedules;
        private Context context;

        public BusinessScheduleAdapter(Context context, ArrayList<BusinessSchedule> businessSchedules) {
            this.context = context;
            this.businessSchedules = businessSchedules;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.business_schedule_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Rows appear in the order of the list as given; nothing here sorts the days.
            BusinessSchedule businessSchedule = businessSchedules.get(position);
            // Any exception while filling the texts is shown as a short toast with its message,
            // and binding still goes on to the timeline colours below.
            try {
                holder.dita.setText(businessSchedule.getDay());
                holder.ora_prej.setText(businessSchedule.getStart());
                holder.ora_deri.setText(businessSchedule.getEnd());
                holder.timeline.setMarkerColor(Color.parseColor("#9B9B9B"));

            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Every row first gets the same marker and line colour. Rows are recycled, so this
            // also undoes the white lines a holder may carry from having shown the last row.
            holder.timeline.setMarkerColor(Color.parseColor("#F09B9B9B"));
            holder.timeline.setStartLineColor(Color.parseColor("#F09B9B9B"),0);
            holder.timeline.setEndLineColor(Color.parseColor("#F09B9B9B"),0);

            // For the last row both lines become white, so the timeline appears to end at its
            // marker. Example: with 7 days, position 6 gets white lines and positions 0 to 5 keep
            // the grey ones.
            if (position==businessSchedules.size()-1){
                holder.timeline.setStartLineColor(Color.parseColor("#ffffff"),0);
                holder.timeline.setEndLineColor(Color.parseColor("#ffffff"),0);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception.
            return businessSchedules == null ? 0 : businessSchedules.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView dita;
            private TextView ora_prej;
            private TextView ora_deri;
            private TimelineView timeline;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                dita = itemView.findViewById(R.id.dita);
                ora_prej = itemView.findViewById(R.id.ora_prej);
                ora_deri = itemView.findViewById(R.id.ora_deri);
                timeline = itemView.findViewById(R.id.timeline);
            }

        }
    }
}
