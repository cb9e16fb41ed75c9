/*
 * Base activity for a searchable list of media languages, from which the user picks one to hand
 * back to the caller. initContentView sets up the toolbar, the search field, the RecyclerView with
 * its LanguageSelectionAdapter, and the cursor loader. Subclasses supply the actual Loader through
 * the abstract onCreateLoader(selection, args). Each change to the search text restarts the loader
 * with a LIKE filter, and onLoadFinished swaps the new cursor into the adapter. It scrolls to the
 * caller's current language only on the first load. Tapping a row puts the chosen id on the intent
 * as the result and finishes the activity.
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

import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.databinding.LanguageSelectionScreenRecyclerViewBinding;
import com.gartatix.android.jesusfilm.language.LanguagePreviewAdapter;
import com.gartatix.android.jesusfilm.videodetails.LanguageSelectionAdapter;
import com.gartatix.android.jesusfilm.videodetails.LanguageSelectionScreenHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class LanguageSelectionListActivity extends ActivityBase implements LoaderManager.LoaderCallbacks<Cursor>, LoaderObserver {
    private static final Logger logger = LoggerFactory.getLogger(LanguageSelectionListActivity.class);
    /**
     * Language passed in by the caller under "currentSelectedLanguage". It stays null when that
     * extra is absent, and then no first-load scroll happens.
     */
    MediaLanguageId currentSelectedLanguageId = null;
    protected RecyclerView languagesView;
    private LanguagePreviewAdapter adapter;
    private EditText textSearch;
    /**
     * When true, onLoadFinished discards the delivered cursor instead of showing it. It is reset
     * to false before every initLoader or restartLoader call made here.
     */
    protected boolean cancelled;
    /**
     * Parameters: title is a string resource shown in the header, downloadable is passed to the
     * adapter, and hideFocus set to true skips requesting focus on the list.
     */
    protected void initContentView(int title, boolean downloadable, boolean hideFocus) {
        setContentView(R.layout.language_selection_screen_recycler_view);
        final LanguageSelectionScreenRecyclerViewBinding binding = DataBindingUtil.setContentView(this, R.layout.language_selection_screen_recycler_view);
        final LanguageSelectionScreenHolder languageSelectionScreenHolder = new LanguageSelectionScreenHolder();
        binding.setLanguageSelectionScreen(languageSelectionScreenHolder);

        Toolbar mToolBar = (Toolbar)findViewById(R.id.search_toolbar);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ImageView clearSearchButton = (ImageView)findViewById(R.id.search_clear);
        clearSearchButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which reloads with the pattern "%%", so
                // every language matches again.
                textSearch.setText("");
            }
        });

        textSearch = (EditText) findViewById(R.id.search_view);
        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is attached before the adapter is built further down. Text changes
                // that arrive before then skip the reload but still update setSearchEntered.
                if (adapter != null) {

                    // Wraps the typed text for a substring match. Typing "fr" gives "%fr%", which
                    // onCreateLoader binds to both placeholders, so a row matches on either its
                    // name or its native name.
                    String searchText = "%" + s.toString() + "%" ;
                    Bundle args = new Bundle(2);
                    args.putString(LANGUAGE_FILTER_SELECTION, "(name LIKE ? OR nameNative LIKE ?)");
                    args.putString(LANGUAGE_FILTER_SELECTION_ARGS, searchText);

                    cancelled = false;
                    getSupportLoaderManager().restartLoader(LOADER_ID, args, LanguageSelectionListActivity.this);
                }
                languageSelectionScreenHolder.setSearchEntered(textSearch.getText().length() > 0);
            }
        });

        cancelled = false;
        // First load with null args, so onCreateLoader passes a null selection and null arguments
        // to the subclass.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        registerLoader(this);

        languagesView = (RecyclerView)findViewById(android.R.id.list);
        if (getIntent().hasExtra("currentSelectedLanguage")) {
            currentSelectedLanguageId = (MediaLanguageId) getIntent().getParcelableExtra("currentSelectedLanguage");
        }

        languagesView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LanguageSelectionAdapter(
                this,
                null,
                downloadable,
                currentSelectedLanguageId,
                getScreenInfo());

        // The field is typed as LanguagePreviewAdapter, but setAdapter needs the concrete
        // RecyclerView adapter, so it is cast back.
        languagesView.setAdapter((LanguageSelectionAdapter)adapter);
        adapter.setOnLanguageClickListener(new LanguagePreviewAdapter.OnClickListenerInterface() {
            @Override
            public void onClick(View view, MediaLanguageId id) {
                if (languagesView != null && id != null) {
                    // Reuses the launching intent as the result, so the caller gets back its own
                    // extras plus mediaLanguageId.
                    Intent output = getIntent();
                    output.putExtra("mediaLanguageId", id);
                    setResult(RESULT_OK, output);
                }
                // finish runs even when id is null. In that case no result is set here, and the
                // caller sees whatever was set before, which is RESULT_CANCELED by default.
                finish();
            }
        });
        TextView titleView = (TextView)findViewById(R.id.txtHeader);
        titleView.setText(title);
        if (!hideFocus) {
            languagesView.requestFocus();
        }
    }

    /**
     * Scans every row, turning the int mediaLanguageId column into a MediaLanguageId and comparing
     * it with the selected one. Returns the row index of the first match, or -1 when there is no
     * match or either argument is null.
     */
    private int getSelectedLanguagePosition(Cursor cursor, MediaLanguageId selectedLanguageId) {
        int position = -1;

        if(selectedLanguageId != null && cursor != null) {
            int colIdx = cursor.getColumnIndexOrThrow("mediaLanguageId");
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                MediaLanguageId languageIdAtCurrentPosition = MediaLanguageId.createFromStringFromWeb(cursor.getInt(colIdx));
                if(selectedLanguageId.equals(languageIdAtCurrentPosition)) {
                    position = cursor.getPosition();
                    break;
                }
                cursor.moveToNext();
            }
            // Rewinds after the scan, so the cursor is left on its first row whether or not a
            // match was found.
            cursor.moveToFirst();
        }

        return  position;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any language audio preview still playing when the screen is no longer visible.
        adapter.stopCurrentAudioPreview();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // args is null for the initial load. For a search, the single pattern is copied into both
        // positional arguments, one for each ? in the selection.
        if(args != null) {
            selection = args.getString(LANGUAGE_FILTER_SELECTION);
            String arg = args.getString(LANGUAGE_FILTER_SELECTION_ARGS);
            selectionArgs = new String[2];
            selectionArgs[0] = arg;
            selectionArgs[1] = arg;
        }

        return onCreateLoader(selection, selectionArgs);
    }

    /**
     * Builds the subclass's cursor loader. selection and args are both null for the unfiltered
     * list.
     */
    abstract protected Loader<Cursor> onCreateLoader(String selection, String[] args);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A cancelled load is thrown away: the cursor is closed and the loader with this id is
        // destroyed instead of being shown.
        if (cancelled) {
            loader.stopLoading();
            data.close();
            getLoaderManager().destroyLoader(loader.getId());
        } else {
            adapter.swapCursor(data);
            // Runs once per activity instance, so later search results keep the user's scroll
            // position. The offset of 200 is in pixels from the top of the list.
            if(!scrolledOnFirstLoad && currentSelectedLanguageId != null) {
                scrolledOnFirstLoad = true;
                int currentSelectedLanguagePosition = getSelectedLanguagePosition(data, currentSelectedLanguageId);
                LinearLayoutManager llm = (LinearLayoutManager)languagesView.getLayoutManager();
                llm.scrollToPositionWithOffset(currentSelectedLanguagePosition, 200);
            }
        }
    }

    protected boolean scrolledOnFirstLoad = false;

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the old cursor before the loader releases it.
        adapter.swapCursor(null);
    }

    private final int LOADER_ID = 1;
    /**
     * Bundle keys used to carry the search selection and its pattern from onTextChanged to
     * onCreateLoader.
     */
    protected final String LANGUAGE_FILTER_SELECTION = "LANGUAGE_FILTER_SELECTION";
    protected final String LANGUAGE_FILTER_SELECTION_ARGS = "LANGUAGE_FILTER_SELECTION_ARGS";
}
