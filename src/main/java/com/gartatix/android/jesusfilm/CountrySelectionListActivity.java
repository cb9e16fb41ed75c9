/*
 * Base screen for picking a media country from a searchable list backed by a cursor loader.
 * Subclasses supply the query through onCreateLoader(selection, selectionArgs) and call
 * initContentView. initContentView binds the layout, starts the loader unfiltered and builds a
 * CountryData/CountryBinder power adapter, and each search keystroke restarts the same loader with
 * a name LIKE filter. onLoadFinished hands each new cursor to CountryData and, on the first load
 * only, scrolls to the country passed in as "currentSelectedCountry". Tapping a country puts its
 * countryId into the launching intent and finishes with RESULT_OK.
 */
package com.gartatix.android.jesusfilm;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.country.CountryBinder;
import com.gartatix.android.jesusfilm.country.CountryData;
import com.gartatix.android.jesusfilm.country.CountryDataModel;
import com.gartatix.android.jesusfilm.databinding.LanguageSelectionScreenRecyclerViewBinding;
import com.gartatix.android.jesusfilm.videodetails.LanguageSelectionScreenHolder;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.data.DataBindingAdapter;
import com.nextfaze.poweradapters.recyclerview.RecyclerPowerAdapters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CountrySelectionListActivity extends ActivityBase implements LoaderManager.LoaderCallbacks<Cursor>,LoaderObserver {

    private static final Logger logger = LoggerFactory.getLogger(CountrySelectionListActivity.class);

    /**
     * The single loader id used by initLoader and by every restartLoader, so a new search replaces
     * the previous query.
     */
    private static final int LOADER_ID = 0x89;

    /**
     * Checked in onLoadFinished: when true, the delivered cursor is closed and the loader
     * destroyed instead of shown. It is reset to false before each load starts.
     */
    protected boolean cancelled;

    /**
     * Bundle keys that carry the filter from the text watcher into onCreateLoader.
     */
    protected final String COUNTRY_FILTER_SELECTION      = "COUNTRY_FILTER_SELECTION";
    protected final String COUNTRY_FILTER_SELECTION_ARGS = "COUNTRY_FILTER_SELECTION_ARGS";
    /**
     * Makes the jump to the selected country happen once, not on every filtered reload.
     */
    protected boolean scrolledOnFirstLoad = false;

    /**
     * Passed into CountryData when the adapter is built and used for the first-load scroll. It
     * stays null when the intent has no such extra.
     */
    private MediaCountryId currentSelectedCountryId = null;

    protected RecyclerView countriesView;
    private EditText textSearch;

    private PowerAdapter countriesAdapter;
    private CountryData mediaCountryData;
    private CountryBinder mediaCountryBinder;

    ////////////////////////////////////////////////////////////////////////////

    @Override
    public String getFriendlyName() {
        return "Media Country Selection";
    }

    ////////////////////////////////////////////////////////////////////////////

    protected void initContentView(int strId, boolean inhibitInitialFocus) {
        setContentView(R.layout.language_selection_screen_recycler_view);

        // The binding gives the layout a LanguageSelectionScreenHolder whose searchEntered flag is
        // updated as the user types.
        LanguageSelectionScreenRecyclerViewBinding languageSelectionBinding = DataBindingUtil.setContentView(this, R.layout.language_selection_screen_recycler_view);

        LanguageSelectionScreenHolder languageSelectionScreenHolder = new LanguageSelectionScreenHolder();
        languageSelectionBinding.setLanguageSelectionScreen(languageSelectionScreenHolder);

        Toolbar toolbar = findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ImageView clearSearch = findViewById(R.id.search_clear);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which restarts the loader with "%%" and so matches
                // every non-null name.
                textSearch.setText("");
            }
        });

        textSearch = findViewById(R.id.search_view);
        textSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {

                // The adapter is created after this listener is attached, so text set before then
                // starts no query.
                if (countriesAdapter != null) {
                    // Typing "ind" yields the argument "%ind%", which matches any name containing
                    // it. The text is bound as a selection argument, not spliced into the
                    // selection string.
                    String textMatchString  = "%" + c.toString() + "%";
                    String selection        = "name" + " LIKE ?";

                    Bundle b                = new Bundle(2);

                    b.putString(COUNTRY_FILTER_SELECTION, selection);
                    b.putString(COUNTRY_FILTER_SELECTION_ARGS, textMatchString);

                    CountrySelectionListActivity.this.cancelled = false;
                    getSupportLoaderManager().restartLoader(LOADER_ID, b, CountrySelectionListActivity.this);
                }

                // Drives the layout's searchEntered state from whether any text remains.
                languageSelectionScreenHolder.setSearchEntered(textSearch.getText().length() > 0);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing for now.
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do nothing for now.
            }
        });

        // Reset the cancelled flag; a cancelled load is closed in onLoadFinished.
        cancelled = false;

        //Now we create the loader.
        getSupportLoaderManager().initLoader(
            LOADER_ID,
            null,
            CountrySelectionListActivity.this
        );

        // Register the loader with our registry.
        registerLoader(this);

        countriesView = findViewById(android.R.id.list);

        // Extract out the currentSelected parcel from the activity.
        if(getIntent().hasExtra("currentSelectedCountry"))
        {
            // Must be read before createMediaCountryPowerAdapter below, because CountryData takes
            // the selected id when it is constructed.
            currentSelectedCountryId = getIntent().getParcelableExtra("currentSelectedCountry");
        }

        countriesView.setLayoutManager(new LinearLayoutManager(this));

        countriesAdapter = createMediaCountryPowerAdapter();

        countriesView.setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(countriesAdapter));

        // Set the header text.
        final TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(strId);

        // Focus the recycler view.
        if ( !inhibitInitialFocus ) {
            countriesView.requestFocus();
        }
    }

    /**
     * Subclasses build the actual loader. selection and selectionArgs are both null for the
     * unfiltered first load, or "name LIKE ?" with one pattern argument when searching.
     */
    protected abstract Loader<Cursor> onCreateLoader(String selection, String[] selectionArgs);

    /**
     * The click listener reuses the launching intent as the result, so its extras, including
     * "currentSelectedCountry", go back along with "countryId".
     */
    private PowerAdapter createMediaCountryPowerAdapter() {
        mediaCountryBinder = new CountryBinder(
            this,
            new CountryBinder.ClickListener() {
                @Override
                public void onClick(CountryDataModel model) {
                    // Send new media country id back to our activity caller.
                    Intent intent = getIntent();
                    intent.putExtra("countryId", model.getMediaCountry().countryId);
                    setResult(RESULT_OK, intent);

                    // Return back to previous activity.
                    finish();
                }
            }
        );

        mediaCountryData   = new CountryData(
                CountrySelectionListActivity.this,
                currentSelectedCountryId
        );

        return new DataBindingAdapter<>(
                mediaCountryBinder,
                mediaCountryData
        );
    }

    ////////////////////////////////////////////////////////////////////////////
    // Loader callbacks.
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        String selection;
        String[] selectionArgs;

        // Restarts from the search box always pass a bundle. Only the initial initLoader passes
        // null.
        if (bundle != null) {
            selection  = bundle.getString(COUNTRY_FILTER_SELECTION);
            selectionArgs = new String[]{ bundle.getString(COUNTRY_FILTER_SELECTION_ARGS) };
        } else {
            selection = null;
            selectionArgs = null;
        }

        return onCreateLoader(selection, selectionArgs);
    }

    /**
     * Scans the rows in order, parsing each row's "countryId" string with createFromStringFromWeb
     * and comparing it to the wanted id. It returns the first matching row's position, or -1 when
     * nothing matches or either argument is null. For rows 0 to 4 with the match in row 3, it
     * returns 3. getColumnIndexOrThrow throws if the cursor lacks the column.
     */
    private int getSelectedCountryPosition(final Cursor cursor, final MediaCountryId countryId) {
        int selectedCountryPosition = -1;
        if ( countryId == null ||
             cursor == null ) {
            return selectedCountryPosition;
        }

        final String MEDIA_COUNTRY_COLUMN_PARENT_COUNTRY_ID  = "countryId";
        final int    MEDIA_COUNTRY_COLUMN_PARENT_COUNTRY_INDEX
                = cursor.getColumnIndexOrThrow(MEDIA_COUNTRY_COLUMN_PARENT_COUNTRY_ID);

        for( cursor.moveToFirst() ; !cursor.isAfterLast() ; cursor.moveToNext() ) {
            final String          mediaCountryIdString
                    = cursor.getString(MEDIA_COUNTRY_COLUMN_PARENT_COUNTRY_INDEX);
            final MediaCountryId  mediaCountryId
                    = MediaCountryId.createFromStringFromWeb(mediaCountryIdString);
            if ( countryId.equals(mediaCountryId) ) {
                selectedCountryPosition = cursor.getPosition();
                break;
            }
        }

        // The scan leaves the cursor on the match or past the last row, so it is moved back to the
        // first row before returning.
        cursor.moveToFirst();

        return selectedCountryPosition;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Options selector.
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Go back if the arrow was pressed
        switch(item.getItemId()) {
            // The up arrow finishes without setting a result, so the caller gets RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(cancelled) {
            loader.stopLoading();
            cursor.close();
            getLoaderManager().destroyLoader(loader.getId());
            return;
        }

        mediaCountryData.setCursor(cursor);

        if ( !scrolledOnFirstLoad &&
             currentSelectedCountryId != null ) {
            // Scroll to where we want to focus.
            scrolledOnFirstLoad = true;
            // Scrolls so the selected row sits 200px below the top of the list.
            final int selectedCountryPosition
                = getSelectedCountryPosition( cursor , currentSelectedCountryId );
            ( (LinearLayoutManager) countriesView.getLayoutManager() )
                .scrollToPositionWithOffset( selectedCountryPosition , 200 );
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //This is called when the last Cursor provided to onLoadFinished() above is about to be closed.
        mediaCountryData.setCursor(null);
    }
}
