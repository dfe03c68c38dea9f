/*
 * Screen listing the user's addresses, loaded from the server with the stored token and shown
 * through AddressAdapter. The list reloads on create, on swipe-to-refresh and on return from
 * another screen. Tapping an unselected row asks the server to make it the selected address, then
 * reloads so the radio mark moves. The activity hands its initial list to the adapter, which
 * clears and refills that list on each load.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order.Address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddressModel.AddressGet;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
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

public class AddressesActivity extends AppCompatActivity implements AddressAdapter.AddressAdapterOnClickLister {

    private Button txt_add;
    private SwipeRefreshLayout swipe_to_refresh;
    private RecyclerView rec;
    /**
     * Each holds the latest request of its kind; a new load or select replaces it.
     */
    private Call<List<AddressGet>> addressGetCall;
    private List<AddressGet> addressGetList = new ArrayList<>();
    private ApiEndpoints apiEndpoints;
    private LinearLayoutManager linearLayoutManager;
    private AddressAdapter addressAdapter;
    private SharedPrefs sharedPrefs;
    private Call<Void> selectAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(AddressesActivity.this);

        txt_add = findViewById(R.id.txt_add);
        swipe_to_refresh = findViewById(R.id.swipe_to_refresh);
        rec = findViewById(R.id.rec);


        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing comes back from the add screen; a new address appears through the reload
                // in onRestart.
                Intent intent = new Intent(getApplicationContext(), AddAddressActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        // The activity itself is the row-tap listener, so row taps arrive in OnClick below.
        addressAdapter = new AddressAdapter(this, addressGetList, this);
        rec.setLayoutManager(linearLayoutManager);
        rec.setAdapter(addressAdapter);

        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared first so the old rows go away while loading. The spinner stops right
                // away rather than when the response arrives.
                addressAdapter.removeAll();
                swipe_to_refresh.setRefreshing(false);
                getAddresses();
            }
        });

        // First load; the list stays empty until the reply arrives.
        getAddresses();
    }

    /**
     * Reloads when the user comes back, so addresses added or edited in other screens appear. The
     * list is cleared first while loading.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        addressAdapter.removeAll();
        getAddresses();
    }

    /**
     * Replaces the adapter's rows with the server's list. On failure or an empty
     * body, the list stays as it was, which may be empty after a clear.
     */
    private void getAddresses() {
        addressGetCall = apiEndpoints.getAddresess("application/json", "Bearer " + sharedPrefs.getUserToken());
        addressGetCall.enqueue(new Callback<List<AddressGet>>() {
            @Override
            public void onResponse(Call<List<AddressGet>> call, Response<List<AddressGet>> response) {
                // Error responses carry no body
                if (response.body() == null) {
                    return;
                }
                addressGetList = response.body();
                // The adapter works on the list it received at construction: removeAll empties it
                // and addAll copies the reply's items into it. The explicit notify is needed
                // because addAll sends none.
                addressAdapter.removeAll();
                addressAdapter.addAll(response.body());
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<AddressGet>> call, Throwable t) {
                // Any failure, not only a lost connection, shows the no-internet message.
                ToastUtils.makeToast(AddressesActivity.this, getApplicationContext().getResources().getString(R.string.no_internet));
            }
        });
    }

    @Override
    public void OnClick(AddressGet addressGet) {
        // The call is built on every tap but sent only for an address that is not yet selected, so
        // tapping the selected row does nothing.
        selectAddress = apiEndpoints.selectAddress("application/json",
                                    "bearer " + sharedPrefs.getUserToken(),addressGet.getUserDetailsID() );
        if (!addressGet.getSelected()){
            // Checked before sending, so an offline tap shows the message at once instead of
            // waiting for Retrofit to fail.
            if (CheckNetwork.isInternetAvailable(getApplicationContext())){
                selectAddress.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // On 200 the list is fetched again, so every row's Selected flag, and with
                        // it the radio mark, matches the server.
                        if (response.code() ==200){
                            addressAdapter.removeAll();
                            getAddresses();
                        } else {
                            // Any other code shows the message parsed from the error response.
                            ToastUtils.makeToast(AddressesActivity.this, ResponseErrorHandler.parseError(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.makeToast(AddressesActivity.this, getApplicationContext().getResources().getString(R.string.no_internet));
                    }
                });
            } else {
                ToastUtils.makeToast(this, getApplicationContext().getResources().getString(R.string.no_internet));
            }
        }

    }
}
