/*
 * Collects a delivery address, plus company details when the company switch is on, and posts it to
 * the server as an AddressModel. onCreate wires the views, builds the four spinner adapters over
 * plain lists, and starts the city request. When that request succeeds, showSpinner fills the
 * country list from the static OrderActivity.countryCities and hooks each country spinner so that
 * picking a country refills its city spinner through getCities. The submit button runs validate,
 * copies fields and spinner choices into the model, and closes the screen once the server returns
 * a success status; companyData's visibility decides whether company fields are checked and sent.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order.Address;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.calbezo.thebigoffapp.Activity.Product.Order.City;
import com.calbezo.thebigoffapp.Activity.Product.Order.CountryCity;
import com.calbezo.thebigoffapp.Activity.Product.Order.OrderActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new delivery address with optional company details. It loads the country and city
 * list for the spinners, posts the address, and closes once the server accepts it.
 */
public class AddAddressActivity extends AppCompatActivity {
    private Spinner orderState, orderCity, businessState, businessCity;
    private LinearLayout companyData;
    private EditText order_name, order_addres1, order_nr_telefonit, order_companyname, order_adresa_biznesit, order_nr_biznesit, order_nrbusiness,zipcode;
    private Button btnVazhdo_shipping;
    private Switch switchCompany, switch_selected;
    private ArrayAdapter countryAdapter, cityAdapter, businessCountryAdapter, businessCityAdapter;
    /**
     * Backing list of countryAdapter. The ArrayAdapter reads this list directly, so filling it and
     * calling notifyDataSetChanged updates both country spinners, which share that adapter.
     */
    private List<String> state = new ArrayList<>();
    /**
     * Backing list of cityAdapter, cleared and refilled whenever the order country changes.
     */
    private List<String> city = new ArrayList<>();
    private List<String> businessStateList = new ArrayList<>();
    /**
     * Backing list of businessCityAdapter, cleared and refilled whenever the business country
     * changes.
     */
    private List<String> businessCityList = new ArrayList<>();
    /**
     * Follows the company switch. initialize reads this flag, while validate and the submit
     * handler check companyData's visibility instead.
     */
    private boolean hasCompany = false;
    /**
     * Loading overlay shown while the address is posted and dismissed in both Retrofit callbacks.
     */
    private Dialog dialogProgess;
    private SharedPrefs prefs;
    private ApiEndpoints apiEndpoints;
    /**
     * A Retrofit Call can be enqueued only once, so getcities must run at most once per activity
     * instance; a second enqueue throws IllegalStateException.
     */
    private Call<List<City>> listCall;
    private Call<List<CountryCity>> listCallCountryCity;
    /**
     * Reassigned on every submit, because each tap builds a new request from the current form.
     */
    private Call<Void> addAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        orderState = (Spinner) findViewById(R.id.order_state);
        orderCity = (Spinner) findViewById(R.id.order_city);
        businessState = (Spinner) findViewById(R.id.order_state_supplier);
        businessCity = (Spinner) findViewById(R.id.order_city_supplier);
        companyData = (LinearLayout) findViewById(R.id.order_companty_holder);
        order_name = (EditText) findViewById(R.id.order_name);
        order_addres1 = (EditText) findViewById(R.id.order_address_1);
        order_nr_telefonit = (EditText) findViewById(R.id.order_nr_telefonit);
        order_companyname = (EditText) findViewById(R.id.order_companu_name);
        order_adresa_biznesit = (EditText) findViewById(R.id.order_adresa_biznesit);
        order_nr_biznesit = (EditText) findViewById(R.id.order_nr_biznesit);
        zipcode = (EditText) findViewById(R.id.order_nr_zipcode);
        order_nrbusiness = (EditText) findViewById(R.id.order_nr_business);
        switchCompany = (Switch) findViewById(R.id.order_switch_company);
        btnVazhdo_shipping = (Button) findViewById(R.id.btnVazhdo_shipping);
        switch_selected = (Switch) findViewById(R.id.switch_selected);
        dialogProgess = new Dialog(this);

