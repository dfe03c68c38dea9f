/*
 * Collects the delivery address, and optionally company details, into OrderActivity's static
 * fields and validates them before moving on. The name is prefilled from the local SQLite user
 * record, and the address and phone come from preferences saved by the last valid submit. When the
 * city response arrives, showSpinner fills the country spinner from OrderActivity.countryCities,
 * and choosing a country rebuilds the city spinner from that country's entries. A switch shows or
 * hides the company fields and decides whether they are copied and checked.
 */
package com.calbezo.thebigoffapp.Activity.Product.Order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryModel;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAddressFragment extends Fragment {

    //View
    private Spinner orderState, orderCity;
    private TextView btnVazhdo_address;
    private EditText order_name, order_surname, order_addres1, order_nr_telefonit, order_companyname, order_nrfiskal, order_nrbusiness, order_nrtvsh;
    private LinearLayout companyData;
    private Switch switchCompany;
    /**
     * Reset to false each time the fragment resumes.
     */
    static boolean calledOnce;
    /**
     * Each adapter wraps the state or city list directly, so those lists are changed in place and
     * then notifyDataSetChanged is called.
     */
    private   ArrayAdapter countryAdapter;
    private   ArrayAdapter cityAdapter;



    private Call<List<City>> listCall;
    private Call<List<CountryModel>> callState;
    private Call<List<CountryCity>> listCallCountryCity;
    //Data

    private List<String> state = new ArrayList<>();

    private List<String> city = new ArrayList<>();


    //prefs
    private SharedPrefs prefs;
    //Retrofit
    private ApiEndpoints apiEndpoints;

    /**
     * Mirrors the company switch; when false, the company fields are neither copied into
     * OrderActivity nor validated.
     */
    private boolean hasCompany = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_address_fragment, container, false);
        //Views

        switchCompany = (Switch) view.findViewById(R.id.order_switch_company);
        companyData = (LinearLayout) view.findViewById(R.id.order_companty_holder);
        orderState = (Spinner) view.findViewById(R.id.order_state);
        orderCity = (Spinner) view.findViewById(R.id.order_city);
        btnVazhdo_address = (TextView) view.findViewById(R.id.btnVazhdo_shipping);
        order_name = (EditText) view.findViewById(R.id.order_name);
        order_surname = (EditText) view.findViewById(R.id.order_surname);
        order_addres1 = (EditText) view.findViewById(R.id.order_address_1);
        order_nr_telefonit = (EditText) view.findViewById(R.id.order_nr_telefonit);
        order_companyname = (EditText) view.findViewById(R.id.order_companu_name);
        order_nrfiskal = (EditText) view.findViewById(R.id.order_nr_fiskal);
        order_nrbusiness = (EditText) view.findViewById(R.id.order_nr_business);
        order_nrtvsh = (EditText) view.findViewById(R.id.order_nrtvsh);


        // The adapters are built over the lists that showSpinner later clears and refills.
        countryAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, state);
        cityAdapter = new ArrayAdapter(getContext(),R.layout.spinner_item,city);
        countryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        cityAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        //Prefs
        prefs = SharedPrefs.getSharedPrefs(getContext());

        //Initialize retrofit
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        listCall = apiEndpoints.getCities("application/json", "bearer " + prefs.getUserToken());
        listCallCountryCity = apiEndpoints.getCountryCity();

        // The listener is set first, then the country-city and city requests start; the city
        // response is what triggers showSpinner.
        switchCompanty();
        statesFromApi();
        getcities();


        return view;
    }

    @Override
    public void onResume() {

        calledOnce = false;
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the EditTexts exist and prefs has been set before
        // prefilling.
        display_Name_LastName();


        btnVazhdo_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // initialize must run before validate, because validate reads the static
                // OrderActivity fields that initialize writes.
                initialize();
                if (validate()) {
                    OrderActivity.showShippingMethod();
                    // The address and phone are saved only after a valid submit, so the next order
                    // opens prefilled with them.
                    prefs.saveUserAddress(OrderActivity.Adresa1);
                    prefs.saveUserPhoneNumber(OrderActivity.NrTelefonit);

                }
                else
                    Toast.makeText(getContext(), R.string.valid_address_fields, Toast.LENGTH_SHORT).show();

            }
        });
    }


    //Display Name and Last Name from Local RegisterUserData
    private void display_Name_LastName() {
        // Uses the application context that FacebookSdk provides instead of the fragment's
        // context.
        SQLiteManager sqLiteManager = new SQLiteManager(FacebookSdk.getApplicationContext());

        RegisterModel registerModel = sqLiteManager.getUserInfo();
        if (registerModel != null) {
            order_name.setText(registerModel.getFirstName());
            order_surname.setText(registerModel.getLastName());
        }
        // Both values must be present; if only one is stored, neither field is prefilled.
        if (prefs.getUserAddress() != null && prefs.getUserPhoneNumber() != null) {
            order_addres1.setText(prefs.getUserAddress());
            order_nr_telefonit.setText(prefs.getUserPhoneNumber());
        }
    }


    private void getcities() {

        listCall.enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        OrderActivity.cities = response.body();
                        // The spinners are built only after this response, and they draw their
                        // countries from OrderActivity.countryCities.
                        showSpinner();

                    }
                }

            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {


            }
        });
    }

    public void switchCompanty() {
        switchCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing or hiding the company block and setting hasCompany always happen
                // together.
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
     * Copies the form into OrderActivity. A spinner with no items leaves the previous country or
     * city value unchanged, and the company values are copied only while the switch is on.
     */
    void initialize() {
        OrderActivity.Emri = order_name.getText().toString();
        OrderActivity.Mbiemri = order_surname.getText().toString();
        OrderActivity.Adresa1 = order_addres1.getText().toString();
        OrderActivity.NrTelefonit = order_nr_telefonit.getText().toString();

        if(orderCity.getCount() > 0)
        OrderActivity.Qyteti = orderCity.getSelectedItem().toString();

        if(orderState.getCount() > 0)
        OrderActivity.Shteti = orderState.getSelectedItem().toString();


        if (hasCompany) {

            OrderActivity.EmriKompanise = order_companyname.getText().toString();
            OrderActivity.NrFiskal = order_nrfiskal.getText().toString();
            OrderActivity.NrBusiness = order_nrbusiness.getText().toString();
            OrderActivity.NrTvsh = order_nrtvsh.getText().toString();
        }


    }


    /**
     * Every check runs, even after one fails, so every invalid field shows its error at once; any
     * single failure returns false.
     */
    boolean validate() {
        boolean valid = true;

        if (OrderActivity.Emri.isEmpty() || OrderActivity.Emri.equals("")) {
            order_name.setError(getString(R.string.valid_address_name));
            valid = false;
        }

        // A length of 20 or more fails, so names can be at most 19 characters; "Alexandria" (10)
        // passes.
        if (OrderActivity.Emri.length() >= 20) {
            order_name.setError(getString(R.string.valid_address_name_max));
            valid = false;
        }

        if (OrderActivity.Mbiemri.isEmpty() || OrderActivity.Mbiemri.equals("")) {
            order_surname.setError(getString(R.string.valid_address_surname));
            valid = false;
        }
        if (OrderActivity.Mbiemri.length() >= 20) {
            order_surname.setError(getString(R.string.valid_address_surname_max));
            valid = false;
        }
        if (OrderActivity.Adresa1.isEmpty() || OrderActivity.Adresa1.equals("")) {
            order_addres1.setError(getString(R.string.valid_address_address));
            valid = false;
        }


        if (OrderActivity.NrTelefonit.isEmpty() || OrderActivity.NrTelefonit.equals("")) {
            order_nr_telefonit.setError(getString(R.string.valid_address_phonenumber));
            valid = false;
        }

        // Company limits: a name of 40 or more characters fails, and each number field fails at 30
        // or more.
        if (hasCompany) {

            if (OrderActivity.EmriKompanise.isEmpty() || OrderActivity.EmriKompanise.equals("")) {
                order_companyname.setError("Duhet të shtypni emrin e kompanisë");
                valid = false;
            }
            if (OrderActivity.EmriKompanise.length() >= 40) {
                order_companyname.setError("Emri i kompanise duhet të jetë maximum 40 shkronja");
                valid = false;
            }

            if (OrderActivity.NrFiskal.isEmpty() || OrderActivity.NrFiskal.equals("")) {
                order_nrfiskal.setError("Duhet të shtypni numrin fiskal");
                valid = false;
            }
            if (OrderActivity.NrFiskal.length() >= 30) {
                order_nrfiskal.setError("Numri fiskal duhet të jetë maximum 30 shkronja");
                valid = false;
            }

            if (OrderActivity.NrBusiness.isEmpty() || OrderActivity.NrBusiness.equals("")) {
                order_nrbusiness.setError("Duhet të shtypni numrin e biznesit");
                valid = false;
            }
            if (OrderActivity.NrBusiness.length() >= 30) {
                order_nrbusiness.setError("Numri i biznesit duhet të jetë maximum 30 shkronja");
                valid = false;
            }

            if (OrderActivity.NrTvsh.isEmpty() || OrderActivity.NrTvsh.equals("")) {
                order_nrtvsh.setError("Duhet të shtypni numrin e TVSH");
                valid = false;
            }
            if (OrderActivity.NrTvsh.length() >= 30) {
                order_nrtvsh.setError("Numri i TVSH duhet të jetë maximum 30 shkronja");
                valid = false;
            }

        }

        return valid;

    }

    /**
     * Fills OrderActivity.countryCities from the server on a 200 response; failures are ignored.
     */
    public void statesFromApi() {
        listCallCountryCity.enqueue(new Callback<List<CountryCity>>() {
            @Override
            public void onResponse(Call<List<CountryCity>> call, Response<List<CountryCity>> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        OrderActivity.countryCities = response.body();

                    }
                }
            }

            @Override
            public void onFailure(Call<List<CountryCity>> call, Throwable t) {

            }
        });
    }

    /**
     * Looks up countryName with a linear scan in which a later match overrides an earlier one; an
     * unknown country gives an empty list.
     */
    private List<String> getCities(String countryName) {
        List<String> cities = new ArrayList<>();
        CountryCity country = null;
        for(int i = 0; i<OrderActivity.countryCities.size(); i++ )
        {
            if(OrderActivity.countryCities.get(i).getCountryName().equals(countryName))
            {
                country = OrderActivity.countryCities.get(i);
            }
        }

        if(country != null)
        for(int i=0; i < country.getCityCode().size(); i++)
        {
            cities.add(country.getCityCode().get(i).getCityName());
        }
            return cities;

        }

    // Only countries that have a city list
    private List<String> getCountries()
    {
        List<String> countries = new ArrayList<>();
        for(int i=0; i<OrderActivity.countryCities.size();i++)
        {
            if(OrderActivity.countryCities.get(i).getCityCode()!=null)
                countries.add(OrderActivity.countryCities.get(i).getCountryName());
        }

        return countries;
    }

    /**
     * Rebuilds the country spinner and wires a country selection to refill the city spinner.
     */
    private void showSpinner()
    {

        // Replaces the contents of state with the current countries.
        state.clear();
        state.addAll(getCountries());
        orderState.setAdapter(countryAdapter);
        // Selecting index 0 makes the first country's cities appear through the listener below.
        orderState.setSelection(0);

        orderState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The city list is emptied and refilled for every selection, so cities from the
                // previous country do not remain.
                city.clear();
                city.addAll(getCities(state.get(position)));
                orderCity.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Tells the country adapter that state was refilled above, so the spinner shows the new
        // entries.
        countryAdapter.notifyDataSetChanged();

    }

}
