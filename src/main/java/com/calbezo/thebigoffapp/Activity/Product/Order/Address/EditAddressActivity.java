/*
 * Loads one saved delivery address from the launching intent into a form, lets the user change it,
 * and sends the changes to the server. onCreate fills the text fields and remembers the saved
 * country and city names. It then starts getcities, whose successful reply triggers showSpinner;
 * that fills the country spinners from OrderActivity.countryCities and preselects the remembered
 * names. Picking a country refills the matching city spinner through getCities. The edit button
 * runs validate, builds an AddressModel from the form, and calls editAddress with the
 * UserDetailsID taken from the intent; a 200 reply closes the screen.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order.Address;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.calbezo.thebigoffapp.Activity.Product.Order.City;
import com.calbezo.thebigoffapp.Activity.Product.Order.CountryCity;
import com.calbezo.thebigoffapp.Activity.Product.Order.OrderActivity;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAddressActivity extends AppCompatActivity {

    /**
     * Per the edit handler's mapping, order_nr_biznesit is sent as the supplier mobile and
     * order_nrbusiness as the supplier number.
     */
    private EditText order_name, order_surname, order_addres1, order_nr_telefonit, order_companyname, order_adresa_biznesit, order_nr_biznesit, zipcode,order_nrbusiness;
    private LinearLayout companyData;
    private Spinner orderState, orderCity;
    private Switch switchCompany, switch_selected;
    private Button btnEdit_shipping;

    private ApiEndpoints apiEndpoints;
    private Call<List<City>> listCall;
    private Call<Void> addAddress, editAddress;
    private SharedPrefs prefs;
    /**
     * Each adapter wraps one of the lists below by reference, so those lists are changed in place
     * and the adapter notified; the list fields are never reassigned.
     */
    private ArrayAdapter countryAdapter, cityAdapter, businessCountryAdapter, businessCityAdapter;
    private Call<List<CountryCity>> listCallCountryCity;
    /**
     * state backs both country spinners; city and businessCityList back the two city spinners and
     * are refilled whenever a country is picked.
     */
    private List<String> state = new ArrayList<>(), city = new ArrayList<>(), businessStateList = new ArrayList<>(), businessCityList = new ArrayList<>();
    private boolean hasCompany = false;
    private Spinner businessState, businessCity;

    /**
     * Id of the address being edited, read from the intent extra and passed to editAddress so the
     * server knows which record to update.
     */
    private int UserDetailsID = 0;

    /**
     * Names from the loaded address, kept so showSpinner and the country listeners can preselect
     * them once the lists arrive; the supplier pair stays null when the address has no company
     * data, and the Math.max(0, ...) lookups then fall back to the first entry as long as no entry
     * is null.
     */
    private String storedCountry, storedCity, storedSupplierCountry, storedSupplierCity;

    /**
     * The new-API lint warning is suppressed for the setTooltipText calls, a View method added in
     * API level 26.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        orderState = (Spinner) findViewById(R.id.order_state);
        orderCity = (Spinner) findViewById(R.id.order_city);

        businessState = (Spinner) findViewById(R.id.order_state_supplier);
        businessCity = (Spinner) findViewById(R.id.order_city_supplier);

        companyData = (LinearLayout) findViewById(R.id.order_companty_holder);

        order_name = (EditText) findViewById(R.id.order_name);
        order_surname = (EditText) findViewById(R.id.order_surname);
        order_addres1 = (EditText) findViewById(R.id.order_address_1);
        order_nr_telefonit = (EditText) findViewById(R.id.order_nr_telefonit);
        order_companyname = (EditText) findViewById(R.id.order_companu_name);
        order_adresa_biznesit = (EditText) findViewById(R.id.order_adresa_biznesit);
        order_nr_biznesit = (EditText) findViewById(R.id.order_nr_biznesit);
        zipcode = (EditText) findViewById(R.id.order_nr_zipcode);
        order_nrbusiness = (EditText) findViewById(R.id.order_nr_business);


        switchCompany = (Switch) findViewById(R.id.order_switch_company);

        btnEdit_shipping = (Button) findViewById(R.id.btnEdit);
        switch_selected = (Switch) findViewById(R.id.switch_selected);

        countryAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, state);
        cityAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, city);
        businessCountryAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, businessStateList);
        businessCityAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, businessCityList);

        countryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        cityAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        businessCountryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        businessCityAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        prefs = SharedPrefs.getSharedPrefs(this);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        listCall = apiEndpoints.getCities("application/json", "bearer " + prefs.getUserToken());
        listCallCountryCity = apiEndpoints.getCountryCity();

        // getcities starts before the stored names are set below; Retrofit on Android delivers
        // callbacks on the main thread, so showSpinner cannot run until onCreate has returned and
        // those fields are filled.
        getcities();
        // The switch listener is registered before the address is applied, so setChecked(true)
        // further down also fires it and sets hasCompany.
        switchCompanty();

        final Intent intent = getIntent();

        // The launcher must put an AddressModel.AddressGet parcelable under "item"; without it the
        // log call below throws a NullPointerException.
        AddressModel.AddressGet address = intent.getParcelableExtra("item");

        Log.d("address", address.toString());
        UserDetailsID = address.getUserDetailsID();
        // The name is split on the first single space, so "Ana Maria Smith" fills the name with
        // "Ana" and the surname with "Maria Smith".
        String names[] = address.getContactName().split(" ", 2);
        if (names.length > 1) {
            order_name.setText(names[0]);
            order_surname.setText(names[1]);
        } else {
            order_name.setText(names[0]);
        }
        order_addres1.setText(address.getStreetAddress());
        // Concatenation turns the numbers into text; setText with an int argument would instead
        // look up a string resource id.
        zipcode.setText(address.getZipCode() + "");
        order_nr_telefonit.setText(address.getMobile() + "");

        // Tooltips only show the saved names; the real spinner selection is applied in showSpinner
        // from storedCity and storedCountry.
        orderCity.setTooltipText(address.getCity());
        orderState.setTooltipText(address.getCountry());
        storedCity = address.getCity();
        storedCountry = address.getCountry();

        if (address.getSelected()) {
            switch_selected.setChecked(true);
        } else {
            switch_selected.setChecked(false);
        }

        // Company data counts as present when either the supplier address or the supplier city is
        // non-null; otherwise the section keeps the visibility set by the layout and the supplier
        // fields stay empty.
        if (address.getSupplierAddress() != null || address.getSupplierCity() != null) {
            switchCompany.setChecked(true);
            companyData.setVisibility(View.VISIBLE);
            order_companyname.setText(address.getSupplierName());
            order_nr_biznesit.setText(address.getSupplierMobile());
            order_adresa_biznesit.setText(address.getSupplierAddress());
            order_nrbusiness.setText(address.getSupplierNumber());
            businessCity.setTooltipText(address.getSupplierCity());
            businessState.setTooltipText(address.getSupplierCountry());
            storedSupplierCity = address.getSupplierCity();
            storedSupplierCountry = address.getSupplierCountry();

        }


        btnEdit_shipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddressModel addressModel = new AddressModel();

                if (validate()) {

                    // Joining with one space mirrors the split in onCreate, so an unchanged "Ana"
                    // and "Maria Smith" pair is sent back as "Ana Maria Smith".
                    addressModel.setContactName(order_name.getText().toString() + " " + order_surname.getText().toString());

                    addressModel.setCountry(orderState.getSelectedItem().toString());
                    addressModel.setStreetAddress(order_addres1.getText().toString());
                    // Both street address fields receive the single address line.
                    addressModel.setStreetAddress1(order_addres1.getText().toString());
                    addressModel.setCity(orderCity.getSelectedItem().toString());
                    // A zip that fails to parse, such as an empty field, "10 000" or a value above
                    // Integer.MAX_VALUE, is sent as 10000.
                    int zip = 10000;
                    try {
                        zip = Integer.parseInt(zipcode.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // keep the default value
                    }
                    addressModel.setZipCode(zip);
                    addressModel.setMobile(order_nr_telefonit.getText().toString());

                    addressModel.setSelected(switch_selected.isChecked());

                    // The company section is decided by visibility, the same test validate uses;
                    // when it is hidden the supplier setters are skipped and the new AddressModel
                    // keeps its defaults for them.
                    if (companyData.getVisibility() == View.VISIBLE) {
                        addressModel.setSupplierName(order_companyname.getText().toString());
                        // The business address goes to the supplier address field.
                        addressModel.setSupplierAddress(order_adresa_biznesit.getText().toString());
                        addressModel.setSupplierCity(businessCity.getSelectedItem().toString());
                        addressModel.setSupplierMobile(order_nr_biznesit.getText().toString());
                        addressModel.setSupplierNumber(order_nrbusiness.getText().toString());
                        addressModel.setSupplierCountry(businessState.getSelectedItem().toString());
                    }
                    editAddress = apiEndpoints.editAddress("Bearer " + prefs.getUserToken(), addressModel, UserDetailsID);
                    editAddress.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // The status code is always shown; only 200 closes the screen, a 400
                            // adds an error toast, and any other code leaves the form open with no
                            // further message.
                            ToastUtils.makeToast(EditAddressActivity.this, "Edit Response: " + response.code());
                            if (response.code() == 400) {
                                ToastUtils.makeToast(EditAddressActivity.this, "Ka ndodhur një gabim");
                            } else if (response.code() == 200) {
                                ToastUtils.makeToast(EditAddressActivity.this, "Adresa u editua me sukses");
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // A request that gets no usable reply shows the same error text as a
                            // 400 reply.
                            ToastUtils.makeToast(EditAddressActivity.this, "Ka ndodhur një gabim");
                        }
                    });
                }


            }
        });
    }

    /**
     * Checks every rule instead of stopping at the first, so each empty field gets its own error
     * marker in one pass; emptiness is tested on the raw text, so a field holding only spaces
     * passes. A spinner with no selection, as happens while its list is still empty, fails the
     * check without any message.
     */
    public boolean validate() {
        boolean valid = true;

        if (order_name.getText().toString().isEmpty()) {
            order_name.setError(getApplicationContext().getString(R.string.type_name));
            valid = false;
        }

        if (order_addres1.getText().toString().isEmpty()) {

            order_addres1.setError("Ju lutem shkruani adresën");
            valid = false;
        }
        if (order_surname.getText().toString().isEmpty()) {
            order_surname.setError(getApplicationContext().getString(R.string.type_surname));
            valid = false;
        }
        if (order_nr_telefonit.getText().toString().isEmpty()) {

            order_nr_telefonit.setError("Ju lutem shkruani numrin e telefonit");
            valid = false;
        }
        if (orderState.getSelectedItem() == null || orderCity.getSelectedItem() == null) {
            valid = false;
        }

        // Company fields are required only while the section is visible, matching the fields the
        // edit handler sends.
        if (companyData.getVisibility() == View.VISIBLE) {
            if (order_companyname.getText().toString().isEmpty()) {
                order_companyname.setError("Ju lutem shkruani emrin e kompanisë");
                valid = false;
            }
            if (order_nrbusiness.getText().toString().isEmpty()) {
                order_nrbusiness.setError("Ju lutem shkruani numrin e kompanisë");
                valid = false;
            }
            if (order_adresa_biznesit.getText().toString().isEmpty()) {
                order_adresa_biznesit.setError("Ju lutem shkruani adresën e kompanisë");
                valid = false;
            }
            if (order_nr_biznesit.getText().toString().isEmpty()) {
                order_nr_biznesit.setError("Ju lutem shkruani numrin e telefonit të kompanisë");
                valid = false;
            }
            if (businessState.getSelectedItem() == null || businessCity.getSelectedItem() == null) {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Keeps the company section's visibility and hasCompany in step with the switch; since b is a
     * primitive, the two branches cover every case.
     */
    public void switchCompanty() {
        switchCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    companyData.setVisibility(View.VISIBLE);
                    hasCompany = true;
                } else if (b == false) {
                    companyData.setVisibility(View.GONE);
                    hasCompany = false;
                }
            }
        });
    }

    /**
     * Only a 200 reply stores the list in the shared static OrderActivity.cities and builds the
     * spinners; another success code such as 204 leaves the spinners empty without a message, and
     * validate then fails on the missing selection.
     */
    private void getcities() {

        listCall.enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {

                if (response.isSuccessful() && response.code() == 200) {

                    OrderActivity.cities = response.body();

                    showSpinner();
                }

            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {
                ToastUtils.makeToast(EditAddressActivity.this, "Ka ndodhur një gabim");
            }
        });


    }

    /**
     * Fills the country list from OrderActivity.countryCities, not from the cities just received,
     * so that static list must already be loaded; it appends to state, so it expects to run once
     * per screen, as getcities arranges.
     */
    private void showSpinner() {
        state.addAll(getCountries());
        orderState.setAdapter(countryAdapter);
        businessState.setAdapter(countryAdapter);

        // indexOf gives -1 for a name not in the list and Math.max clamps that to 0, so a stored
        // country missing from the list selects the first country.
        orderState.setSelection(Math.max(0, state.indexOf(storedCountry)));
        // The selections are set before the listeners exist; a spinner reports its selection
        // during its next layout, so the listeners still receive these initial positions and load
        // the matching cities.
        businessState.setSelection(Math.max(0, state.indexOf(storedSupplierCountry)));


        // The selected position i is looked up in the state list that backs the spinner.
        orderState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The city list is refilled in place, then storedCity is tried again, so switching
                // to a country that lacks it lands on that country's first city.
                city.clear();
                city.addAll(getCities(state.get(i)));
                orderCity.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                orderCity.setSelection(Math.max(0, city.indexOf(storedCity)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        businessState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same steps as the order listener, for the supplier city; i indexes state because
                // both country spinners use countryAdapter.
                businessCityList.clear();
                businessCityList.addAll(getCities(state.get(i)));
                businessCity.setAdapter(businessCityAdapter);
                businessCityAdapter.notifyDataSetChanged();
                businessCity.setSelection(Math.max(0, businessCityList.indexOf(storedSupplierCity)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Notifying after addAll makes the spinners show the countries just added to state.
        countryAdapter.notifyDataSetChanged();
        businessCountryAdapter.notifyDataSetChanged();
    }


    /**
     * Scans every entry without stopping, so with duplicate country names the last match supplies
     * the cities; an unknown name returns an empty list, which leaves the city spinner with no
     * selection.
     */
    private List<String> getCities(String countryName) {
        List<String> strings = new ArrayList<>();
        CountryCity countryCity = null;

        for (int i = 0; i < OrderActivity.countryCities.size(); i++) {
            if (OrderActivity.countryCities.get(i).getCountryName().equals(countryName)) {
                countryCity = OrderActivity.countryCities.get(i);
            }
        }
        if (countryCity != null) {
            for (int i = 0; i < countryCity.getCityCode().size(); i++) {
                strings.add(countryCity.getCityCode().get(i).getCityName());
            }
        }

        return strings;
    }

    /**
     * Skips countries whose city list is null, so every name offered here can be passed to
     * getCities without it reading a null list.
     */
    private List<String> getCountries() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < OrderActivity.countryCities.size(); i++) {
            if (OrderActivity.countryCities.get(i).getCityCode() != null)
                strings.add(OrderActivity.countryCities.get(i).getCountryName());
        }
        return strings;
    }
}
