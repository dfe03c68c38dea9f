/*
 * Shows a timeline of entries for the record whose id comes from the intent extra "id". onCreate
 * builds the API interface, loads the stored token and finds the views, then getInformation
 * requests the list asynchronously. Only a successful response with code 200 creates a
 * TimeLineAdapter from the body and attaches it with the layout manager. On failure nothing is
 * shown.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.InfoOpenDispute;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoOpenDisputeActivity extends AppCompatActivity {
    private ApiEndpoints apiEndpoints;
    private Call<List<TimeLineModel>> listCall;
    private RecyclerView recyclerview;
    private TimeLineAdapter timeLineAdapter;
    private LinearLayoutManager layoutManager;
    private SharedPrefs sharedPrefs;
    private TextView shuma_rimbursimit_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_open_dispute);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(this);
        recyclerview = findViewById(R.id.recyclerview);
        // The layout manager is created here but only attached to the RecyclerView once a response
        // arrives, so the list stays blank until then.
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        shuma_rimbursimit_txt = findViewById(R.id.shuma_rimbursimit_txt);
        // A missing "id" extra falls back to 0, which is still sent to the server.
        getInformation(getIntent().getIntExtra("id",0));
    }

    private void getInformation(int id)
    {
        // The stored token is sent in the authorization argument with a "bearer " prefix.
        listCall = apiEndpoints.getInformations("application/json", "bearer " + sharedPrefs.getUserToken(), id);
        listCall.enqueue(new Callback<List<TimeLineModel>>() {
            @Override
            public void onResponse(Call<List<TimeLineModel>> call, Response<List<TimeLineModel>> response) {
                // isSuccessful accepts any 2xx code, so the extra check limits this to exactly
                // 200. A 204, for example, leaves the list empty.
                if (response.isSuccessful() && response.code()==200)
                {
                    // The application context is what the adapter later uses to inflate rows.
                    timeLineAdapter = new TimeLineAdapter(getApplicationContext(),response.body());
                    recyclerview.setLayoutManager(layoutManager);
                    recyclerview.setAdapter(timeLineAdapter);
                }
            }

            // Network errors are ignored, so the screen simply stays empty.
            @Override
            public void onFailure(Call<List<TimeLineModel>> call, Throwable t) {

            }
        });
    }
}