        // Each adapter wraps one of the list fields itself, not a copy, which is why the selection
        // listeners change those lists in place.
        countryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, state);
        cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, city);
        businessCountryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, businessStateList);
        businessCityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, businessCityList);

        countryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        cityAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        businessCountryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        businessCityAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        prefs = SharedPrefs.getSharedPrefs(this);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        // The city request carries the stored user token in its authorization header; it is only
        // built here and is sent when getcities enqueues it.
        listCall = apiEndpoints.getCities("application/json", "bearer " + prefs.getUserToken());
        listCallCountryCity = apiEndpoints.getCountryCity();

        // Loading starts before the submit listener is set, and the spinners stay empty until the
        // response arrives.
        getcities();
        // Must be registered for the switch to have any effect; without it companyData never
        // becomes visible and company fields are neither checked nor sent.
        switchCompanty();

        btnVazhdo_shipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressModel model = new AddressModel();
                // Nothing is sent unless every required field is filled; validate has already
                // marked each empty one.
                if (validate()) {

                    model.setContactName(order_name.getText().toString());
                    // Both address spinners need a selection. That only holds after the
                    // city request has succeeded and showSpinner has filled them.
                    if (orderState.getSelectedItem() == null || orderCity.getSelectedItem() == null) {
                        return;
                    }
                    model.setCountry(orderState.getSelectedItem().toString());
                    model.setStreetAddress(order_addres1.getText().toString());
                    model.setStreetAddress1(order_addres1.getText().toString());
                    model.setCity(orderCity.getSelectedItem().toString());
                    // The zip code is read from the zipcode field; 10000 is sent when the field
                    // holds no valid number.
                    try {
                        model.setZipCode(Integer.parseInt(zipcode.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        model.setZipCode(10000);
                    }
                    model.setMobile(order_nr_telefonit.getText().toString());
                    model.setSelected(switch_selected.isChecked());
                    // Company fields are read only while the company block is shown, so hiding it
                    // after typing leaves them out of the request.
                    if (companyData.getVisibility() == View.VISIBLE) {
                        model.setSupplierName(order_companyname.getText().toString());
                        model.setSupplierAddress(order_adresa_biznesit.getText().toString());
                        model.setSupplierCity(businessCity.getSelectedItem().toString());
                        model.setSupplierMobile(order_nr_biznesit.getText().toString());
                        model.setSupplierNumber(order_nrbusiness.getText().toString());
                        model.setSupplierCountry(businessState.getSelectedItem().toString());
                    }
                    // Built at submit time so the token currently stored in prefs is used.
                    String token = "Bearer " + prefs.getUserToken();
                    showDialogProgress();
                    addAddress = apiEndpoints.addAddress("application/json", token, model);
                    // Retrofit calls onResponse for every HTTP status, error codes included, so
                    // the screen closes only for a successful status. An error status keeps the
                    // form open and shows the server's message; a network or parse failure keeps
                    // it open.
                    addAddress.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            dialogProgess.dismiss();
                            if (response.isSuccessful()) {
                                finish();
                            } else {
                                ToastUtils.makeToast(AddAddressActivity.this, ResponseErrorHandler.parseError(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // The overlay closes without a message and the form keeps its
                            // contents, so the user can submit again.
                            dialogProgess.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a full-screen loading overlay. The transparent background leaves only the layout's
     * progress view visible, and the size is set after show so it applies to the window that is on
     * screen.
     */
    private void showDialogProgress() {
        dialogProgess.setContentView(R.layout.loading_logging);
        ProgressBar bar = (ProgressBar) dialogProgess.findViewById(R.id.logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogProgess.show();
        dialogProgess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Checks every required field instead of stopping at the first empty one, so all missing
     * fields get an error mark in one pass. valid starts from the name check and any later empty
     * field turns it false; for example, an empty name and phone with the address filled marks two
     * fields and returns false. Company fields count only while companyData is visible.
     */
    public boolean validate() {
        boolean valid;
        if (order_name.getText().toString().isEmpty()) {
            order_name.setError(getApplicationContext().getString(R.string.type_name));
            valid = false;
        } else {
            valid = true;
        }
        if (order_addres1.getText().toString().isEmpty()) {
            order_addres1.setError("Ju lutem shkruani adres\u00ebn");
            valid = false;
        }
        if (order_nr_telefonit.getText().toString().isEmpty()) {
            order_nr_telefonit.setError("Ju lutem shkruani numrin e telefonit");
            valid = false;
        }
        if (companyData.getVisibility() == View.VISIBLE) {
            if (order_companyname.getText().toString().isEmpty()) {
                order_companyname.setError("Ju lutem shkruani emrin e kompanis\u00eb");
                valid = false;
            }
            if (order_nrbusiness.getText().toString().isEmpty()) {
                order_nrbusiness.setError("Ju lutem shkruani numrin e kompanis\u00eb");
                valid = false;
            }
            if (order_adresa_biznesit.getText().toString().isEmpty()) {
                order_adresa_biznesit.setError("Ju lutem shkruani adres\u00ebn e kompanis\u00eb");
                valid = false;
            }
            if (order_nr_biznesit.getText().toString().isEmpty()) {
                order_nr_biznesit.setError("Ju lutem shkruani numrin e telefonit t\u00eb kompanis\u00eb");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Registers the listener that shows or hides the company block. companyData's visibility is
     * what validate and the submit handler read, and hasCompany is kept in step for initialize.
     */
    public void switchCompanty() {
        switchCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    companyData.setVisibility(View.VISIBLE);
                    hasCompany = true;
                } else {
                    companyData.setVisibility(View.GONE);
                    hasCompany = false;
                }
            }
        });
    }


    /**
     * Copies the current form values into static fields of OrderActivity. The getCount checks keep
     * getSelectedItem from being read on a spinner that has no items yet. Company values are
     * copied only while hasCompany is true; otherwise those static fields keep whatever they held
     * before.
     */
    void initialize()
    {
        OrderActivity.Emri = order_name.getText().toString();
        OrderActivity.Adresa1 = order_addres1.getText().toString();
        OrderActivity.NrTelefonit = order_nr_telefonit.getText().toString();
        if (orderCity.getCount() > 0)
        {
            OrderActivity.Qyteti = orderCity.getSelectedItem().toString();
        }
        if (orderState.getCount() > 0)
        {
            OrderActivity.Shteti = orderState.getSelectedItem().toString();
        }
        if (hasCompany) {
            OrderActivity.EmriKompanise = order_companyname.getText().toString();
            OrderActivity.NrBusiness = order_nrbusiness.getText().toString();
        }
    }
    // load cities
    private void getcities()
    {
        // Only a 200 response stores the body in OrderActivity.cities and fills the spinners. Any
        // other status or a failure leaves the spinners empty, so the submit handler returns
        // before posting.
        listCall.enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                if (response.isSuccessful() && response.code() == 200)
                {
                    OrderActivity.cities = response.body();
                    showSpinner();
                }
            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {

            }
        });
    }
    /**
     * Lists country names from OrderActivity.countryCities, skipping entries whose city list is
     * null, so getCities can later walk the city list of any country shown here. Order follows the
     * source list, and duplicate names are kept.
     */
    private List<String> getCountries() {
        List<String> countries = new ArrayList<>();
        for (int i = 0; i < OrderActivity.countryCities.size(); i++) {
            if (OrderActivity.countryCities.get(i).getCityCode() != null) {
                countries.add(OrderActivity.countryCities.get(i).getCountryName());
            }
        }

        return countries;
    }

    /**
     * Fills the shared country list and attaches it to both country spinners. It runs once per
     * successful city response; a second run would append the countries again. Spinner reports its
     * initial selection through onItemSelected, which fills each city spinner for the first
     * country without a user tap.
     */
    private void showSpinner()
    {

        state.addAll(getCountries());
        orderState.setAdapter(countryAdapter);
        businessState.setAdapter(countryAdapter);

        orderState.setSelection(0);
        businessState.setSelection(0);
        orderState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing first makes the city list hold only the chosen country's cities;
                // position i indexes state because this spinner uses countryAdapter.
                city.clear();
                city.addAll(getCities(state.get(i)));
                orderCity.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        businessState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                businessCityList.clear();
                // The business country spinner also uses countryAdapter, so its position is looked
                // up in state as well.
                businessCityList.addAll(getCities(state.get(i)));
                businessCity.setAdapter(businessCityAdapter);
                businessCityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        countryAdapter.notifyDataSetChanged();
        businessCountryAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the city names of the entry whose country name equals countryName. The loop does not
     * stop at a match, so with duplicate names the last entry wins: a name found at positions 2
     * and 5 takes its cities from position 5. An unknown name yields an empty list.
     */
    private List<String> getCities(String countryName)
    {
        List<String> cities = new ArrayList<>();
        CountryCity country = null;
        for (int i = 0; i < OrderActivity.countryCities.size(); i++) {
            if (OrderActivity.countryCities.get(i).getCountryName().equals(countryName))
            {
                country = OrderActivity.countryCities.get(i);
            }
        }
        if (country != null) {
            for (int i = 0; i < country.getCityCode().size(); i++) {
                cities.add(country.getCityCode().get(i).getCityName());
            }
        }
        return cities;
    }
}
