/*
 * Collects suggestion text and picked photos, then sends both through the system share chooser.
 * uploadImageSuggestion opens a content picker that allows several images. onActivityResult
 * gathers the returned URIs into uriList, swaps the placeholder for the horizontal list and gives
 * that list to ImageUploadAdapter. The send button rejects blank text. It then builds ACTION_SEND
 * for text alone, or ACTION_SEND_MULTIPLE with the photo URIs and read permission.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.Refund.ImageUploadAdapter;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

/**
 * A suggestion with up to five photos. The server has no call for suggestions, so the text and
 * photos are handed to an app the user picks (for example e-mail).
 */
public class Suggestion extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to pick out the photo picker's result.
     */
    private static final int REQUEST_CODE = 5;
    /**
     * Static because ImageUploadAdapter ("suggestion") shows the placeholder again and hides the
     * list when the last photo is removed.
     */
    public static ImageView uploadSuggestion;
    public static RecyclerView recyclerView;
    private EditText suggestion_text;
    private Button suggestion_send;
    /**
     * Shared with the adapter, so a photo removed there is gone here too.
     */
    private ArrayList<Uri> uriList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        uploadSuggestion = findViewById(R.id.upload_suggestion);
        recyclerView = findViewById(R.id.suggestion_images);
        suggestion_text = findViewById(R.id.suggestion_text);
        suggestion_send = findViewById(R.id.suggestion_send);
        // Horizontal and not reversed, so photos line up left to right in the order returned.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        suggestion_send.setOnClickListener(v -> {
            // Whitespace-only text counts as empty. The error shows on the field and nothing is
            // sent.
            if (suggestion_text.getText().toString().trim().equals("")) {
                suggestion_text.setError(getString(R.string.profile_suggestion_empty));
                return;
            }
            // Text alone uses single-item ACTION_SEND; with photos, ACTION_SEND_MULTIPLE lets
            // EXTRA_STREAM carry a list.
            Intent sendIntent = new Intent(uriList.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.profile_suggestion_title));
            sendIntent.putExtra(Intent.EXTRA_TEXT, suggestion_text.getText().toString());
            if (uriList.isEmpty()) {
                sendIntent.setType("text/plain");
            } else {
                // At most five photos, as the adapter shows.
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uriList.subList(0, Math.min(5, uriList.size()))));
                sendIntent.setType("image/*");
                // Lets the receiving app read the content URIs this activity got from the picker.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The chooser is shown on each send, even if the user has set a default app.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.profile_suggestion_send)));
        });
    }

    /**
     * Called from the layout, hence the View parameter. EXTRA_ALLOW_MULTIPLE lets pickers that
     * support it return several images.
     */
    public void uploadImageSuggestion(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser title is a fixed string, not a resource.
        startActivityForResult(Intent.createChooser(intent, "Zgjedh Foton"), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A multi-select returns ClipData; a single pick arrives through getData.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // A new pick replaces the earlier photos rather than adding to them.
            uriList = new ArrayList<>();
            if (data.getClipData() != null) {
                // For example, three photos picked give three ClipData items and three URIs, in
                // the order returned.
                for (int i = 0; i < data.getClipData().getItemCount(); i++)
                    uriList.add(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uriList.add(data.getData());
            }
            // An empty result leaves the placeholder and list as they were.
            if (!uriList.isEmpty()) {
                uploadSuggestion.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new ImageUploadAdapter(getApplicationContext(), uriList, "suggestion"));
            }
        }
    }
}
