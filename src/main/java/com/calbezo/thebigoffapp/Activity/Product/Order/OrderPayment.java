/*
 * Checkout step where the user picks a payment method, accepts the terms and places the order.
 * Tapping continue requires OrderActivity.allFalseOrTruePayments() to pass and the terms box to be
 * checked, then shows a progress dialog and asks the server for the stock of each product being
 * ordered. If no requested quantity exceeds its stock, dergo posts a ShippingCart one second
 * later, and on success it clears basket state and asks OrderActivity to show the accept step.
 * Inputs come from static state on OrderActivity, OrderShippingMethodFragment, BasketActivity and
 * HomeFragment, not from fragment arguments.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Navigation.GifDrawableImageViewTarget;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.CheckoutProductsStock;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeFragment;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketActivity;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProducts;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.ShowDialogFragment;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPayment extends Fragment {
    /**
     * Static, so other classes can reach the adapter; it is replaced on every onCreateView and set
     * to null in onDestroy, so readers must expect null once the fragment is gone.
     */
    public static OrderPaymentAdapter orderPaymentAdapter;
    private RecyclerView recyclerView;
    private Button btnVazhdo_payment;
    private LinearLayoutManager mLayoutManager;
    private ApiEndpoints apiEndpoints;
    /**
     * Held for the order post; its callbacks check getContext() before showing anything, because
     * the response can arrive after the fragment has left.
     */
    private Call<Void> callshippingCart;
    private Dialog dialog;
    /**
     * Full-screen progress dialog shown during the stock check; dialog is a separate white loading
     * dialog used by showDialog.
     */
    private Dialog dialogProgess;
    private CheckBox checkBoxpayment;
    private TextView term_of_condition;
    private Call<List<CheckoutProductsStock>> stockCall;
    private ArrayList<PaymentModel> paymentModellist;
    private SharedPrefs sharedPrefs;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the fragment; it carries only the delayed order post.
     */
    private final Handler handler = new Handler();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /* Inflate the layout for this fragment */
        View view = inflater.inflate(R.layout.order_payment_fragment, container, false);
        btnVazhdo_payment= view.findViewById(R.id.btnVazhdo_Payment);
        recyclerView = view.findViewById(R.id.recycler_view_payment);
        checkBoxpayment=view.findViewById(R.id.checkbox_payment);
        term_of_condition=view.findViewById(R.id.term_of_condition);
        dialog = new Dialog(getActivity());
        dialogProgess=new Dialog(getActivity());
        apiEndpoints= ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs=SharedPrefs.getSharedPrefs(getContext());
        paymentModellist=new ArrayList<>();
        // Wraps OrderActivity.orderPaymentArrayList by reference, so the Clicked flags the adapter
        // sets are the same objects dergo later scans for the chosen payment.
        orderPaymentAdapter = new OrderPaymentAdapter(getContext(),OrderActivity.orderPaymentArrayList);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(orderPaymentAdapter);
        // Redraws the rows from the current contents of the shared list, which may already hold a
        // selection from an earlier visit.
        orderPaymentAdapter.notifyDataSetChanged();
        btnVazhdo_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment check comes first, so an unchecked terms box is reported only after
                // it passes; when it fails, the payment_method message is shown.
                if(OrderActivity.allFalseOrTruePayments()){
                    if (checkBoxpayment.isChecked()) {
                        // The dialog is shown before the request, and every outcome of
                        // checkForStock dismisses it: no network, any response, or a failure.
                        showDialogProgress();
                        checkForStock();
                    } else {
                       ToastUtils.makeToast(getContext(),getContext().getString(R.string.kushtet_esherbimit));
                    }
                }else{
                    ToastUtils.makeToast(getContext(),getContext().getString(R.string.payment_method));
                }
            }
        });
        // Opens the terms dialog with the tapped view; the view argument is not used by
        // termsOfCondition.
        term_of_condition.setOnClickListener(view1 -> termsOfCondition(view1));
    }
    @Override
    public void onDestroyView() {
        // Drops a pending delayed dergo, so an order is not posted one second after the view was
        // torn down.
        handler.removeCallbacksAndMessages(null);
        // Stops an in-flight stock check so its callback does not touch views of a destroyed
        // layout.
        if (stockCall != null) stockCall.cancel();
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        // Clears the static reference so it does not outlive the fragment.
        orderPaymentAdapter = null;
        super.onDestroy();
    }
    private void checkForStock() {
        String token = sharedPrefs.getUserToken();
            // The stored token is sent as an Authorization-style value prefixed with "bearer ".
            String bearerauth = "bearer " + token;
    // Without a connection, the progress dialog is simply dismissed and no message is shown.
    if (CheckNetwork.isInternetAvailable(FacebookSdk.getApplicationContext())) {
        final ArrayList<Integer> productDetailsIDList = new ArrayList<>();
        // FROM equal to "Direct" means a single product bought straight from its page; any other
        // value takes the IDs from the shipping step's basket list.
        if (OrderActivity.FROM.equals("Direct")) {
            productDetailsIDList.add(OrderActivity.detailsOrder.getProductDetailsID());
        } else {
            for (BasketProducts b : OrderShippingMethodFragment.OrderShippingMethodModelList)
                productDetailsIDList.add(b.getProductDetailsID());
        }

        // Asks the server for current stock of exactly the IDs collected above.
        stockCall = apiEndpoints.checkoutProductsStock("application/json", bearerauth, productDetailsIDList);
        stockCall.enqueue(new Callback<List<CheckoutProductsStock>>() {
            @Override
            public void onResponse(Call<List<CheckoutProductsStock>> call, Response<List<CheckoutProductsStock>> response) {
                dialogProgess.dismiss();
                if (response.isSuccessful()) {
                    List<CheckoutProductsStock> checkoutProductsStockList = response.body();
                    // Rebuilds the requested quantities in the same two ways as the ID list, so
                    // each response entry can be matched to what the user wants.
                    ArrayList<BasketProducts> list=new ArrayList<>();
                    if(OrderActivity.FROM.equals("Direct")){
                        BasketProducts b=new BasketProducts();
                        b.setProductDetailsID(OrderActivity.detailsOrder.getProductDetailsID());
                        b.setQuantity( OrderActivity.detailsOrder.getQuantity());
                        list.add(b);
                    }else {
                        list= (ArrayList<BasketProducts>) OrderShippingMethodFragment.OrderShippingMethodModelList;
                    }

                    // Stays true while no requested quantity is above its stock; wrongStock keeps
                    // the offending entry for the message.
                    boolean allFalse=true;
                    CheckoutProductsStock wrongStock=null;
                    for (BasketProducts basketProducts : list) { //basket
                        for (CheckoutProductsStock  checkoutProductsStock : checkoutProductsStockList
                                ) { //response
                            // Example: basket item ID 7 with quantity 3 against response stock 2
                            // gives 3 > 2, so the check fails and wrongStock becomes that entry;
                            // quantity equal to stock passes. Later mismatches overwrite earlier
                            // ones, so the message names the last short product found, and
                            // products missing from the response are never flagged.
                            if (basketProducts.getProductDetailsID() == checkoutProductsStock.getProductDetailsID() && basketProducts.getQuantity() > checkoutProductsStock.getStock()) {
                                allFalse = false;
                                wrongStock=checkoutProductsStock;

                            }
                        }

                } if(allFalse){
                    // Posts the order after 1000 ms; onDestroyView removes this runnable if the
                    // view goes away first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogProgess.dismiss();
                            dergo();
                        }
                    }, 1000);
                }else{
                    // The toast shows the short product's name followed by a fixed text.
                    ToastUtils.makeToast(getContext(),wrongStock.getProductName()+" Nuk ka stok");

                }
            } else {
                // Non-2xx stock responses show the message that ResponseErrorHandler extracts from
                // the error body.
                ToastUtils.makeToast(getContext(), ResponseErrorHandler.parseError(response).getMessage());
            }
            }
            @Override
            public void onFailure(Call<List<CheckoutProductsStock>> call, Throwable t) {
                // A failed or cancelled stock call only closes the progress dialog, with no
                // message.
                dialogProgess.dismiss();
            }
        });
    }else{
        dialogProgess.dismiss();
    }
    }

    /**
     * Shows a full-screen white dialog playing the render_fin animation through
     * GifDrawableImageViewTarget.
     */
    private void showDialog() {
        dialog.setContentView(R.layout.loading_order);
        ImageView gifImageView = dialog.findViewById(R.id.gif);
        Glide.with(getContext()).load(R.drawable.render_fin).into(new GifDrawableImageViewTarget(gifImageView, 1));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    public void termsOfCondition(View view) {
        ShowDialogFragment showDialogFragment = new ShowDialogFragment();
        Bundle bundle = new Bundle();
        // Passes both titles joined by "&" under the "TITLE" key for ShowDialogFragment to read.
        bundle.putString("TITLE", getResources().getString(R.string.kushtet_perdorimit) + "&" + getResources().getString(R.string.termet_privatesis));
        showDialogFragment.setArguments(bundle);
        // Uses the child fragment manager, so the dialog is tied to this fragment's lifecycle; the
        // tag is empty.
        showDialogFragment.show(getChildFragmentManager(), "");
    }
    /**
     * Reuses the same Dialog instance each time, replacing its content and setting a transparent,
     * full-screen window.
     */
    private void showDialogProgress() {
        dialogProgess.setContentView(R.layout.loading_logging);
        ProgressBar gifImageView = dialog.findViewById(R.id.logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogProgess.show();
        dialogProgess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Builds and posts the ShippingCart. PostID is set to 1 here; PaymentID is the type of the
     * selected payment row.
     */
    private void dergo() {
        ShippingCart s=new ShippingCart();
        s.setUserDetailsID(OrderActivity.UserDetailsID);
        s.setPostID(1);
        // If several rows were flagged the last one wins, and if none was flagged PaymentID is
        // never set; the adapter keeps at most one flag set.
        for (PaymentModel payment : OrderActivity.orderPaymentArrayList) {
            if (payment.isClicked()) s.setPaymentID(payment.getPaymentType());
        }
        s.setComment(OrderActivity.Koment);
        // Only the "Direct" path attaches a product and a promotional code; every other path sends
        // null product details and sets no code here.
        if(OrderActivity.FROM.equals("Direct")){
            ShippingCart.ProductDetailsOrder productDetailsOrder=new ShippingCart.ProductDetailsOrder();
            productDetailsOrder.setProductDetailsID(OrderActivity.detailsOrder.getProductDetailsID());
            productDetailsOrder.setQuantity(OrderActivity.detailsOrder.getQuantity());
            productDetailsOrder.setSize(OrderActivity.detailsOrder.getSize());
            productDetailsOrder.setColor(OrderActivity.detailsOrder.getColor());

            // A code is sent only when a promotional-code response exists and reports hasCode;
            // both other cases send null explicitly.
            if(OrderActivity.detailsOrder.getPromotionalCodeResponds()!=null) {
                if(OrderActivity.detailsOrder.getPromotionalCodeResponds().isHasCode()) {
                    s.setPromotionalCode(OrderActivity.detailsOrder.getPromotionalCodeResponds().getPromotionalCode());
                }else{
                    s.setPromotionalCode(null);
                }
            }else{
                s.setPromotionalCode(null);
            }
            s.setProductDetails(productDetailsOrder);
        }else{
            s.setProductDetails(null);
        }

        String token = sharedPrefs.getUserToken();
        String bearerauth = "bearer " + token;
        // The cart is posted with the same "bearer " token format as the stock check.
        callshippingCart=apiEndpoints.postShippingCart("application/json", bearerauth,s);
        callshippingCart.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only HTTP 200 counts as success. Any other status shows the server's message.
                if(response.isSuccessful() && response.code()==200){
                        // Basket cleanup runs only for FROM "Basket" with a live basket list: the
                        // stored count becomes "0", the list is emptied, the home badge is
                        // refreshed and hidden, and the shared comment is reset.
                        if(OrderActivity.FROM.equals("Basket")&&BasketActivity.dailyProductModelList!=null) {
                            sharedPrefs.saveUserNumberOfProducts("0");
                            BasketActivity.dailyProductModelList.clear();
                            HomeFragment.basket_size.setText(sharedPrefs.getUserNumberofproducts()+"");
                            HomeFragment.basket_size.setVisibility(View.GONE);
                            OrderActivity.Koment = "";
                        }
                          // The order is placed even if this step was left meanwhile; the
                          // accept step shows only while OrderActivity is still alive.
                          if (OrderActivity.fragmentManager != null)
                              OrderActivity.showAcceptOrder();

                }else if (getContext() != null){
                    // Only runs while the fragment is attached, since a Toast needs a Context.
                    ToastUtils.makeToast(getContext(), ResponseErrorHandler.parseError(response).getMessage());
                }
            }


            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The fragment may already be detached when the request fails, so nothing is shown
                // then.
                if (getContext() == null) return;
                Toast.makeText(getContext(),t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
