/*
 * Shows each basket entry as a card and handles its remove, quantity and coupon actions against
 * the server. The adapter holds the basket list by reference, and each card reads one
 * BasketProducts item from it. Buttons on a card start Retrofit calls. Their callbacks update the
 * item, redraw the list and write totals into static views on BasketActivity, HomeFragment and
 * ProductDetails. The totals come from getSubTotalPrice, getTransportPrice and getCouponPrice. The
 * listener tells the hosting screen when to reload the cart or recheck the promotional code. The
 * endpoints, token and dialogs are only set in onCreateViewHolder, so no click handler can run
 * before a holder has been created.
 */
package com.calbezo.thebigoffapp.Activity.Product.Basket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.ApplyCouponsModel;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.Coupons;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.Activity.Utils.TypefaceSpan;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for the basket screen, where each row is one basket item plus the network actions that
 * change it.
 */
public class BasketProductsAdapter extends RecyclerView.Adapter<BasketProductsAdapter.BaskerProductCardViewHolder> {
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    private SQLiteManager sqLiteManager;
    private Animation fromsmall;
    /**
     * Scratch value for the basket-count badge, reloaded from SharedPrefs on every successful
     * removal.
     */
    private int total;
    private ProductCouponsAdapter productCouponsAdapter;
    Context context;
    private AlertDialog.Builder builder;
    private List<BasketProducts> basketProductModelList;
    private BasketProductsAdapterListener mListener;
    /**
     * Both dialogs are created once per onCreateViewHolder and reused by every row; couponsDialog
     * gets new content each time it opens.
     */
    private Dialog dialogProgess, couponsDialog;
    /**
     * auth is "bearer " plus the saved token and goes in the header of the quantity and remove
     * calls. The coupon and product calls build the same header inline.
     */
    private String token, auth;
    /**
     * Last call of each kind; every new request overwrites these, and nothing cancels them.
     */
    private Call<Void> removeFromCart, updownQuantity, selectApplyForCoupons;
    private Call<ProductHome> callProduct;
    private Call<Coupons> getProductInCartCoupons;
    private String authorization = "bearer ";
    private RecyclerView.LayoutManager layoutManager;
    private int status_updown = 0;

