/*
 * Shows a product's color choices in a RecyclerView and, once a color is selected, drives the rest
 * of the product screen through static fields of the same-package ProductDetails class. Entries
 * with a thumbnail use an image layout, and the rest use a tinted circle. Selection lives in each
 * ProductColor's clicked flag. A tap clears all flags, sets the tapped one, calls the listener and
 * refreshes the list. The rebind of the selected entry then writes stock, quantity and prices and
 * installs a new sizes adapter built from the variant records matching that color.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class ProductDetailAdapterColors extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gets the tapped ProductColor and its position on every tap of an unselected color; it must
     * be non-null, because the click handlers call it without a check.
     */
    private ColorImageListener colorImageListener;

    public interface ColorImageListener {
        void onColorImageClick(ProductColor color, int pos);
    }

    public Context context;
    /**
     * The constructor replaces this default with the caller's own list object, so removals made
     * here and in clearAllColors change the caller's list too.
     */
    public List<ProductColor> colorList = new ArrayList<>();
    /**
     * Recreated in every onCreateViewHolder; the latest instance is the one attached to the sizes
     * RecyclerView when a selected entry is bound.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sizes adapter built at the last bind of a selected entry; the click handlers read its
     * selected size for the gift and discount checks.
     */
    public ProductDetailAdapterSizes productDetailAdapterSizes;
    /**
     * Variant records that getProductDetail searches by color to find stock and prices.
     */
    public ArrayList<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> productDetailsList = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int IMAGE_VIEW = 0,COLOR_VIEW = 1;

    public ProductDetailAdapterColors(Context context, List<ProductColor> colorList
            , ArrayList<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> productDetailsList, ColorImageListener colorImageListener) {
        this.context = context;
        this.colorList = colorList;
        // Walks backwards so a removal does not shift the indices still to be visited: for
        // ["#FFF","0","0"] both "0" entries go and "#FFF" stays. A null colorname is kept, because
        // equals is called on the literal.
        for (int i = colorList.size() - 1; i >= 0; i--) {
            if ("0".equals(colorList.get(i).getColorname())) {
                colorList.remove(i);
            }
        }
        this.productDetailsList = productDetailsList;
        this.colorImageListener = colorImageListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        RecyclerView.ViewHolder vh;
        if(viewType == IMAGE_VIEW){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_adapter,parent,false);
            vh = new ProductColorCircleViewImage(v);
            return vh;
        }
        else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color2,parent,false);
            vh = new ProductColorCircleView(v);
            return vh;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The image layout is chosen only for a non-null, non-empty thumbnail; a thumbnail of ""
        // falls back to the tinted circle, which takes its color from colorname instead.
        if(colorList.get(position).getImageColorThumbnail() != null
                &&!(colorList.get(position).getImageColorThumbnail().equals(""))){
            return IMAGE_VIEW;
        }else{
            return COLOR_VIEW;
        }
    }

    /**
     * Empties colorList in place; since it is the same object the constructor received, the
     * caller's list is emptied as well.
     */
    public void clearAllColors(){
        colorList.clear();
    }

    /**
     * Holder for a plain swatch: the circle's background is tinted with the entry's color, and
     * check_color_view marks the selection.
     */
    public class ProductColorCircleView extends RecyclerView.ViewHolder{
        LinearLayout linearcircle;
        ImageView productColor;
        ImageView check_color_view;
        /**
         * Written by the click handler, but binding reads selection from ProductColor.isClicked,
         * because holders are recycled across positions.
         */
        boolean clicked = false;

        public ProductColorCircleView(View itemView) {
            super(itemView);
            linearcircle = (LinearLayout) itemView.findViewById(R.id.linearcircle);
            productColor = (ImageView) itemView.findViewById(R.id.product_color_view);
            check_color_view = (ImageView) itemView.findViewById(R.id.check_color_view);


        }
    }
    /**
     * Holder for an image swatch: the thumbnail loads into productColor, and selection is shown by
     * swapping linearcircle's background drawable.
     */
    public class ProductColorCircleViewImage extends RecyclerView.ViewHolder{
        ImageView productColor;
        boolean clicked = false;
        ConstraintLayout linearcircle;

        public ProductColorCircleViewImage(View itemView) {
            super(itemView);
            linearcircle = (ConstraintLayout) itemView.findViewById(R.id.linearcircle);
            productColor = (ImageView) itemView.findViewById(R.id.product_color_view);

        }
    }




    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        final ProductColor colors = colorList.get(position);
        // An entry whose colorname is "0" is not drawn; it is removed from colorList when the
        // adapter is created.
        if (!colors.getColorname().equals("0")) {


            if (getItemViewType(position) == COLOR_VIEW) {
                final ProductColorCircleView colorHolder = (ProductColorCircleView) holder;
                // mutate gives this view its own drawable state; drawables inflated from one
                // resource share state, so without it setColor would tint every swatch alike.
                GradientDrawable bgShape = (GradientDrawable) colorHolder.productColor.getBackground().mutate();
                // Color.parseColor accepts forms such as "#FF0000" or a known color name and
                // throws IllegalArgumentException for anything else; an empty colorname skips the
                // tint and keeps the layout's color.
                if (colors.getColorname() != null && !colors.getColorname().equals("")) {
                    bgShape.setColor(Color.parseColor(colors.getColorname()));
                }
                // Only the selected entry reaches the second branch. Its bind, not the tap, pushes
                // that color's stock and prices into ProductDetails and resets the quantity to 1.
                if (!colors.isClicked()) {
                    colorHolder.check_color_view.setVisibility(View.GONE);
                } else if (colors.isClicked()) {
                    String colorname = colorList.get(position).getColorname();
                    colorHolder.check_color_view.setVisibility(View.VISIBLE);
                    ProductDetails.color_pick_from_adapter = colorname;
                    // Yields the last variant record with this color, or a blank record if none
                    // matches.
                    com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetailColor = getProductDetail(colorname);
                    ProductDetails.quantityPerUnit = productDetailColor.getStock();
                    ProductDetails.productQuantity.setText("1");
                    // A percentage above zero shows the discounted price, with the real price as
                    // the old price. Exactly zero shows the real price alone and stores 0 as the
                    // old price. A negative value matches neither branch and leaves the previous
                    // prices showing.
                    if (productDetailColor.getPercentage() > 0) {
                        ProductDetails.productNewPrice.setText(StringsFormat.formatStringPrice(productDetailColor.getPriceWithDiscount(), 2) + "€");
                        ProductDetails.productOldPrice.setVisibility(View.VISIBLE);
                        ProductDetails.productOldPrice.setText(StringsFormat.formatStringPrice(productDetailColor.getRealPrice(), 2) + "€");

                        ProductDetails.mProductNewPrice = productDetailColor.getPriceWithDiscount();
                        ProductDetails.mProductOldPrice = productDetailColor.getRealPrice();
                    } else if (productDetailColor.getPercentage() == 0) {
                        ProductDetails.productNewPrice.setText(StringsFormat.formatStringPrice(productDetailColor.getRealPrice(), 2) + "€");
                        ProductDetails.productOldPrice.setVisibility(View.GONE);
                        ProductDetails.productOldPrice.setText("");
                        ProductDetails.mProductNewPrice = productDetailColor.getRealPrice();
                        ProductDetails.mProductOldPrice = 0;
                    }
                    ProductDetails.quantity = 1;
                    ProductDetails.product_size_rel.setVisibility(View.VISIBLE);
                    // Rebuilds the sizes list for this color, deduplicated in first-seen order
                    // with the first size preselected: variants sized S, M, S give [S, M] with S
                    // selected.
                    productDetailAdapterSizes = new ProductDetailAdapterSizes(context, getProductDetailSize(initSizesWhenColorPicked(colorList.get(position).getColorname())));
                    // Attaches the layout manager made by the most recent onCreateViewHolder.
                    ProductDetails.product_sizes_recycle_view.setLayoutManager(linearLayoutManager);
                    ProductDetails.product_sizes_recycle_view.setAdapter(productDetailAdapterSizes);

                }


                colorHolder.productColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap on the color already selected does nothing; only an unselected
                        // color changes state.
                        if (!colorList.get(position).isClicked()) {
                            // Clears the flags in the static ProductDetails.productColorList
                            // rather than in colorList itself.
                            madeAllFalse();
                            if (!colorList.get(position).isClicked()) {

                                ProductDetails.color_pick_from_adapter = colorList.get(position).getColorname();
                                colorHolder.check_color_view.setVisibility(View.VISIBLE);
                                colorHolder.clicked = true;
                                ProductDetails.getSizes(initSizesWhenColorPicked(colorList.get(position).getColorname()));
                                // Both checks take the size currently selected in
                                // productDetailAdapterSizes, the sizes adapter from the last bind
                                // of a selected entry; the rebind this tap triggers replaces it
                                // afterwards.
                                checkGift(colorList.get(position).getColorname(), productDetailAdapterSizes.getSizeClicked());
                                checkPercentage(colorList.get(position).getColorname(),productDetailAdapterSizes.getSizeClicked());

                            } else if (colorList.get(position).isClicked()) {
                                colorHolder.check_color_view.setVisibility(View.GONE);
                                colorHolder.clicked = false;
                            }

                            ProductDetails.colorpick = colorList.get(position).getColorname();
                            colorImageListener.onColorImageClick(colors, position);
                            // The flag is set before notifyDataSetChanged so the rebind finds this
                            // entry selected and runs the price and sizes update in the bind
                            // branch above.
                            colorList.get(position).setClicked(true);

                            notifyDataSetChanged();
                        }

                    }
                });
            } else {

                final ProductColorCircleViewImage colorHolder = (ProductColorCircleViewImage) holder;


                if (colors.getImageColorThumbnail() != null && !colors.getImageColorThumbnail().equals("")) {

                    // Glide loads the thumbnail asynchronously; when a recycled holder gets a new
                    // load into the same view, the earlier request is replaced.
                    Glide.with(context).load(colors.getImageColorThumbnail()).into(colorHolder.productColor);

                }

                // Mirrors the plain-swatch branch, but shows selection with the selected or
                // not-selected background instead of a check icon.
                if (!colors.isClicked()) {
                    colorHolder.linearcircle.setBackgroundResource(R.drawable.not_selected_background);

                } else if (colors.isClicked()) {
                    String colorname = colorList.get(position).getColorname();
                    colorHolder.linearcircle.setBackgroundResource(R.drawable.selected_background);
                    ProductDetails.color_pick_from_adapter = colorname;
                    com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetailColor = getProductDetail(colorname);
                    ProductDetails.quantityPerUnit = productDetailColor.getStock();
                    ProductDetails.productQuantity.setText("1");
                    if (productDetailColor.getPercentage() > 0) {
                        ProductDetails.productNewPrice.setText(StringsFormat.formatStringPrice(productDetailColor.getPriceWithDiscount(), 2) + "€");
                        ProductDetails.productOldPrice.setVisibility(View.VISIBLE);
                        ProductDetails.productOldPrice.setText(StringsFormat.formatStringPrice(productDetailColor.getRealPrice(), 2) + "€");

                        ProductDetails.mProductNewPrice = productDetailColor.getPriceWithDiscount();
                        ProductDetails.mProductOldPrice = productDetailColor.getRealPrice();
                    } else if (productDetailColor.getPercentage() == 0) {
                        ProductDetails.productNewPrice.setText(StringsFormat.formatStringPrice(productDetailColor.getRealPrice(), 2) + "€");
                        ProductDetails.productOldPrice.setVisibility(View.GONE);
                        ProductDetails.productOldPrice.setText("");
                        ProductDetails.mProductNewPrice = productDetailColor.getRealPrice();
                        ProductDetails.mProductOldPrice = 0;
                    }
                    ProductDetails.quantity = 1;
                    ProductDetails.product_size_rel.setVisibility(View.VISIBLE);
                    productDetailAdapterSizes = new ProductDetailAdapterSizes(context, getProductDetailSize(initSizesWhenColorPicked(colorList.get(position).getColorname())));
                    ProductDetails.product_sizes_recycle_view.setLayoutManager(linearLayoutManager);
                    ProductDetails.product_sizes_recycle_view.setAdapter(productDetailAdapterSizes);

                }

                // Same tap handling as the plain swatch: only an unselected entry reacts, and the
                // rebind after setClicked(true) refreshes prices and sizes.
                colorHolder.productColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!colorList.get(position).isClicked()) {
                            madeAllFalse();
                            if (!colorList.get(position).isClicked()) {

                                ProductDetails.color_pick_from_adapter = colorList.get(position).getColorname();
                                colorHolder.linearcircle.setBackgroundResource(R.drawable.selected_background);
                                colorHolder.clicked = true;
                                ProductDetails.getSizes(initSizesWhenColorPicked(colorList.get(position).getColorname()));
                                checkGift(colorList.get(position).getColorname(), productDetailAdapterSizes.getSizeClicked());
                                checkPercentage(colorList.get(position).getColorname(),productDetailAdapterSizes.getSizeClicked());

                            } else if (colorList.get(position).isClicked()) {
                                colorHolder.linearcircle.setBackgroundResource(R.drawable.not_selected_background);
                                colorHolder.clicked = false;
                            }
                            ProductDetails.colorpick = colorList.get(position).getColorname();

                            colorImageListener.onColorImageClick(colors, position);
                            colorList.get(position).setClicked(true);

                            notifyDataSetChanged();
                        }
                    }
                });
            }

        }else{
            colorList.remove(position);
        }
        // When the list holds exactly one entry and its colorname is empty, the whole
        // color-and-map holder is hidden; the check runs on every bind.
        if(colorList.size()==1){
            if(colorList.get(0).getColorname().equals("")){
                ProductDetails.product_color_and_map_holder.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Clears every flag in ProductDetails.productColorList; it affects this adapter only as far as
     * that list holds the same ProductColor objects as colorList.
     */
    void madeAllFalse() {

        for (int i = 0; i < ProductDetails.productColorList.size(); i++) {
            ProductDetails.productColorList.get(i).setClicked(false);
        }
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    /**
     * Linear scan with no break, so the last record whose color equals colorname wins, and records
     * with a null color are skipped. With no match it returns a freshly constructed record instead
     * of null, so callers read that record's defaults.
     */
    public com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails getProductDetail(String colorname) {
        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails productDetail = new com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails();
        for (int i = 0, len = productDetailsList.size(); i < len; i++) {
            if (productDetailsList.get(i).getColor() != null) {
                if (productDetailsList.get(i).getColor().equals(colorname)) {
                    productDetail = productDetailsList.get(i);
                }
            }
        }
        return productDetail;
    }

    /**
     * Scans the variant records of ProductDetails.item; a record matches on an equal color and on
     * a size equal to sizeName or null. Each match shows the gift view if it has a gift and hides
     * it otherwise, so the last match decides. With no match the view keeps its state.
     */
    private void checkGift(String colorName, String sizeName) {
        for (int j = 0; j < ProductDetails.item.getProductDetails().size(); j++) {
            if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getColor() != null) {
                if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getColor().equals(colorName)) {
                    if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getSize() == null ||
                            ((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getSize().equals(sizeName)) {

                        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails pd = (com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j);
                        if (pd.getGift() != null) {
                            ProductDetails.productgift.setVisibility(View.VISIBLE);
                        } else if (pd.getGift() == null) {
                            ProductDetails.productgift.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
    }
    /**
     * Matches records the same way as checkGift but drives the discount label. A percentage of
     * 15.7 shows "- 15%" because the int cast truncates. Zero hides the label, and a negative
     * value leaves it as it was.
     */
    private void checkPercentage(String colorName, String sizeName) {
        for (int j = 0; j < ProductDetails.item.getProductDetails().size(); j++) {
            if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getColor() != null) {
                if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getColor().equals(colorName)) {
                    if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getSize() == null ||
                            ((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getSize().equals(sizeName)) {

                        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails pd = (com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j);
                        if (pd.getPercentage() > 0) {
                            ProductDetails.productDiscount.setVisibility(View.VISIBLE);
                            ProductDetails.productDiscount.setText("- " + (int) pd.getPercentage() + "%");
                        } else if (pd.getPercentage() == 0)
                            ProductDetails.productDiscount.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Same as checkPercentage, except that a record with a null size never matches; only an exact
     * size match updates the label.
     */
    private void checkExtraPoint(String colorName, String sizeName) {
        for (int j = 0; j < ProductDetails.item.getProductDetails().size(); j++) {
            if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getColor() != null) {
                if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getColor().equals(colorName)) {
                    if (((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getSize() != null &&
                            ((com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j)).getSize().equals(sizeName)) {

                        com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails pd = (com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails) ProductDetails.item.getProductDetails().get(j);
                        if (pd.getPercentage() > 0) {
                            ProductDetails.productDiscount.setVisibility(View.VISIBLE);
                            ProductDetails.productDiscount.setText("- " + (int) pd.getPercentage() + "%");
                        } else if (pd.getPercentage() == 0)
                            ProductDetails.productDiscount.setVisibility(View.GONE);
                    }
                }

            }
        }
    }


    /**
     * Wraps each size string in a ProductDetailSize, in order, and marks the first one selected;
     * an empty input gives an empty list with nothing selected.
     */
    private ArrayList<ProductDetailAdapterSizes.ProductDetailSize> getProductDetailSize(ArrayList<String> sizes) {
        ArrayList<ProductDetailAdapterSizes.ProductDetailSize> pds = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            ProductDetailAdapterSizes.ProductDetailSize p = new ProductDetailAdapterSizes.ProductDetailSize(sizes.get(i));
            pds.add(p);
        }
        if (!pds.isEmpty()) {
            if (pds.get(0) != null) {
                pds.get(0).setClicked(true);
            }
        }
        return pds;
    }

    /**
     * Collects the non-null sizes of every record in the static ProductDetails._product_Details
     * whose color equals colorname, skipping records with a null color or size.
     */
    public ArrayList<String> initSizesWhenColorPicked(String colorname) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0, len = ProductDetails._product_Details.size(); i < len; i++) {

            ArrayList<com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductDetails> pds = ProductDetails._product_Details;
            if (pds.get(i).getColor() != null) {
                if (pds.get(i).getColor().equals(colorname)
                        && pds.get(i).getSize() != null) {
                    list.add(pds.get(i).getSize());
                }
            }


        }
        // Removes duplicates and keeps first-seen order. For ["M","S","M"] the
        // result holds M then S, and that order decides which size is preselected.
        HashSet<String> hashset = new LinkedHashSet<String>(list);

        // Copies the set back into an ArrayList because callers take a list; iterating the
        // LinkedHashSet keeps insertion order.
        ArrayList<String> newList = new ArrayList<>();

        for (String sizes : hashset) {
            newList.add(sizes);
        }

        return newList;
    }
}
