/*
 * Shows a list of banks in a RecyclerView and lets the user pick at most one. The selection lives
 * in each BankModel's clicked flag inside the caller's list. The adapter keeps that list by
 * reference, so the caller can read the choice from its own list. A tap clears every flag, then
 * sets the tapped one unless it was already set. It then calls notifyDataSetChanged, so each
 * visible row is rebound and redraws its checkbox and background from the flags.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order.Bank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {

    List<BankModel> bankModels = new ArrayList<>();
    Context context;

    public BankAdapter(Context context, List<BankModel> bankModels) {

        this.context = context;
        this.bankModels = bankModels;
    }

    @NonNull
    @Override
    public BankAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull BankAdapter.ViewHolder holder, final int position) {

        final BankModel bankModel = bankModels.get(position);
        Glide.with(context).load(bankModel.getImage()).into(holder.imageView);
        // Rows are recycled, so every bind sets both the checkbox and the background; otherwise a
        // row would keep the state of the bank it held before.
        holder.checkBox.setChecked(bankModel.isClicked());

        if (bankModel.isClicked()) {
            holder.checkBox.setChecked(true);

            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.selected_post));

        } else if (!bankModel.isClicked()) {

            holder.checkBox.setChecked(false);


            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.borderbottom));
        }


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected bank deselects it and leaves none chosen. Tapping another
                // bank moves the selection: with bank 1 selected, tapping bank 3 clears bank 1 and
                // sets bank 3.
                if (bankModels.get(position).isClicked()) {


                    madeAllFalse();

                    notifyDataSetChanged();


                } else {


                    madeAllFalse();

                    bankModel.setClicked(true);
                    notifyDataSetChanged();
                    holder.checkBox.setChecked(true);
                }
            }
        });

    }

    /**
     * Clears the flag on every model, so a single setClicked(true) afterwards leaves exactly one
     * bank selected.
     */
    private void madeAllFalse() {
        for (int i = 0; i < bankModels.size(); i++) {
            bankModels.get(i).setClicked(false);
        }
    }

    @Override
    public int getItemCount() {
        return bankModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        LinearLayout linearLayout;
        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_bank);
            checkBox= itemView.findViewById(R.id.item_bank_checkbox);
            linearLayout = itemView.findViewById(R.id.item_bank);

        }
    }
}
