/*
 * Lets the user pick one of two interface languages from a list and applies the choice to the app.
 * onCreate reads the saved language code into the static lang field, then builds a two-row list
 * whose adapter reads that field to tick the current language. A tap comes back through OnClick,
 * which maps the row's label to a code, changes the locale, saves the code and restarts the screen
 * before opening HomeActivity.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ListView;

import com.calbezo.thebigoffapp.Activity.Navigation.HomeActivity;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.ToastUtils;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends AppCompatActivity implements ListSingleChoiceAdapter.ListSingleChoiceAdapterOnClickLister{

    private SharedPrefs sharedPrefs;
    /**
     * Static so that ListSingleChoiceAdapter can read the current code while it binds rows.
     * OnClick saves "def" for the Shqip row and "en" for the English row.
     */
    public static String lang;
    private ListView ch;

    private List<SingleCheckItem> singleCheckItemList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPrefs = SharedPrefs.getSharedPrefs(this);
        // Must run before the adapter is attached, because binding calls equals on lang and a null
        // value would throw.
        loadLocale();

        final String[] lang = {"Shqip", "English"};

        singleCheckItemList = new ArrayList<>();
        singleCheckItemList.add(new SingleCheckItem("Shqip"));
        singleCheckItemList.add(new SingleCheckItem("English"));

        //Add data to list
        RecyclerView recyclerView = findViewById(R.id.language_list);
        ListSingleChoiceAdapter adapter = new
                ListSingleChoiceAdapter(getApplicationContext(),
                singleCheckItemList,
                this);
        recyclerView.setLayoutManager(new
                LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    void loadLocale() {
        lang=sharedPrefs.getLanguage();
    }

    // Change the locale
    public void setLocate(String language) {
        // Sets both the JVM default locale and the base context's resource configuration. It then
        // saves the code so it outlasts a restart, and recreates the activity so its strings
        // reload.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        sharedPrefs.saveLanguage(language);
        recreate();
    }

    @Override
    public void OnClick(SingleCheckItem checkItem) {
        ToastUtils.makeToast(this,checkItem.getText());
        // Rows are matched by their exact label text, so the labels here, the labels in onCreate
        // and the labels in the adapter's bind check must change together.
        if (checkItem.getText().equals("Shqip")) {
            setLocate("def");
            recreate();
            startActivity(new Intent(LanguageActivity.this, HomeActivity.class));
        } else if (checkItem.getText().equals("English")) {
            setLocate("en");
            recreate();
            startActivity(new Intent(LanguageActivity.this, HomeActivity.class));
        }
    }
}
