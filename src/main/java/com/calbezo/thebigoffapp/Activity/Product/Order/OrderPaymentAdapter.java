/*
 * Binds payment options to rows and keeps a single selection in the models' own Clicked flags. A
 * tap clears every flag, sets the tapped row's flag and redraws the whole list, so the previous
 * choice is unchecked. The list is held by reference, so whoever owns it sees the selection
 * directly. It also holds a bank chooser dialog built from a BankModel list.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Product.Order.Bank.BankAdapter;
import com.calbezo.thebigoffapp.Activity.Product.Order.Bank.BankModel;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class OrderPaymentAdapter extends RecyclerView.Adapter<OrderPaymentAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list, not a copy; the adapter writes the selection into its items.
     */
    private ArrayList<PaymentModel> paymentModellist;
    /**
     * Both dialogs are recreated on every onCreateViewHolder, so the most recently created pair is
     * the one in use.
     */
    private Dialog transferBankarDialog, kesteDialog;

    public OrderPaymentAdapter(Context context, ArrayList<PaymentModel> paymentModelArrayList) {
        this.context = context;
        this.paymentModellist = paymentModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_item, parent, false);
        // Uses the adapter's context rather than the parent's, so the dialogs belong to whatever
        // context was passed to the constructor.
        transferBankarDialog = new Dialog(context);
        kesteDialog = new Dialog(context);

        return new ViewHolder(rootView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PaymentModel paymentModel = paymentModellist.get(position);
        holder.txtname.setText(paymentModel.getName());
        holder.txtextra.setText(paymentModel.getDescription());
        Glide.with(context).load(paymentModel.getLogo()).into(holder.img);
        // Both states set the button and the background, because a recycled row keeps whatever the
        // previous binding left; the else-if acts as a plain else.
        if (paymentModel.isClicked()) {
            holder.checkeditem.setChecked(true);
            holder.item_payment.setBackground(context.getResources().getDrawable(R.drawable.selected_post));
        } else if (!paymentModel.isClicked()) {
            holder.checkeditem.setChecked(false);
            holder.item_payment.setBackground(context.getResources().getDrawable(R.drawable.borderbottom));
        }
        // The listener is set again on each bind so it captures this row's model rather than one
        // from an earlier binding.
        holder.item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tapping an already selected row leaves it selected: all flags are cleared, then
               // this one is set again.
               madeAllFalse();
                paymentModel.setClicked(true);
                notifyDataSetChanged();
                // Checks the tapped button at once, before notifyDataSetChanged rebinds the rows.
                holder.checkeditem.setChecked(true);
            }
        });
    }

    /**
     * Shows the given banks in a full-screen dialog with a transparent background; the close icon
     * only dismisses it.
     */
    private void showTransferBankarModal(ArrayList<BankModel> bankModels) {
        BankAdapter bankAdapter = new BankAdapter(context, bankModels);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        transferBankarDialog.setContentView(R.layout.choose_bank_layout);
        ImageView banka_arkat_close = transferBankarDialog.findViewById(R.id.close_bank_chooser);
        RecyclerView banka_list = transferBankarDialog.findViewById(R.id.bank_list);
        banka_list.setLayoutManager(mlayoutManager);
        banka_list.setAdapter(bankAdapter);
        banka_arkat_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferBankarDialog.dismiss();
            }
        });
        transferBankarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        transferBankarDialog.show();
        transferBankarDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Clears Clicked on every model so at most one can be set afterwards.
     */
    private void madeAllFalse() {
        for (int i = 0; i < paymentModellist.size(); i++) {
            paymentModellist.get(i).setClicked(false);
        }
    }

    @Override
    public int getItemCount() {
        return paymentModellist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtname, txtextra;
        RadioButton checkeditem;
        LinearLayout item_payment;


        public ViewHolder(View itemView) {
            super(itemView);
             img = itemView.findViewById(R.id.img_payment);
             txtname = itemView.findViewById(R.id.txt_paymentname);
             txtextra = itemView.findViewById(R.id.txt_paymentextra);
             checkeditem = itemView.findViewById(R.id.item_payment_checkbox);
             item_payment = itemView.findViewById(R.id.item_payment);
        }
    }
}
