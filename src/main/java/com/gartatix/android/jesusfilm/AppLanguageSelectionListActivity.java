/*
 * Shows a searchable list of app UI languages handed in by the caller and returns the chosen one
 * as an activity result. createIntent packs the candidate LocaleHolder list and the current
 * LocaleHolder into extras. onCreate reads them back, gives them to a LanguageUIAdapter and wires
 * the search box to that adapter's filter. Tapping a row writes the row's Locale into the
 * launching intent under the same key and finishes, so the caller reads a Locale, not a
 * LocaleHolder, from the result.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatix.common.language.ReadingLanguageSwitcher.LocaleHolder;

import java.util.ArrayList;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AppLanguageSelectionListActivity extends ActivityBase {

    private static final Logger logger = LoggerFactory.getLogger(AppLanguageSelectionListActivity.class);

    ////////////////////////////////////////////////////////////////////////////

    public static final String EXTRA_LOCALES = "locales",
                              EXTRA_LOCALE   = "locale";

    ////////////////////////////////////////////////////////////////////////////

    private EditText textSearch;
    private ImageView btnClear;

    private ListView listView;

    /**
     * Stays null when the intent has no locale list, which makes the search box and the list do
     * nothing.
     */
    private LanguageUIAdapter adapter;

    ////////////////////////////////////////////////////////////////////////////

    static public Intent createIntent(Context context, ArrayList<LocaleHolder> localeList, LocaleHolder currentLocale, ScreenInfo prevScreenInfo) {
        // Both values travel as Serializable extras and are cast back in onCreate, so LocaleHolder
        // must stay serializable. The previous screen's info is bound to the same intent.
        Intent intent = new Intent(context, AppLanguageSelectionListActivity.class);

        intent.putExtra(EXTRA_LOCALES, localeList);
        intent.putExtra(EXTRA_LOCALE,  currentLocale);

        bindActivityScreenInfo(intent, prevScreenInfo);

        return intent;
    }

    ////////////////////////////////////////////////////////////////////////////

    @Override
    public String getFriendlyName() {
        return "App Language Selection";
    }

    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.language_selection_screen_list);

        Toolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Setup the search text view.
        textSearch = findViewById(R.id.search_view);
        // Each keystroke filters the adapter again with the full current text. The null check
        // covers typing when no list was passed.
        textSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        btnClear = findViewById(R.id.search_clear);
        // Clearing the text fires the watcher above with an empty string, which resets the filter.
        btnClear.setOnClickListener((v) -> textSearch.setText(""));


        // Set the header text.
        final TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.language_for_ui);

        // Get the list of possible languages we got passed.
        // We then setup the locale list in our custom adapter.
        ArrayList<LocaleHolder> localeList = (ArrayList<LocaleHolder>)getIntent().getSerializableExtra(EXTRA_LOCALES);

        // If we have a value for the default or selected Locale we setup.
        LocaleHolder selectedLocale = (LocaleHolder)getIntent().getSerializableExtra(EXTRA_LOCALE);

        // Create the adapter using the list of LocaleHolders and the LocaleHolder that is selected.
        if(localeList != null) {
            adapter = new LanguageUIAdapter(this, localeList, selectedLocale);

            // Connect adapter to the list view.
            listView = findViewById(android.R.id.list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    //Grab the locale from the list.
                    LocaleHolder holder = (LocaleHolder)listView.getItemAtPosition(position);

                    // A holder without a Locale sets no result, so the caller sees RESULT_CANCELED
                    // while the screen still closes.
                    Locale locale = holder.getLocale();
                    if(locale != null) {
                        // The launching intent is reused as the result, so it still holds
                        // EXTRA_LOCALES. Only EXTRA_LOCALE is overwritten.
                        Intent intent = getIntent();

                        // Put the selected locale into the result.
                        intent.putExtra(EXTRA_LOCALE, locale);

                        // Set result and return.
                        setResult(RESULT_OK, intent);
                    }

                    // Return back to previous activity.
                    finish();
                }
            });
        } else {
            // Without a list the screen stays open, shows nothing and sets no result.
            logger.error("Error no valid query. locales is null");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