    /**
     * Keeps the caller's list itself rather than a copy, so removeAll, addAll and removals also
     * change the caller's list.
     */
    public BasketProductsAdapter(Context context, List<BasketProducts> basketProductModelList, BasketProductsAdapterListener mListener) {
        this.context = context;
        this.basketProductModelList = basketProductModelList;
        this.mListener = mListener;
    }
    @Override
    public BaskerProductCardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_backet_item, parent, false);

        // These shared fields are reassigned every time a new holder is inflated, so all rows use
        // whichever instances were created last.
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);

        sharedPrefs = SharedPrefs.getSharedPrefs(context);
        token = sharedPrefs.getUserToken();
        // Built once per holder creation, so a token saved after that is not seen until another
        // holder is inflated.
        auth = authorization + token;
        // Full-screen light theme with no title bar; the window background is made transparent
        // later in showProductCoupons.
        couponsDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialogProgess = new Dialog(context);
        fromsmall = AnimationUtils.loadAnimation(context, R.anim.from_small);
        builder = new AlertDialog.Builder(context);

        return new BaskerProductCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BaskerProductCardViewHolder holder, final int position) {
        // Current item
        final BasketProducts basketProductModel = basketProductModelList.get(position);
        // Bind view data

        if (basketProductModel.getColor() == null || basketProductModel.getColor().equals("")){
            // An item with no color hides both the swatch and its label.
            holder.productbasketcicleshape.setVisibility(View.GONE);
            holder.ngjyra_productbasket.setVisibility(View.GONE);
        }else {
            holder.productbasketcicleshape.setVisibility(View.VISIBLE);
            holder.ngjyra_productbasket.setVisibility(View.VISIBLE);
            try{
                // mutate() gives this view its own copy of the drawable state, so tinting it does
                // not tint other views that share the same background resource.
                GradientDrawable drawable= (GradientDrawable) holder.productbasketcicleshape.getBackground().mutate();
                // An item whose color is white gets a bordered drawable in place of a white fill.
                // Any other color is parsed and applied as the fill.
                if (isColorWhite(basketProductModel)) {
                    holder.productbasketcicleshape.setBackground(context.getResources().getDrawable(R.drawable.imgcolorborder));
                } else {
                    if (basketProductModel.getColor() != null) {
                        drawable.setColor(Color.parseColor(basketProductModel.getColor()));
                    }
                }

            }catch (Exception e){

            }
        }

        try {
            // Load errors are ignored, leaving the image view as it is.
            Glide.with(context).load(basketProductModel.getPhoto()).into(holder.productbasketimage);
        }catch (Exception e) {

        }

        // Titles of 30 or more characters are cut to their first 20 plus "...". For example, a
        // 35-character title and a 30-character title both show 20 characters and "...", while a
        // 29-character title shows in full.
        if (basketProductModel.getTitle().length() >= 30)
            holder.productbaskettext.setText(basketProductModel.getTitle().substring(0,20) + "...");
        else if (basketProductModel.getTitle().length() <= 30)
            holder.productbaskettext.setText(basketProductModel.getTitle());

        holder.productbasketprice.setText(StringsFormat.formatStringPrice(basketProductModel.getPrice(),2) + "€");
        // This text is the quantity the plus and minus handlers read back, so it must hold a bare
        // integer.
        holder.productbasketamount.setText("" + basketProductModel.getQuantity());
        holder.product_size.setText("" + basketProductModel.getSize());
        // The size row and its label are hidden when the size is null or empty, even though the
        // text was set just above.
        if (basketProductModel.getSize() == null || basketProductModel.getSize().equals("")) {
            holder.product_size.setVisibility(View.GONE);
            holder.productLabelSize.setVisibility(View.GONE);
        } else {
            holder.product_size.setVisibility(View.VISIBLE);
            holder.productLabelSize.setVisibility(View.VISIBLE);
        }

        holder.gift_image.setVisibility(basketProductModel.isHasGift() ? View.VISIBLE : View.GONE);

        // Coupon count shows as "+n" when there are coupons and is blank for an empty list. A null
        // list leaves the text as it was.
        if (basketProductModel.getCoupons() != null) {
            if (basketProductModel.getCoupons().size() > 0)
                holder.coupon_size.setText("+" + basketProductModel.getCoupons().size());
            else
                holder.coupon_size.setText("");
        }

        // Out of stock, or fewer in stock than in the basket: show the stock note instead of the coupons
        if (basketProductModel.getStock() < 1 || basketProductModel.getStock() < basketProductModel.getQuantity()) {
            holder.coupons_holder.setVisibility(View.GONE);
            holder.not_instock.setVisibility(View.VISIBLE);

            // Stock 0 disables both quantity buttons on a red-tinted note. Example: stock 2 with
            // quantity 3 keeps the buttons enabled and shows the only_x_products text with "2" on
            // the BigOffColor background.
            if (basketProductModel.getStock() < 1) {
                holder.product_quantity_minus.setEnabled(false);
                holder.product_quantity_plus.setEnabled(false);
                holder.not_instock.setBackgroundColor(ContextCompat.getColor(context, R.color.not_stock));
            } else {
                holder.product_quantity_minus.setEnabled(true);
                holder.product_quantity_plus.setEnabled(true);
                holder.not_instock.setBackgroundColor(ContextCompat.getColor(context, R.color.BigOffColor));
            }

            holder.shenim.setText(basketProductModel.getStock() < 1 ? context.getString(R.string.this_product_not_finded_in_stoc) : context.getString(R.string.only_x_products, "" + basketProductModel.getStock()));

        } else {
            // Reached when stock covers the basket quantity; the coupon area replaces the stock
            // note and both buttons are enabled again.
            if (basketProductModel.getStock() > 0) {
                holder.coupons_holder.setVisibility(View.VISIBLE);
                holder.not_instock.setVisibility(View.GONE);
                holder.product_quantity_minus.setEnabled(true);
                holder.product_quantity_plus.setEnabled(true);
            }
        }


        // Tapping the image shows the loading dialog, then fetches the full product by ID;
        // getProductHomeByID closes the dialog.
        holder.productbasketimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogProgress();
                getProductHomeByID(Integer.toString(basketProductModel.getProductID()));
            }
        });
        // Asks for confirmation before removing, using the shared builder. Its message and buttons
        // are set again on each tap, so the callbacks always refer to the tapped row.
        holder.productbasketclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface mGlyphFontFamily = ResourcesCompat.getFont(context, R.font.montserrat_semibold);
                builder.setMessage(TypefaceSpan.typeface(mGlyphFontFamily, context.getString(R.string.deshironi_te_largoni_produktin_nga_shporta)));
                builder.setPositiveButton(TypefaceSpan.typeface(mGlyphFontFamily, context.getString(R.string.po)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position is the value captured when this row was bound.
                        removeFromCartProduct(basketProductModel.getShoppingCartID(), position);
                    }
                });
                builder.setNegativeButton(TypefaceSpan.typeface(mGlyphFontFamily, context.getString(R.string.jo)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        // Opens the coupon picker for this item's supplier.
        holder.coupons_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductCoupons(basketProductModel);
            }
        });

        holder.product_quantity_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown and nothing changes.
                if (CheckNetwork.isInternetAvailable(context)) {
                    // Both buttons are disabled while the request is in flight, which stops a
                    // second tap from reading the same displayed amount.
                    holder.progress_updown.setVisibility(View.VISIBLE);
                    holder.product_quantity_plus.setEnabled(false);
                    holder.product_quantity_minus.setEnabled(false);

                    // The new amount comes from the displayed text, not the model. Example: "1"
                    // becomes 0, the controls are restored and no request is sent, so minus never
                    // takes an item below 1.
                    int quantity = Integer.parseInt(holder.productbasketamount.getText().toString());
                    if (quantity > 0) {
                        quantity = quantity - 1;
                    }
                    if (quantity == 0) {
                        holder.progress_updown.setVisibility(View.GONE);
                        holder.product_quantity_plus.setEnabled(true);
                        holder.product_quantity_minus.setEnabled(true);
                    }
                    if (quantity > 0) {
                        final int finalQuantity = quantity;
                        // The server receives the new absolute quantity for this product detail,
                        // not a change of one.
                        updownQuantity = apiEndpoints.upDownNumberInStock("application/x-www-form-urlencoded", auth, basketProductModel.getProductDetailsID(), finalQuantity);
                        updownQuantity.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Only HTTP 200 counts as success; any other code restores the
                                // controls and leaves the amount and totals unchanged.
                                if (response.code() == 200) {
                                    holder.productbasketamount.setText("" + finalQuantity);
                                    holder.progress_updown.setVisibility(View.GONE);
                                    holder.product_quantity_plus.setEnabled(true);
                                    holder.product_quantity_minus.setEnabled(true);
                                } else {
                                    holder.progress_updown.setVisibility(View.GONE);
                                    holder.product_quantity_plus.setEnabled(true);
                                    holder.product_quantity_minus.setEnabled(true);
                                    return;
                                }

                                // The model is decremented by one from its own value, while the
                                // label was set from the parsed text.
                                basketProductModel.setQuantity(basketProductModel.getQuantity() - 1);
                                // Redraws every row, so the stock note and controls are
                                // re-evaluated against the new quantity.
                                notifyDataSetChanged();

                                // The grand total is subtotal plus transport; the coupon sum
                                // appears on its own line with a leading minus. Example: subtotal
                                // 25 and transport 3 give "28.00 €" if formatStringPrice uses two
                                // decimals.
                                BasketActivity.totalbasketprice.setText(StringsFormat.formatStringPrice(getSubTotalPrice() + getTransportPrice(),2) + " €");
                                BasketActivity.totalsubtotali.setText(StringsFormat.formatStringPrice(getSubTotalPrice(),2) + " €");
                                BasketActivity.totaltransporti.setText(StringsFormat.formatStringPrice(getTransportPrice(),2) + " €");

                                if (getCouponPrice() != 0.0) {
                                    BasketActivity.totalkuponat.setText("- " + StringsFormat.formatStringPrice(getCouponPrice(),2) + " €");
                                } else {
                                    BasketActivity.totalkuponat.setText("- 0 €");
                                }

                                holder.progress_updown.setVisibility(View.GONE);
                                holder.product_quantity_plus.setEnabled(true);
                                holder.product_quantity_minus.setEnabled(true);

                                // The quantity change may affect a promotional code, so the host
                                // is asked to check it again.
                                mListener.reCheckForPromotionalCode();
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A network failure only restores the controls.
                                holder.progress_updown.setVisibility(View.GONE);
                                holder.product_quantity_plus.setEnabled(true);
                                holder.product_quantity_minus.setEnabled(true);
                            }
                        });
                    }
                } else {
                    ToastUtils.makeToast(context, context.getResources().getString(R.string.no_internet));
                }


            }
        });
        // Same flow as minus but with no lower bound and no early exit. Example: a displayed "3"
        // sends 4.
        holder.product_quantity_plus.setOnClickListener(v -> {
            if (CheckNetwork.isInternetAvailable(context)) {
                holder.progress_updown.setVisibility(View.VISIBLE);
                holder.product_quantity_plus.setEnabled(false);
                holder.product_quantity_minus.setEnabled(false);
                final int quantity = Integer.parseInt(holder.productbasketamount.getText().toString()) + 1;
                updownQuantity = apiEndpoints.upDownNumberInStock("application/x-www-form-urlencoded", auth, basketProductModel.getProductDetailsID(), quantity);
                updownQuantity.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A 400 reply means the server refused the higher quantity. A fixed stock
                        // message is shown and the amount stays.
                        if (response.code() == 400) {
                            holder.progress_updown.setVisibility(View.GONE);
                            ToastUtils.makeToast(context, "Nuk ka në stok");
                            holder.product_quantity_plus.setEnabled(true);
                            holder.product_quantity_minus.setEnabled(true);
                        }
                        // On 200 the label takes the sent amount and the model goes up by one,
                        // then the totals are refreshed. Unlike minus, this path does not call
                        // reCheckForPromotionalCode.
                        if (response.code() == 200) {
                            holder.productbasketamount.setText("" + quantity);
                            basketProductModel.setQuantity(basketProductModel.getQuantity() + 1);
                            notifyDataSetChanged();

                            BasketActivity.totalbasketprice.setText(StringsFormat.formatStringPrice(getSubTotalPrice() + getTransportPrice(),2) + " €");
                            BasketActivity.totalsubtotali.setText(StringsFormat.formatStringPrice(getSubTotalPrice(),2) + " €");
                            BasketActivity.totaltransporti.setText(StringsFormat.formatStringPrice(getTransportPrice(),2) + " €");

                            if (getCouponPrice() != 0.0) {
                                BasketActivity.totalkuponat.setText("- " + StringsFormat.formatStringPrice(getCouponPrice(),2) + " €");
                            } else {
                                BasketActivity.totalkuponat.setText("- 0 €");
                            }

                            holder.progress_updown.setVisibility(View.GONE);
                            holder.product_quantity_plus.setEnabled(true);
                            holder.product_quantity_minus.setEnabled(true);
                        } else if (response.code() != 400) {
                            holder.progress_updown.setVisibility(View.GONE);
                            holder.product_quantity_plus.setEnabled(true);
                            holder.product_quantity_minus.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        holder.progress_updown.setVisibility(View.GONE);
                        holder.product_quantity_plus.setEnabled(true);
                        holder.product_quantity_minus.setEnabled(true);
                    }
                });
            } else {
                ToastUtils.makeToast(context, context.getResources().getString(R.string.no_internet));
            }

        });
    }

    /**
     * Removes one cart entry on the server, then mirrors the removal locally; a non-2xx reply
     * changes nothing.
     */
    private void removeFromCartProduct(int ShoppingCartID, final int position) {
        removeFromCart = apiEndpoints.removeFromCart(auth, ShoppingCartID);
        removeFromCart.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    mListener.reCheckForPromotionalCode();

                    // The badge count is kept in SharedPrefs as a string and must parse as an
                    // integer. Example: "4" becomes 3, and both badges show 3.
                    total = Integer.parseInt(sharedPrefs.getUserNumberofproducts());
                    total--;
                    sharedPrefs.saveUserNumberOfProducts(Integer.toString(total));
                    HomeFragment.basket_size.setText("" + total);
                    // ProductDetails.basket_size is only set while that screen exists, hence the
                    // null check; HomeFragment.basket_size is used without one.
                    if (ProductDetails.basket_size != null)
                        ProductDetails.basket_size.setText("" + total);
                    // Removes the same index from both lists, which assumes this adapter's list
                    // and BasketActivity.dailyProductModelList stay in the same order.
                    basketProductModelList.remove(position);
                    BasketActivity.dailyProductModelList.remove(position);
                    notifyItemRemoved(position);
                    // Rows after the removed one are rebound so their positions shift down.
                    notifyItemRangeChanged(position, basketProductModelList.size());
                    mListener.reCallCartAfterRemoveOneItem();
                    // Only the coupon line is refreshed here; the host refreshes the rest through
                    // reCallCartAfterRemoveOneItem.
                    if (getCouponPrice() != 0.0) {
                        BasketActivity.totalkuponat.setText("- " + StringsFormat.formatStringPrice(getCouponPrice(),2) + " €");
                    } else {
                        BasketActivity.totalkuponat.setText("- 0 €");
                    }

                    // Decides from BasketActivity.dailyProductModelList whether to show the
                    // empty-basket view.
                    showNoProducts();

                    // Once the basket is empty the saved count is forced to 0 and the home badge
                    // is hidden instead of showing 0.
                    if (basketProductModelList.size() == 0) {  // Basket is now empty
                        showNoProducts();
                        sharedPrefs.saveUserNumberOfProducts(Integer.toString(0));
                        HomeFragment.basket_size.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.makeToast(context, context.getResources().getString(R.string.no_internet));
            }
        });
    }

    /**
     * Reuses couponsDialog by setting its layout again, so the views found below belong to this
     * opening only.
     */
    private void showProductCoupons(BasketProducts basketproduct) {
        couponsDialog.setContentView(R.layout.product_coupons_in_basket);

        final ImageView close_coupons = (ImageView) couponsDialog.findViewById(R.id.close_coupons);
        RecyclerView couponsList = (RecyclerView) couponsDialog.findViewById(R.id.product_item_coupons_list);
        RelativeLayout relativ = (RelativeLayout) couponsDialog.findViewById(R.id.relativ);
        LinearLayout no_coupons = (LinearLayout) couponsDialog.findViewById(R.id.no_coupons);
        Button btn_vazhdo = (Button) couponsDialog.findViewById(R.id.btn_vazhdo);

        // Coupons are requested for the item's supplier, not for the item.
        getProductInCartCoupons = apiEndpoints.getProductInCartCoupons("application/json", "bearer " + sharedPrefs.getUserToken(), basketproduct.getSupplierID());
        getProductInCartCoupons.enqueue(new Callback<Coupons>() {
            @Override
            public void onResponse(Call<Coupons> call, Response<Coupons> response) {
                // A null body and an empty coupon list both show the no-coupons view and hide the
                // continue button.
                if (response.body() != null) {

                    if (response.body().getCoupons() != null && response.body().getCoupons().size() > 0) {
                        couponsList.setVisibility(View.VISIBLE);
                        no_coupons.setVisibility(View.GONE);
                        btn_vazhdo.setVisibility(View.VISIBLE);

                        // The adapter is stored in a field because btn_vazhdo reads its selection
                        // later.
                        productCouponsAdapter = new ProductCouponsAdapter(context, (ArrayList) response.body().getCoupons(), basketproduct);
                        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        couponsList.setLayoutManager(layoutManager);
                        couponsList.setAdapter(productCouponsAdapter);

                    } else {
                        no_coupons.setVisibility(View.VISIBLE);
                        couponsList.setVisibility(View.GONE);
                        btn_vazhdo.setVisibility(View.GONE);
                    }

                } else {
                    no_coupons.setVisibility(View.VISIBLE);
                    couponsList.setVisibility(View.GONE);
                    btn_vazhdo.setVisibility(View.GONE);
                }

            }

            // On failure the dialog stays open with the layout's default visibility.
            @Override
            public void onFailure(Call<Coupons> call, Throwable t) {

            }
        });

        close_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsDialog.dismiss();
            }
        });

        // Nothing is sent unless at least one coupon is selected.
        btn_vazhdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productCouponsAdapter.getSelectedCoupons() != null && productCouponsAdapter.getSelectedCoupons().size() > 0) {
                    ApplyCouponsModel applyCouponsModel = new ApplyCouponsModel();
                    applyCouponsModel.setShopingCartID(basketproduct.getShoppingCartID());
                    applyCouponsModel.setSelectCoupons(productCouponsAdapter.getSelectedCoupons());

                    // The request carries this item's shopping-cart ID and the selected coupons.
                    selectApplyForCoupons = apiEndpoints.selectApplyForCoupons("application/json", "bearer " + sharedPrefs.getUserToken(), applyCouponsModel);
                    selectApplyForCoupons.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Shows the HTTP code whatever it is, then finishes the current screen
                            // and starts BasketActivity again to reload the basket. The cast
                            // requires context to be an Activity.
                            ToastUtils.makeToast(context, "" + response.code());
                            ((Activity) context).finish();
                            context.startActivity(new Intent(context, BasketActivity.class));
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ToastUtils.makeToast(context, context.getResources().getString(R.string.no_internet));
                        }
                    });
                }
            }
        });

        // Sets a transparent window background, then after show() enlarges the window to full size
        // and plays the from_small animation on the root layout.
        couponsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        couponsDialog.show();
        relativ.setAlpha(1);
        relativ.startAnimation(fromsmall);
        couponsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Toggles the basket content, the empty view and the porosit button from the shared list size;
     * an empty list also hides the product-details badge.
     */
    private void showNoProducts() {
        if (BasketActivity.dailyProductModelList.size() == 0) {
            BasketActivity.container.setVisibility(View.GONE);
            BasketActivity.noproducts.setVisibility(View.VISIBLE);
            BasketActivity.porosit.setVisibility(View.GONE);
            if (ProductDetails.basket_size != null)
                ProductDetails.basket_size.setVisibility(View.GONE);
        } else {
            BasketActivity.container.setVisibility(View.VISIBLE);
            BasketActivity.noproducts.setVisibility(View.GONE);
            if (ProductDetails.basket_size != null)
                ProductDetails.basket_size.setVisibility(View.VISIBLE);
            BasketActivity.porosit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full-screen loading overlay with a transparent background; getProductHomeByID dismisses it.
     */
    private void showDialogProgress() {
        dialogProgess.setContentView(R.layout.loading_logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogProgess.show();
        dialogProgess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * True only for an exact match with one of the listed strings, all upper or all lower case.
     * Example: "#fff" and "#FFFFFF" match, while "#FfFfFf" and "#FFFFFE" do not.
     */
    public boolean isColorWhite(BasketProducts basketProductModel) {
        String colorHex[] = new String[]{"#FFFFFF", "#FFFFF", "#FFFF", "#FFF", "#FF", "#F", "#ffffff", "#fffff", "#ffff", "#fff", "#ff", "#f"};
        for (int i = 0; i < colorHex.length; i++) {
            if (basketProductModel.getColor() != null && basketProductModel.getColor().equals(colorHex[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * agentID receives the product ID from the image click. Any reply closes the loading dialog,
     * but only a 200 with a body opens ProductDetails with the product as the "Item" extra.
     */
    private void getProductHomeByID(final String agentID) {
        callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + sharedPrefs.getUserToken(), agentID);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                dialogProgess.dismiss();
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            dialogProgess.dismiss();
                            Intent i = new Intent(context, ProductDetails.class);
                            i.putExtra("Item", response.body());
                            context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
                        }
                    }
                }
            }

            // A failure closes the loading dialog and shows the no-internet toast.
            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                dialogProgess.dismiss();
                ToastUtils.makeToast(context, context.getResources().getString(R.string.no_internet));
            }
        });
    }

    /**
     * Callbacks for the hosting screen. reCallCartAfterRemoveOneItem follows a removal, and
     * reCheckForPromotionalCode follows a removal or a lower quantity.
     */
    interface BasketProductsAdapterListener {
        void reCallCartAfterRemoveOneItem();

        void reCheckForPromotionalCode();
    }

    /**
     * Adds the promo-adjusted price times quantity for each item. An item with coupons also has
     * its sale price subtracted once. Example: price 10, quantity 3 and sale price 5 give 25 with
     * coupons and 30 without.
     */
    public double getSubTotalPrice() {
        double total = 0.0;
        for (int u = 0; u < basketProductModelList.size(); u++) {
            if (basketProductModelList.get(u).getCoupons() != null) {
                if (basketProductModelList.get(u).getCoupons().size() > 0) {
                    total = total + (basketProductModelList.get(u).getPriceWithPromotionalCodeCalculated() * basketProductModelList.get(u).getQuantity()) - basketProductModelList.get(u).getSalePrice();
                } else {
                    total = total + (basketProductModelList.get(u).getPriceWithPromotionalCodeCalculated() * basketProductModelList.get(u).getQuantity());
                }
            } else {
                total = total + (basketProductModelList.get(u).getPriceWithPromotionalCodeCalculated() * basketProductModelList.get(u).getQuantity());
            }
        }
        return total;
    }

    /**
     * Adds the price of every coupon on every item. Example: one item with coupons of 2 and 3 plus
     * an item with none gives 5.
     */
    public double getCouponPrice() {
        double total = 0.0;
        for (int u = 0; u < basketProductModelList.size(); u++) {
            if (basketProductModelList.get(u).getCoupons() != null) {
                if (basketProductModelList.get(u).getCoupons().size() > 0) {
                    for (int j = 0; j < basketProductModelList.get(u).getCoupons().size(); j++) {
                        total = total + basketProductModelList.get(u).getCoupons().get(j).getPrice();
                    }
                }
            }
        }
        return total;
    }

    /**
     * Adds each item's calculated taxes once, without multiplying by quantity.
     */
    public double getTransportPrice() {
        double total = 0.0;
        for (int u = 0; u < basketProductModelList.size(); u++) {
            total = total + basketProductModelList.get(u).getCalculatedTaxes();
        }
        return total;
    }

    /**
     * Clears the shared list without notifying, so the caller must refresh the view.
     */
    public void removeAll() {
        basketProductModelList.clear();
    }

    /**
     * Appends in order without notifying the RecyclerView; the loop variable reuses the field's
     * name.
     */
    public void addAll(List<BasketProducts> bbasketProductModelList) {
        for (BasketProducts basketProductModelList : bbasketProductModelList) {
            this.basketProductModelList.add(basketProductModelList);
        }
    }

    /**
     * Row count follows the shared list, so every list change must be followed by a notify call.
     */
    @Override
    public int getItemCount() {
        return basketProductModelList.size();
    }

    /**
     * Caches a row's views once, so binding does not repeat the findViewById lookups.
     */
    public class BaskerProductCardViewHolder extends RecyclerView.ViewHolder {
        ImageView productbasketimage, productbasketcicleshape, product_quantity_plus, product_quantity_minus, productbasketclose, coupons, gift_image;
        TextView productbaskettext, productbasketprice, product_size, coupon_size, shenim, productLabelSize, ngjyra_productbasket;
        TextView productbasketamount;
        ProgressBar progress_updown;
        RelativeLayout coupons_holder, not_instock;

        public BaskerProductCardViewHolder(View itemView) {
            super(itemView);
            productbasketimage = (ImageView) itemView.findViewById(R.id.product_basket_image);
            productbaskettext = (TextView) itemView.findViewById(R.id.product_basket_text);
            // The view with ID product_quantity_basket holds the amount the plus and minus
            // handlers parse.
            productbasketamount = (TextView) itemView.findViewById(R.id.product_quantity_basket);
            productbasketprice = (TextView) itemView.findViewById(R.id.productbasketprice);
            productbasketclose = (ImageView) itemView.findViewById(R.id.product_basket_close);
            productbasketcicleshape = (ImageView) itemView.findViewById(R.id.product_basket_cicle_shape);
            product_quantity_plus = (ImageView) itemView.findViewById(R.id.product_plus_basket);
            product_quantity_minus = (ImageView) itemView.findViewById(R.id.product_minus);
            product_size = (TextView) itemView.findViewById(R.id.madhesia_product_basket);
            productLabelSize = (TextView) itemView.findViewById(R.id.txtmadhesia);
            coupons = (ImageView) itemView.findViewById(R.id.coupons);
            gift_image = (ImageView) itemView.findViewById(R.id.gift_image);
            // not_instock and coupons_holder take turns being visible, depending on stock against
            // quantity.
            not_instock = (RelativeLayout) itemView.findViewById(R.id.not_instock);
            coupons_holder = (RelativeLayout) itemView.findViewById(R.id.coupons_holder);
            shenim = (TextView) itemView.findViewById(R.id.shenim);
            coupon_size = (TextView) itemView.findViewById(R.id.coupon_size);
            // Spinner shown while a quantity request is in flight.
            progress_updown = (ProgressBar) itemView.findViewById(R.id.progress_updown);
            ngjyra_productbasket = (TextView) itemView.findViewById(R.id.ngjyra_productbasket);
        }
    }
}
