/*
 * Renders each page row of the new-products list: a page image and up to two supplier blocks. Each
 * block has a round logo, a name, a link that opens the supplier's BusinessProfile and a nested
 * horizontal product list. The row list is shared with the activity, which appends rows and calls
 * notifyDataSetChanged; this adapter only reads it. Suppliers after the second are not shown.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.NewProducts;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.R;

import java.util.List;

public class NewProductsAdapterBIG extends RecyclerView.Adapter<NewProductsAdapterBIG.ViewHolder>{

    private Context context;
    /**
     * The activity's own list, not a copy, so rows it appends show up after notifyDataSetChanged.
     */
    private List<NewProducts_SupplierWithImage> newProducts_supplierWithImageList;

    public NewProductsAdapterBIG(Context context, List<NewProducts_SupplierWithImage> newProducts_supplierWithImageList) {
        this.context = context;
        this.newProducts_supplierWithImageList = newProducts_supplierWithImageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.new_products_adapter_big,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewProducts_SupplierWithImage suppliers=newProducts_supplierWithImageList.get(position);
        // Any other exception in this block ends binding for the row without a message. Views not
        // yet set keep whatever a recycled holder showed before.
        try {

            // A row without suppliers hides both supplier blocks and shows only the page image.
            if (suppliers.getSuppliers() == null || suppliers.getSuppliers().isEmpty()) {
                holder.lin_1.setVisibility(View.GONE);
                holder.lin_2.setVisibility(View.GONE);
                Glide.with(context).load(suppliers.getImage()).into(holder.image);
                return;
            }
            // Made visible again because a recycled holder may have hidden it for a row without
            // suppliers.
            holder.lin_1.setVisibility(View.VISIBLE);
            // The circle-crop transform draws the supplier logo as a round image.
            Glide.with(context).load(suppliers.getSuppliers().get(0).getSupplierImage()).apply(RequestOptions.circleCropTransform()).into(holder.img_1);
            holder.txt_1.setText(suppliers.getSuppliers().get(0).getSupplierName());
            // Opens the supplier's profile, passing its ID under the key SupplierID. The new-task
            // flag lets this start from any context.
            holder.shiko_1.setOnClickListener(v -> {
                Intent i = new Intent(context, BusinessProfile.class);
                i.putExtra("SupplierID", suppliers.getSuppliers().get(0).getSupplierID()).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            });

            // Each bind makes a new nested adapter and layout manager, so a recycled holder never
            // keeps the previous row's products. The nested list shows at most four cards.
            NewProductHorizontalAdapter similarProductAdapter = new NewProductHorizontalAdapter(
                    suppliers.getSuppliers().get(0).getSupplierProducts(), context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);

            holder.rec_1.setLayoutManager(linearLayoutManager);
            holder.rec_1.setAdapter(similarProductAdapter);

            // Example: with one supplier the second block is hidden, and with three suppliers only
            // the first two are shown.
            if (suppliers.getSuppliers().size()>1){
                holder.lin_2.setVisibility(View.VISIBLE);
                Glide.with(context).load(suppliers.getSuppliers().get(1).getSupplierImage()).apply(RequestOptions.circleCropTransform()).into(holder.img_2);
                holder.txt_2.setText(suppliers.getSuppliers().get(1).getSupplierName());
                holder.shiko_2.setOnClickListener(v -> {
                    Intent i = new Intent(context, BusinessProfile.class);
                    i.putExtra("SupplierID", suppliers.getSuppliers().get(1).getSupplierID()).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                });

                NewProductHorizontalAdapter similarProductAdapter_2 = new NewProductHorizontalAdapter(
                        suppliers.getSuppliers().get(1).getSupplierProducts(), context);
                LinearLayoutManager linearLayoutManager_2 = new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false);

                holder.rec_2.setLayoutManager(linearLayoutManager_2);
                holder.rec_2.setAdapter(similarProductAdapter_2);

            }
            else{
                holder.lin_2.setVisibility(View.GONE);
            }
            // The page image is loaded after both supplier blocks; rows without suppliers load it
            // in the early return above.
            Glide.with(context).load(suppliers.getImage()).into(holder.image);

        }
        catch (Exception e){
        }
    }

    @Override
    public int getItemCount() {
        return newProducts_supplierWithImageList.size();
    }

    /**
     * Looks up every view of a row once. Each view with the suffix _1 or _2 belongs to the first
     * or second supplier block.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout lin_1,lin_2;
        private ImageView img_1,img_2,image;
        private TextView txt_1,txt_2,shiko_1,shiko_2;
        private RecyclerView rec_1,rec_2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_1=itemView.findViewById(R.id.lin_1);
            lin_2=itemView.findViewById(R.id.lin_2);
            img_1=itemView.findViewById(R.id.img_1);
            img_2=itemView.findViewById(R.id.img_2);
            image=itemView.findViewById(R.id.image);
            txt_1=itemView.findViewById(R.id.txt_1);
            txt_2=itemView.findViewById(R.id.txt_2);
            shiko_1=itemView.findViewById(R.id.shiko_1);
            shiko_2=itemView.findViewById(R.id.shiko_2);
            rec_1=itemView.findViewById(R.id.rec_1);
            rec_2=itemView.findViewById(R.id.rec_2);

        }
    }
}
