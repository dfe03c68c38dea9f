/*
 * Shows the chat of an order dispute and sends new messages to the server. onCreate takes the
 * dispute model and order id from the launching intent and shows the model's chat through
 * OpenDisputeChatAdapter. It also installs a touch listener that treats a tap on the input's right
 * drawable as send. getChatAfterSend posts the text with the user's bearer token and, on a
 * non-empty reply, swaps in a new adapter built from the returned list. The input stays disabled
 * while a send is in flight and is re-enabled and cleared when the call ends, whether it succeeded
 * or failed.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenDisputeChatActivity extends AppCompatActivity {

    private EditText editTextSend;
    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private OpenDisputeChatAdapter openDisputeChatAdapter;
    private OpenDisputeProcessModel model;
    private Call<List<ChatModel>> sendChat;
    /**
     * Order id sent with each message; stays 0 when the intent has no "chat" extra or no "id"
     * extra.
     */
    private int orderId;
    private ArrayList<ChatModel> chatModels = new ArrayList<>();
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_dispute_chat);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(this);

        editTextSend = findViewById(R.id.editTextSend);
        recyclerview = findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        // Stacking from the end keeps the list anchored at the bottom, so the last messages sit
        // next to the input.
        linearLayoutManager.setStackFromEnd(true);

        Intent intent = getIntent();

        if (intent.getParcelableExtra("chat") != null){
            model = intent.getParcelableExtra("chat");
            orderId = intent.getIntExtra("id",0);
            // Status ID 20 disables the input so no message can be typed or sent; any other status
            // enables it.
            if (model.getBuyTypeStatusID() == 20){
                editTextSend.setEnabled(false);
            }else {
                editTextSend.setEnabled(true);
            }
        }

        // Builds the first adapter; it must run before any tap, since the touch listener calls
        // showLog on openDisputeChatAdapter.
        getChat();

        editTextSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touch released on the right-hand (send) drawable
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable; a release at or
                    // beyond the right edge minus its width counts as send, e.g. right 1000 and
                    // width 80 accept x from 920.
                    if(event.getRawX() >= (editTextSend.getRight() - editTextSend.getCompoundDrawables()[2].getBounds().width())) {
                        openDisputeChatAdapter.showLog();
                        // Empty text is not sent but the touch is still consumed; the input is
                        // disabled until the call returns, so a second tap cannot send the same
                        // text again.
                        if (!editTextSend.getText().toString().equals("")){
                            getChatAfterSend(editTextSend.getText().toString());
                            editTextSend.setEnabled(false);
                        }
                        return true;
                    }
                }

                return false;
            }
        });

    }

    /**
     * Sends text for orderId with a JSON content type and a "bearer " token header, then redraws
     * the chat from the server's reply.
     */
    private void getChatAfterSend(String text){
        sendChat = apiEndpoints.sendChat("application/json","bearer "+ sharedPrefs.getUserToken()
                ,orderId,text);
        sendChat.enqueue(new Callback<List<ChatModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<ChatModel>> call, @NonNull Response<List<ChatModel>> response) {
                // Only a 200 reply with at least one message replaces the list; otherwise the
                // messages already shown stay as they were.
                if (response.isSuccessful() && response.code() == 200 && response.body().size() > 0){
                    // A new adapter is built from the returned list rather than appended to, so
                    // the display becomes exactly what the server sent.
                    openDisputeChatAdapter = new OpenDisputeChatAdapter(getApplicationContext(), (ArrayList<ChatModel>) response.body());
                    recyclerview.setLayoutManager(linearLayoutManager);
                    recyclerview.setAdapter(openDisputeChatAdapter);
                }

                // Runs on every response, successful or not, to unlock the input and clear the
                // sent text.
                editTextSend.setEnabled(true);
                editTextSend.setText("");
            }

            @Override
            public void onFailure(@NonNull Call<List<ChatModel>> call, @NonNull Throwable t) {

                // On a network failure the text is cleared too, so the unsent message is not kept
                // in the field.
                editTextSend.setEnabled(true);
                editTextSend.setText("");

            }
        });
    }

    private void getChat(){
        // The cast holds when the chat list came from createTypedArrayList, which builds an
        // ArrayList.
        openDisputeChatAdapter = new OpenDisputeChatAdapter(getApplicationContext(), (ArrayList<ChatModel>) model.getChat());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(openDisputeChatAdapter);
    }

}
