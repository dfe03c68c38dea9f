/*
 * Loads the list of countries from the server and shows it in a single-choice ListView. onCreate
 * builds the Retrofit endpoints and enqueues getStates. When the body is not null, the list is
 * wrapped in CountryAdapter, and a tap on a row shows that country's name in a toast. A null body
 * is turned into an error message by ResponseErrorHandler, and a transport failure shows the
 * no_internet string.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Country;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.ResponseErrorHandler;
import com.calbezo.thebigoffapp.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryActivity extends AppCompatActivity {
    private ListView countryList;
    private Call<List<CountryModel>> call;
    private ApiEndpoints apiEndpoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        countryList = (ListView) findViewById(R.id.country_list_holder);
        // Single-choice mode lets the list keep one row checked at a time.
        countryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);



        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        call = apiEndpoints.getStates();
        call.enqueue(new Callback<List<CountryModel>>() {
            @Override
            public void onResponse(Call<List<CountryModel>> call, Response<List<CountryModel>> response) {
                // Retrofit leaves the body null for non-2xx statuses, so the error body is parsed
                // instead and the list stays empty.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(),ResponseErrorHandler.parseError(response).getMessage(),Toast.LENGTH_SHORT).show();
                    return;
                }
                CountryAdapter countryAdapter = new CountryAdapter(getApplicationContext(),response.body());
                countryList.setAdapter(countryAdapter);
                countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the same list that was given to the adapter, so it
                        // names the tapped row.
                        Toast.makeText(getApplicationContext(),response.body().get(i).getCountryName(),Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onFailure(Call<List<CountryModel>> call, Throwable t) {
                Toast.makeText(getApplicationContext(),R.string.no_internet,Toast.LENGTH_SHORT).show();

            }
        });
    }
}
