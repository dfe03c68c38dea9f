/*
 * Shows the review-and-shipping step of an order in one of two modes chosen by OrderActivity.FROM:
 * a single product ordered directly, with local plus/minus quantity controls, or the user's
 * server-side cart listed in a RecyclerView whose rows change quantities through the API. In both
 * modes it fetches the user's addresses when the view is created and again on every resume, shows
 * the selected (or first) address, and blocks the continue button until at least one address
 * exists. The subtotal, transport and total figures live in static TextViews shared with the
 * nested adapter, which rewrites them after each quantity change the server confirms. After
 * quantity changes, a promotional code is re-applied through the API, per product in direct mode
 * or for the whole cart when any cart line carries a code.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProducts;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketRespondse;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddAddressActivity;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddressModel;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddressesActivity;
import com.calbezo.thebigoffapp.Activity.Product.promotionalcode.PromotionalCodeResponds;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.CheckNetwork;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderShippingMethodFragment extends Fragment {

    private TextView btnVazhdo_shipping, txt_informata, txt_tedhenat, rishiko;
    private LinearLayout direct_product;
    private RecyclerView recyclerView;
    /**
     * Static, so it outlives this fragment instance; each cart response or cart promotional-code
     * response replaces it with that response's product list.
     */
    public static List<BasketProducts> OrderShippingMethodModelList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private Button add_address;
    /**
     * Last cart response received, from either the cart fetch or the cart promotional-code call;
     * its total taxes feed the transport and total figures.
     */
    private BasketRespondse model;
    private OrderProductsFromShoppingCartAdapter cartAdapter;
    private SharedPrefs sharedPrefs;
    /**
     * Shared by the cart fetch and the cart promotional-code request; it holds whichever of the
     * two was enqueued last.
     */
    private Call<BasketRespondse> listCall;
    private Call<List<AddressModel.AddressGet>> listAddressCall;
    private Call<PromotionalCodeResponds> applyForPromotionalCode;
    private ApiEndpoints apiEndpoints;
    /**
     * Product list read by the fragment-level subtotal, transport and promotional-code lookups; it
     * stays empty until a cart response arrives, so those methods return 0 or null before then.
     */
    private List<BasketProducts> basketProducts = new ArrayList<>();
    private RelativeLayout rel_adresa, add_address_relativ;
    /**
     * Defaults to false and is changed only by the address response, so the continue button
     * refuses to advance until an address request has returned a non-empty list.
     */
    private boolean hasAddress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.order_shippingmethod_fragment, container, false);
        btnVazhdo_shipping = view.findViewById(R.id.btnVazhdo_shipping);
        txt_informata = view.findViewById(R.id.order_informata);
        txt_tedhenat = view.findViewById(R.id.text_adresa_edergimit);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Created here but attached to the RecyclerView only when cart data arrives, so the list
        // shows nothing before the first cart response.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        direct_product = view.findViewById(R.id.direct_product);
        rishiko = view.findViewById(R.id.rishiko);

        rel_adresa = view.findViewById(R.id.rel_adresa);
        add_address = view.findViewById(R.id.add_address);
        add_address_relativ = view.findViewById(R.id.add_address_relativ);
        sharedPrefs = SharedPrefs.getSharedPrefs(getContext());
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        // These total views are static, so each newly created view overwrites them and every later
        // write from callbacks or the adapter lands in the most recently inflated layout.
        totalsubtotali = view.findViewById(R.id.totalsubtotali);
        totaltransporti = view.findViewById(R.id.totaltransporti);
        totalbasketprice = view.findViewById(R.id.totalbasketprice);
        totalkuponat = view.findViewById(R.id.totalkuponat);

        // Views of the single direct-product row; they are only filled and wired in "Direct" mode.
        my_order_photo = view.findViewById(R.id.my_order_photo);
        product_minus_basket = view.findViewById(R.id.product_minus_basket);
        product_plus_basket = view.findViewById(R.id.product_plus_basket);
        my_order_title = view.findViewById(R.id.my_order_title);
        progress_bar = view.findViewById(R.id.progress_bar);
        my_order_price = view.findViewById(R.id.my_order_price);
        product_quantity_basket_number = view.findViewById(R.id.product_quantity_basket_number);
        product_minus_basket = view.findViewById(R.id.product_minus_basket);
        product_plus_basket = view.findViewById(R.id.product_plus_basket);

        return view;
    }

    private ProgressBar progress_bar;


    private TextView my_order_title, my_order_price, product_quantity_basket_number;

    private ImageView my_order_photo, product_minus_basket, product_plus_basket;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefills the note field from OrderActivity.Koment, so text typed earlier reappears when
        // the fragment is shown again.
        txt_informata.setText(OrderActivity.Koment);
        btnVazhdo_shipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasAddress is set asynchronously by getAddresses, so a tap before that response
                // arrives is refused with the toast.
                if (!hasAddress) {
                    Toast.makeText(getContext(), "Shtoni adresë për të vazhduar", Toast.LENGTH_SHORT).show();
                } else {
                    // The note is copied back into OrderActivity before switching steps, because
                    // the payment step reads it from there and this fragment's view may be
                    // discarded.
                    OrderActivity.Koment = txt_informata.getText().toString();
                    OrderActivity.showOrderPayment();
                }
            }
        });
        // FROM decides the mode and must be non-null, since equals is called on it; any value
        // other than "Direct" means cart mode.
        if (OrderActivity.FROM.equals("Direct")) {
            rishiko.setText(getString(R.string.rishiko_porosine_tende));
            direct_product.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Captured once; both quantity listeners below change this same shared object, so
            // OrderActivity sees the new quantity and price.
            ShippingCart.TempProductDetailsOrder detailsOrder = OrderActivity.detailsOrder;
            Glide.with(Objects.requireNonNull(getContext())).load(detailsOrder.getPhoto()).into(my_order_photo);
            // Titles longer than 80 characters are cut to 77 characters plus "...", keeping the
            // label at 80; for example, a 95-character name shows its first 77 characters followed
            // by the dots.
            if (detailsOrder.getName().length() > 80) {
                my_order_title.setText(detailsOrder.getName().substring(0, 77) + "...");
            } else {
                my_order_title.setText(detailsOrder.getName());
            }
            // The unit price shown is the base price from the promotional response when one is
            // attached, otherwise the stored price; the totals below use getPrice, which may
            // already be discounted.
            double price;
            if (OrderActivity.detailsOrder.getPromotionalCodeResponds() != null) {
                price = OrderActivity.detailsOrder.getPromotionalCodeResponds().getBasePrice();
            } else {
                price = OrderActivity.detailsOrder.getPrice();
            }
            my_order_price.setText(StringsFormat.formatStringPrice(price, 2) + " €");
            product_quantity_basket_number.setText(detailsOrder.getQuantity() + "");
            // Taxes are added once, not per unit: price 10, quantity 3 and taxes 2 give a subtotal
            // of 30.00, transport of 2.00 and a total of 32.00.
            totalbasketprice.setText(StringsFormat.formatStringPrice((detailsOrder.getPrice() * detailsOrder.getQuantity()) + detailsOrder.getTaxes(), 2) + " €");
            totalsubtotali.setText(StringsFormat.formatStringPrice(detailsOrder.getPrice() * detailsOrder.getQuantity(), 2) + " €");
            totaltransporti.setText(StringsFormat.formatStringPrice(detailsOrder.getTaxes(), 2) + " €");
            product_minus_basket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter's text is the source of the current quantity, so it must always
                    // hold a plain integer.
                    int quantity = Integer.parseInt(product_quantity_basket_number.getText().toString());
                    quantity--;
                    // The quantity never falls below 1; tapping minus at 1 changes nothing and
                    // sends no request.
                    if (quantity > 0) {
                        product_quantity_basket_number.setText(quantity + "");
                        detailsOrder.setQuantity(quantity);
                        // The request is asynchronous. The total, subtotal and transport lines
                        // below use the price held at click time, and the response later rewrites
                        // the subtotal and the total.
                        checkForPromotionalCode();
                        totalbasketprice.setText(StringsFormat.formatStringPrice((detailsOrder.getPrice() * detailsOrder.getQuantity()) + detailsOrder.getTaxes(), 2) + " €");
                        totalsubtotali.setText(StringsFormat.formatStringPrice(detailsOrder.getPrice() * detailsOrder.getQuantity(), 2) + " €");
                        totaltransporti.setText(StringsFormat.formatStringPrice(detailsOrder.getTaxes(), 2) + " €");
                    }
                }
            });
            product_plus_basket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int quantity = Integer.parseInt(product_quantity_basket_number.getText().toString());
                    quantity++;
                    // Stock is the upper bound: at quantity equal to stock, a tap on plus is
                    // ignored without a message.
                    if (quantity <= detailsOrder.getStock()) {
                        product_quantity_basket_number.setText(quantity + "");
                        detailsOrder.setQuantity(quantity);
                        checkForPromotionalCode();
                        totalbasketprice.setText(StringsFormat.formatStringPrice((detailsOrder.getPrice() * detailsOrder.getQuantity()) + detailsOrder.getTaxes(), 2) + " €");
                        totalsubtotali.setText(StringsFormat.formatStringPrice(detailsOrder.getPrice() * detailsOrder.getQuantity(), 2) + " €");
                        totaltransporti.setText(StringsFormat.formatStringPrice(detailsOrder.getTaxes(), 2) + " €");
                    }
                }
            });
        } else {
            rishiko.setText(getString(R.string.rishiko_porosite_tuaja));
            direct_product.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


        // Opens the address list, where the user can change the selected address; onResume then
        // reloads it on return.
        rel_adresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Opens the add-address screen; the new address appears through the onResume reload.
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddAddressActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // The cart is loaded only in cart mode, but addresses are loaded in both modes.
        if (!OrderActivity.FROM.equals("Direct"))
            getProductsFromCart();
        getAddresses();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads addresses whenever the fragment returns to the foreground; on first display this
        // runs right after the call in onViewCreated, so two requests go out.
        getAddresses();
    }


    /**
     * Fetches the user's addresses with the stored bearer token, then sets hasAddress, the visible
     * address text and OrderActivity.UserDetailsID from the response.
     */
    private void getAddresses() {
        listAddressCall = apiEndpoints.getAddresess("application/x-www-form-urlencoded", "Bearer " + sharedPrefs.getUserToken());
        listAddressCall.enqueue(new Callback<List<AddressModel.AddressGet>>() {
            @Override
            public void onResponse(Call<List<AddressModel.AddressGet>> call, Response<List<AddressModel.AddressGet>> response) {
                // A successful 200 with at least one address shows the address row; any other
                // outcome, including an empty list, hides it and blocks continuing.
                if (response.isSuccessful() && response.code() == 200 && response.body().size() > 0) {
                    hasAddress = true;
                    rel_adresa.setVisibility(View.VISIBLE);
                    // The first address is shown by default, before the loop below looks for a
                    // selected one.
                    AddressModel.AddressGet getAddressOp = response.body().get(0);

                    txt_tedhenat.setText(getAddressOp.getContactName() + "\n" + getAddressOp.getStreetAddress() + "\n" + getAddressOp.getCity() + "\n" + getAddressOp.getCountry());
                    // UserDetailsID is set from the first entry only when it is the sole address;
                    // with several addresses and none selected, it keeps whatever value it held
                    // before.
                    if (response.body().size() == 1) {
                        OrderActivity.UserDetailsID = response.body().get(0).getUserDetailsID();
                    }
                    // The selected address, if any, overrides the first one
                    for (int i = 0; i < response.body().size(); i++) {
                        // If several entries are marked selected, the last one in the list wins
                        // for both the text and the ID.
                        if (response.body().get(i).getSelected()) {
                            AddressModel.AddressGet getAddress = response.body().get(i);
                            OrderActivity.UserDetailsID = getAddress.getUserDetailsID();
                            txt_tedhenat.setText(getAddress.getContactName() + "\n" + getAddress.getStreetAddress() + "\n" + getAddress.getCity() + "\n" + getAddress.getCountry());
                        }
                    }


                } else {
                    hasAddress = false;
                    rel_adresa.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<List<AddressModel.AddressGet>> call, Throwable t) {
                // getContext is null once the fragment is detached, so the error toast is skipped
                // if the request fails after the user has left.
                if (getContext() != null)
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Re-applies the direct product's promotional code at the current quantity, only when the
     * network is up and a non-empty code is attached, then recomputes that product's price and the
     * subtotal and total.
     */
    private void checkForPromotionalCode() {
        if (CheckNetwork.isInternetAvailable(getContext()) && OrderActivity.detailsOrder.getPromotionalCodeResponds() != null && !OrderActivity.detailsOrder.getPromotionalCodeResponds().getPromotionalCode().equals("")) {
            String auth = "bearer " + SharedPrefs.getSharedPrefs(getContext()).getUserToken();
            applyForPromotionalCode = apiEndpoints.applyPromotionalCodeDirect("application/json", auth, OrderActivity.detailsOrder.getPromotionalCodeResponds().getPromotionalCode(), OrderActivity.detailsOrder.getQuantity(), OrderActivity.detailsOrder.getProductDetailsID());
            applyForPromotionalCode.enqueue(new Callback<PromotionalCodeResponds>() {
                @Override
                public void onResponse(Call<PromotionalCodeResponds> call, Response<PromotionalCodeResponds> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        PromotionalCodeResponds respo = response.body();

                        if (respo.isHasCode()) {
                            // Discounted unit price = base - base * percentage / 100; the 100.0
                            // forces floating-point division. Base 20 with 15 percent gives 17; at
                            // quantity 2 and taxes 1.5 the subtotal reads 34.00 and the total
                            // 35.50.
                            OrderActivity.detailsOrder.setPrice(OrderActivity.detailsOrder.getPromotionalCodeResponds().getBasePrice() - (OrderActivity.detailsOrder.getPromotionalCodeResponds().getBasePrice() * (respo.getPercentage() / 100.0)));
                            totalsubtotali.setText(StringsFormat.formatStringPrice(OrderActivity.detailsOrder.getPrice() * OrderActivity.detailsOrder.getQuantity(), 2) + " €");
                            totalbasketprice.setText(StringsFormat.formatStringPrice((OrderActivity.detailsOrder.getPrice() * OrderActivity.detailsOrder.getQuantity()) + OrderActivity.detailsOrder.getTaxes(), 2) + " €");
                        } else {
                            // When the server reports no valid code, the price is reset to the
                            // undiscounted base price.
                            OrderActivity.detailsOrder.setPrice(OrderActivity.detailsOrder.getPromotionalCodeResponds().getBasePrice());
                            totalsubtotali.setText(StringsFormat.formatStringPrice(OrderActivity.detailsOrder.getPrice() * OrderActivity.detailsOrder.getQuantity(), 2) + " €");
                            totalbasketprice.setText(StringsFormat.formatStringPrice((OrderActivity.detailsOrder.getPrice() * OrderActivity.detailsOrder.getQuantity()) + OrderActivity.detailsOrder.getTaxes(), 2) + " €");
                        }
                        // The server's message is shown whether or not the code applied.
                        ToastUtils.makeToast(getContext(), respo.getMessage());
                    }
                }

                // Failures are ignored, so the totals keep the values written at click time.
                @Override
                public void onFailure(Call<PromotionalCodeResponds> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Static so the adapter and the asynchronous callbacks can update them; they are assigned in
     * onCreateView.
     */
    public static TextView totalbasketprice, totalsubtotali, totaltransporti, totalkuponat;

    /**
     * Loads the server cart, binds it to the RecyclerView through a new adapter and fills the
     * total, subtotal, transport and coupon figures.
     */
    private void getProductsFromCart() {
        listCall = apiEndpoints.getFromCart("application/x-www-form-urlencoded", "Bearer " + sharedPrefs.getUserToken());
        listCall.enqueue(new Callback<BasketRespondse>() {
            @Override
            public void onResponse(Call<BasketRespondse> call, Response<BasketRespondse> response) {
                // On an error or an empty body, nothing is bound and the list and totals stay as
                // they were.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                model = response.body();
                OrderShippingMethodModelList = response.body().getProductsInCart();

                cartAdapter = new OrderProductsFromShoppingCartAdapter(getContext(), OrderShippingMethodModelList);
                basketProducts = response.body().getProductsInCart();
                // The layout manager is attached only here, after data exists, together with the
                // adapter.
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(cartAdapter);
                // On load, transport comes from the server's total taxes rather than the per-item
                // tax sum that the adapter uses after quantity changes.
                totalbasketprice.setText(StringsFormat.formatStringPrice(getSubTotalPrice() + model.getTotalTaxes(), 2) + " €");
                totalsubtotali.setText(StringsFormat.formatStringPrice(getSubTotalPrice(), 2) + " €");
                totaltransporti.setText(StringsFormat.formatStringPrice(model.getTotalTaxes(), 2) + " €");
                // The coupon figure is the adapter's sum of all coupon prices on all lines; a zero
                // sum is shown as the literal "0 €".
                if (cartAdapter.getCouponPrice() != 0) {
                    totalkuponat.setText(StringsFormat.formatStringPrice(cartAdapter.getCouponPrice(), 2) + " €");
                } else {
                    totalkuponat.setText("0 €");
                }
            }

            @Override
            public void onFailure(Call<BasketRespondse> call, Throwable t) {
                if (getContext() != null)
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Re-applies a cart-wide promotional code and refreshes the fragment's lists and the totals
     * from the returned cart. The adapter keeps the list it was built with, so its rows and
     * getCouponPrice still read the earlier items.
     */
    private void checkForCardPromotionalCode(String promotionalCode) {
        if (CheckNetwork.isInternetAvailable(getActivity().getApplicationContext()) && !promotionalCode.equals("")) {
            String auth = "bearer " + SharedPrefs.getSharedPrefs(getContext()).getUserToken();
            listCall = apiEndpoints.applyPromotionalCodeWithShoppingCart("application/json", auth, promotionalCode);
            listCall.enqueue(new Callback<BasketRespondse>() {
                @Override
                public void onResponse(Call<BasketRespondse> call, Response<BasketRespondse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        model = response.body();
                        // The server's message is shown only when the promotional response carries
                        // one.
                        if (model.getPromotionalCodeResponse().getMessage() != null) {
                            ToastUtils.makeToast(getContext(), model.getPromotionalCodeResponse().getMessage());
                        }
                        OrderShippingMethodModelList = response.body().getProductsInCart();
                        basketProducts = response.body().getProductsInCart();
                        totalbasketprice.setText(StringsFormat.formatStringPrice(getSubTotalPrice() + model.getTotalTaxes(), 2) + " €");
                        totalsubtotali.setText(StringsFormat.formatStringPrice(getSubTotalPrice(), 2) + " €");
                        totaltransporti.setText(StringsFormat.formatStringPrice(model.getTotalTaxes(), 2) + " €");
                        if (cartAdapter.getCouponPrice() != 0) {
                            totalkuponat.setText(StringsFormat.formatStringPrice(cartAdapter.getCouponPrice(), 2) + " €");
                        } else {
                            totalkuponat.setText("0 €");
                        }
                    }
                }

                // Failures are ignored; the totals stay as computed before the request.
                @Override
                public void onFailure(Call<BasketRespondse> call, Throwable t) {

                }
            });
        }
    }

    // Sum of discounted line totals minus each product's sale price
    public double getSubTotalPrice() {
        // For example, a line at calculated price 12, quantity 2 and sale price 4 adds 20, and a
        // line at 5, quantity 1 and sale price 0 adds 5, for 25.
        double price = 0;
        for (int i = 0; i < basketProducts.size(); i++) {
            price += (basketProducts.get(i).getPriceWithPromotionalCodeCalculated() * basketProducts.get(i).getQuantity()) - basketProducts.get(i).getSalePrice();
        }
        return price;
    }

    /**
     * Returns the first cart line flagged as having a promotional code, or null when the list is
     * empty or no line has one.
     */
    public BasketProducts hasAnyItemPromotionalCodeUsed() {
        BasketProducts found = null;
        for (BasketProducts basketProducts1 : basketProducts) {
            if (basketProducts1.isHasPromotionalCode()) {
                return basketProducts1;
            }
        }
        return found;
    }


    /**
     * Adds each line's taxes once, regardless of quantity; an empty list gives 0.
     */
    public double getTransportPrice() {
        double price = 0;
        for (int i = 0; i < basketProducts.size(); i++) {
            price += basketProducts.get(i).getTaxes();
        }
        return price;
    }

    /**
     * Inner (non-static) class, so its callbacks can reach the fragment's context, static total
     * views and promotional-code helpers.
     */
    public class OrderProductsFromShoppingCartAdapter extends RecyclerView.Adapter<OrderProductsFromShoppingCartAdapter.ViewHolder> {

        private Context context;
        /**
         * Holds the list passed in by the constructor; quantity taps change these items in place.
         */
        private List<BasketProducts> basketProducts = new ArrayList();

        private Call<Void> updownQuantity;
        private SharedPrefs sharedPrefs;
        /**
         * Prefix only; the stored token is appended on each request.
         */
        private String auth = "Bearer ";

        private ApiEndpoints apiEndpoints;

        public OrderProductsFromShoppingCartAdapter(Context context, List<BasketProducts> modelList) {
            this.context = context;
            this.basketProducts = modelList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            // Inflates with the fragment's context; the API client and prefs are re-created on
            // each call here, which they must be before any row is clicked.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_orderproducts, parent, false);
            apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
            sharedPrefs = SharedPrefs.getSharedPrefs(context);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
            final BasketProducts model = basketProducts.get(position);
            // The same 80-character truncation as the direct-product title.
            if (model.getTitle().length() > 80) {
                viewHolder.my_order_title.setText(model.getTitle().substring(0, 77) + "...");
            } else {
                viewHolder.my_order_title.setText(model.getTitle());
            }
            // Shows the line's unit price, not price times quantity.
            viewHolder.my_order_price.setText(StringsFormat.formatStringPrice(model.getPrice(), 2) + " €");
            viewHolder.product_quantity_basket.setText(model.getQuantity() + "");
            viewHolder.product_minus_basket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons are disabled and the spinner shown while a request is pending,
                    // so one row cannot start overlapping quantity changes; every path below
                    // re-enables them.
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.product_plus_basket.setEnabled(false);
                    viewHolder.product_minus_basket.setEnabled(false);
                    int quantity = Integer.parseInt(viewHolder.product_quantity_basket.getText().toString());
                    // Decrements only a positive value: "3" becomes 2 and "1" becomes 0, while "0"
                    // stays 0.
                    final int finalQuantity = quantity > 0 ? --quantity : quantity;
                    // At 0 the row is restored at once and no request is enqueued, so the minus
                    // button cannot take a line below 1.
                    if (finalQuantity == 0) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.product_plus_basket.setEnabled(true);
                        viewHolder.product_minus_basket.setEnabled(true);
                    }
                    // The call is built for every tap but enqueued only when the new quantity is
                    // positive.
                    updownQuantity = apiEndpoints.upDownNumberInStock("application/x-www-form-urlencoded", auth + sharedPrefs.getUserToken(), model.getProductDetailsID(), finalQuantity);
                    if (finalQuantity > 0) {
                        updownQuantity.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Only a 200 counts as success; the item's quantity drops by 1
                                // from its stored value, while the label takes the computed value.
                                if (response.code() == 200) {
                                    viewHolder.product_quantity_basket.setText(finalQuantity + "");
                                    model.setQuantity(model.getQuantity() - 1);
                                    notifyDataSetChanged();
                                    // Unqualified getSubTotalPrice and getTransportPrice here
                                    // resolve to the adapter's own methods over its list, and
                                    // transport is the per-item tax sum.
                                    totalbasketprice.setText(StringsFormat.formatStringPrice(getSubTotalPrice() + getTransportPrice(), 2) + " €");
                                    totalsubtotali.setText(StringsFormat.formatStringPrice(getSubTotalPrice(), 2) + " €");
                                    totaltransporti.setText(StringsFormat.formatStringPrice(getTransportPrice(), 2) + " €");
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.product_plus_basket.setEnabled(true);
                                    viewHolder.product_minus_basket.setEnabled(true);
                                    // The lookup runs over the fragment's list; if any line
                                    // carries a code, the cart code is re-applied so its discount
                                    // matches the new quantity.
                                    BasketProducts basketProducts = hasAnyItemPromotionalCodeUsed();
                                    if (basketProducts != null && basketProducts.isHasPromotionalCode()) {
                                        checkForCardPromotionalCode(basketProducts.getPromotionalCode());
                                    }
                                } else {
                                    // Any other status restores the row without changing the
                                    // quantity.
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.product_plus_basket.setEnabled(true);
                                    viewHolder.product_minus_basket.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.product_plus_basket.setEnabled(true);
                                viewHolder.product_minus_basket.setEnabled(true);
                            }
                        });
                    }
                }
            });
            viewHolder.product_plus_basket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.product_plus_basket.setEnabled(false);
                    viewHolder.product_minus_basket.setEnabled(false);
                    // The stock limit is enforced by the server: the request asks for the shown
                    // quantity plus one.
                    final int finalQuantity = Integer.parseInt(viewHolder.product_quantity_basket.getText().toString());
                    final int number = finalQuantity + 1;
                    updownQuantity = apiEndpoints.upDownNumberInStock("application/x-www-form-urlencoded", auth + sharedPrefs.getUserToken(), model.getProductDetailsID(), number);
                    updownQuantity.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // A 400 means the extra unit is not in stock; the row is restored and
                            // a toast is shown.
                            if (response.code() == 400) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.product_plus_basket.setEnabled(true);
                                viewHolder.product_minus_basket.setEnabled(true);
                                Toast.makeText(context, "Nuk ka në stok", Toast.LENGTH_SHORT).show();
                            }
                            // On 200 the label and the item move up by one and the totals are
                            // recomputed; unlike a decrease, no cart promotional code is
                            // re-applied here.
                            if (response.code() == 200) {
                                viewHolder.product_quantity_basket.setText(number + "");
                                model.setQuantity(model.getQuantity() + 1);
                                notifyDataSetChanged();
                                totalbasketprice.setText(StringsFormat.formatStringPrice(getSubTotalPrice() + getTransportPrice(), 2) + " €");
                                totalsubtotali.setText(StringsFormat.formatStringPrice(getSubTotalPrice(), 2) + " €");
                                totaltransporti.setText(StringsFormat.formatStringPrice(getTransportPrice(), 2) + " €");
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.product_plus_basket.setEnabled(true);
                                viewHolder.product_minus_basket.setEnabled(true);
                            } else if (response.code() != 400) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.product_plus_basket.setEnabled(true);
                                viewHolder.product_minus_basket.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.product_plus_basket.setEnabled(true);
                            viewHolder.product_minus_basket.setEnabled(true);
                        }
                    });
                }
            });
            // Any exception from the image load is swallowed, leaving the photo view unset instead
            // of failing the bind.
            try {
                Glide.with(context).load(model.getPhoto()).into(viewHolder.my_order_photo);
            } catch (Exception ex) {
            }

        }

        @Override
        public int getItemCount() {
            return basketProducts.size();
        }

        /**
         * Sums the price of every coupon on every line, skipping lines whose coupon list is null
         * or empty; an empty cart gives 0.
         */
        public double getCouponPrice() {
            double price = 0;
            for (int i = 0; i < basketProducts.size(); i++) {
                if (basketProducts.get(i).getCoupons() != null && basketProducts.get(i).getCoupons().size() > 0) {
                    for (int k = 0; k < basketProducts.get(i).getCoupons().size(); k++) {
                        price += basketProducts.get(i).getCoupons().get(k).getPrice();
                    }
                }
            }
            return price;
        }

        /**
         * Same formula as the fragment's method, but over the adapter's own list, so the two can
         * differ after a cart promotional-code response.
         */
        public double getSubTotalPrice() {
            double price = 0;
            for (int i = 0; i < basketProducts.size(); i++) {
                price += (basketProducts.get(i).getPriceWithPromotionalCodeCalculated() * basketProducts.get(i).getQuantity()) - basketProducts.get(i).getSalePrice();
            }
            return price;
        }

        /**
         * Per-line taxes summed once each over the adapter's list.
         */
        public double getTransportPrice() {
            double price = 0;
            for (int i = 0; i < basketProducts.size(); i++) {
                price += basketProducts.get(i).getTaxes();
            }
            return price;
        }

        /**
         * Caches the row views looked up in item_orderproducts so that binding does not search for
         * them again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView my_order_photo, product_minus_basket, product_plus_basket;
            private TextView my_order_title, my_order_price, product_quantity_basket;
            private ProgressBar progressBar;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                my_order_photo = itemView.findViewById(R.id.my_order_photo);
                product_minus_basket = itemView.findViewById(R.id.product_minus_basket);
                product_plus_basket = itemView.findViewById(R.id.product_plus_basket);
                my_order_title = itemView.findViewById(R.id.my_order_title);
                my_order_price = itemView.findViewById(R.id.my_order_price);
                product_quantity_basket = itemView.findViewById(R.id.product_quantity_basket_number);
                progressBar = itemView.findViewById(R.id.progress_bar);
            }
        }
    }
}
