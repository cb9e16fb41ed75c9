/*
 * Shows a searchable list of media languages that the user can pick from, then returns the choice
 * to the launching screen. A CursorLoader queries the language URI for the media component passed
 * in the intent, or for all media components if none was passed. Each search edit restarts the
 * same loader with a LIKE filter on name and nameNative. Every loaded cursor goes to
 * MediaLanguageSelectionData, which the DataBindingAdapter renders through
 * MediaLanguageSelectionBinder. Picking a row puts "mediaLanguageId" into the launching intent,
 * sets RESULT_OK and finishes; an optional first row returns
 * MediaLanguagePreferences.DEFAULT_LANGUAGE_ID instead.
 */
package com.gartatix.android.jesusfilm.language.selector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.LoaderObserver;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.databinding.LanguageSelectionScreenRecyclerViewBinding;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;
import com.gartatix.android.jesusfilm.videodetails.LanguageSelectionScreenHolder;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.data.DataBindingAdapter;
import com.nextfaze.poweradapters.recyclerview.RecyclerPowerAdapters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaLanguageSelectionActivity extends ActivityBase implements LoaderManager.LoaderCallbacks<Cursor>, LoaderObserver {
    private final static Logger logger = LoggerFactory.getLogger(MediaLanguageSelectionActivity.class);
    /**
     * initLoader and restartLoader share this one id, so each search replaces the previous query
     * rather than running beside it.
     */
    private final int LOADER_ID = 1;
    private MediaLanguageSelectionBinder mediaLanguageSelectionBinder;
    private PowerAdapter languageSelectionAdapter;
    /**
     * Bundle key for the WHERE clause that onTextChanged builds and onCreateLoader reads back.
     */
    protected final String LANGUAGE_FILTER_SELECTION = "LANGUAGE_FILTER_SELECTION";
    /**
     * Bundle key for the single LIKE pattern; onCreateLoader copies it into both selection
     * arguments.
     */
    protected final String LANGUAGE_FILTER_SELECTION_ARGS = "LANGUAGE_FILTER_SELECTION_ARGS";
    private MediaLanguageSelectionData readingLanguageSelectionData;
    /**
     * Read from the "currentSelectedLanguage" extra before the data object is built, so that
     * object and the first-load scroll both see it.
     */
    MediaLanguageId currentSelectedLanguageId = null;
    protected RecyclerView languageSelectionView;
    private EditText textSearch;
    /**
     * When true, onLoadFinished closes the incoming cursor and destroys the loader instead of
     * showing it; it is reset to false before every initLoader and restartLoader call.
     */
    protected boolean cancelled;
    /**
     * Keeps the scroll to the current language to the first load only, so later search results do
     * not jump the list.
     */
    protected boolean scrolledOnFirstLoad = false;
    /**
     * True when a "default language" row sits at adapter position 0, which shifts every cursor row
     * down by one.
     */
    private boolean defaultLanguageRowPrepended = false;
    /**
     * Pushes the current online state into the list data on each connectivity broadcast; it is
     * registered only between onResume and onPause.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaLanguageSelectionBinder != null && context != null) {
                readingLanguageSelectionData.hasInternet(JfmUtil.isOnline(context));
            }
        }
    };

    /**
     * Passing -1 for the title means no "txtTitle" extra is added, so onCreate falls back to
     * R.string.language_for_media.
     */
    public static Intent createIntent(Context context, @Nullable MediaComponentId currentMediaComponentId, @Nullable MediaLanguageId currentSelectedLanguageId, ScreenInfo screenInfo){
        return createIntent(context, currentMediaComponentId, currentSelectedLanguageId, -1, screenInfo);
    }

    /**
     * Defaults isDefaultLanguageVisible to true, which leaves out the prepended default-language
     * row.
     */
    public static Intent createIntent(Context context, @Nullable MediaComponentId currentMediaComponentId, @Nullable MediaLanguageId currentSelectedLanguageId, @StringRes int resId,  ScreenInfo screenInfo){
        return createIntent(context, currentMediaComponentId, currentSelectedLanguageId, resId, true, screenInfo);
    }

    /**
     * Extras are added only when non-null (or not -1 for the title), and onCreate treats each
     * missing one as its default. Passing false for isDefaultLanguageVisible makes
     * createLanguageSelectionPowerAdapter prepend the default-language row.
     */
    public static Intent createIntent(Context context, @Nullable MediaComponentId currentMediaComponentId, @Nullable MediaLanguageId currentSelectedLanguageId, @StringRes int resId, boolean isDefaultLanguageVisible, ScreenInfo screenInfo){
        Intent intent = new Intent(context, MediaLanguageSelectionActivity.class);
        if(currentMediaComponentId!=null)
            intent.putExtra("mediaComponentId", currentMediaComponentId);
        if(currentSelectedLanguageId!=null)
            intent.putExtra("currentSelectedLanguage", currentSelectedLanguageId);
        if(resId!=-1)
            intent.putExtra("txtTitle", resId);
        intent.putExtra("isDefaultLanguage", isDefaultLanguageVisible);
        ActivityBase.bindActivityScreenInfo(intent, screenInfo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always keeps search focus; the visibility flag from the intent decides whether the
        // default row is prepended.
        initContentView(getIntent().getIntExtra("txtTitle", R.string.language_for_media), true, true,
                getIntent().getBooleanExtra("isDefaultLanguage", true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // screen is in the foreground.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    protected void initContentView(@StringRes int titleResId, boolean includeDefaultLanguage, boolean keepSearchFocus, boolean isDefaultLanguage) {
        setContentView(R.layout.language_selection_screen_recycler_view);
        // bind activity layout for language selection screen
        LanguageSelectionScreenRecyclerViewBinding binding = DataBindingUtil.setContentView(this, R.layout.language_selection_screen_recycler_view);
        LanguageSelectionScreenHolder languageSelectionScreen = new LanguageSelectionScreenHolder();
        binding.setLanguageSelectionScreen(languageSelectionScreen);
        setSupportActionBar((Toolbar) findViewById(R.id.search_toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ImageView searchClear = findViewById(R.id.search_clear);
        // Emptying the text fires onTextChanged, which restarts the loader with the pattern "%%"
        // and so lists every row again.
        searchClear.setOnClickListener(v-> textSearch.setText(""));

        textSearch = findViewById(R.id.search_view);
        textSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int lengthBefore, int lengthAfter) {

                // The watcher is attached before the adapter is created further down, so text
                // changes that come before that point do not start a query.
                if (languageSelectionAdapter != null) {
                    // Wraps the input for a substring match; for example, typing "fr" gives the
                    // pattern "%fr%", which matches "French" in either name column.
                    String filtered = "%" + text.toString() + "%";

                    Bundle loaderArguments = new Bundle(2);
                    loaderArguments.putString(LANGUAGE_FILTER_SELECTION, "(name LIKE ? OR nameNative LIKE ?)");
                    loaderArguments.putString(LANGUAGE_FILTER_SELECTION_ARGS, filtered);

                    // restart the loader
                    cancelled = false;
                    // Restarting drops the old cursor and calls onCreateLoader again with the new
                    // filter bundle.
                    getSupportLoaderManager().restartLoader(LOADER_ID, loaderArguments, MediaLanguageSelectionActivity.this);
                }

                // Reads the field rather than the callback text, and sets the holder's search flag
                // that the data-bound layout observes.
                boolean searchEntered = textSearch.getText().length() > 0;
                languageSelectionScreen.setSearchEntered(searchEntered);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cancelled = false;
        // Null arguments make onCreateLoader build an unfiltered query for the first load.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        registerLoader(this);

        languageSelectionView = (RecyclerView) findViewById(android.R.id.list);

        // optional parameters can prove which selection they currently have
        if(getIntent().hasExtra("currentSelectedLanguage")) {
            // Must run before createLanguageSelectionPowerAdapter, which passes this id into
            // MediaLanguageSelectionData.
            currentSelectedLanguageId = getIntent().getParcelableExtra("currentSelectedLanguage");
        }

        // RecyclerView
        languageSelectionView.setLayoutManager(new LinearLayoutManager(this));

        TextView headerTextView = (TextView) findViewById(R.id.txtHeader);
        headerTextView.setText(titleResId);
        // This call also creates mediaLanguageSelectionBinder, so it has to come before the click
        // listener below is set on the binder.
        languageSelectionAdapter = createLanguageSelectionPowerAdapter(isDefaultLanguage);

        // bind to language selection adapter
        languageSelectionView.setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(languageSelectionAdapter));

        // set focus to recyclerview unless the search view should keep it
        if (!keepSearchFocus)
            languageSelectionView.requestFocus();

        // the ultimate selection/dismissal action we take when an item is selected
        mediaLanguageSelectionBinder.setOnLanguageClickListenter(selection -> {
            // If the view or the selection is missing, the activity finishes without setting a
            // result, so the caller gets Activity's default RESULT_CANCELED.
            if(languageSelectionView!=null && selection != null) {
                // Reuses the launching intent, so extras such as "mediaComponentId" go back to the
                // caller along with the chosen id.
                Intent resultIntent = getIntent();
                resultIntent.putExtra("mediaLanguageId", selection.getMediaLanguage().mediaLanguageId);

                MediaLanguageSelectionActivity.this.setResult(RESULT_OK, resultIntent);
            }
            MediaLanguageSelectionActivity.this.finish();
        });
    }

    /**
     * Builds the binder and the data object, joins them in a DataBindingAdapter, and prepends a
     * default-language row only when the flag is false.
     */
    private PowerAdapter createLanguageSelectionPowerAdapter(boolean isDefaultLanguage) {
        // initiate reading language selection powerAdapter
        mediaLanguageSelectionBinder = new MediaLanguageSelectionBinder(this, selection -> {
            Intent resultIntent = getIntent();
            resultIntent.putExtra("mediaLanguageId", selection.getMediaLanguage().mediaLanguageId);

            MediaLanguageSelectionActivity.this.setResult(RESULT_OK, resultIntent);
            MediaLanguageSelectionActivity.this.finish();
        }, getScreenInfo());

        readingLanguageSelectionData = new MediaLanguageSelectionData(this, currentSelectedLanguageId);
        // then pass that  powerAdapter into the base powerAdapter with the data
        PowerAdapter languageSelectionAdapter =  new DataBindingAdapter<>(mediaLanguageSelectionBinder, readingLanguageSelectionData);
        // Recorded so onLoadFinished can add one to cursor positions when it scrolls to the
        // selected language.
        defaultLanguageRowPrepended = !isDefaultLanguage;
        if (!isDefaultLanguage) {
            return languageSelectionAdapter.prepend(parent -> {
                // Reuses the single preview item layout; the play button is made INVISIBLE rather
                // than GONE, so the row keeps the same spacing as the others.
                View languagePreviewSingle = LayoutInflater.from(MediaLanguageSelectionActivity.this).inflate(R.layout.language_preview_list_item_single, null);
                ImageView playButton = languagePreviewSingle.findViewById(R.id.button_play);
                playButton.setVisibility(View.INVISIBLE);
                TextView languageText = languagePreviewSingle.findViewById(R.id.text_language);
                languageText.setText(R.string.default_listening_language);
                languagePreviewSingle.setOnClickListener(v -> {
                    Intent resultIntent = getIntent();
                    // This is the id that MediaLanguagePreferences treats as "no saved
                    // preference"; it then picks a media language from the app's reading language.
                    resultIntent.putExtra("mediaLanguageId", MediaLanguagePreferences.DEFAULT_LANGUAGE_ID);

                    MediaLanguageSelectionActivity.this.setResult(RESULT_OK, resultIntent);
                    MediaLanguageSelectionActivity.this.finish();
                });
                return languagePreviewSingle;
            });
        } else {
            return languageSelectionAdapter;
        }
    }

    /**
     * @param cursor containing data model to find position of currently selected MediaLanguage
     * @param currentlySelectedLanguageId
     * @return position of currentlySelectedLanguageId in loaded results
     */
    private int getSelectedLanguagePosition(@Nullable Cursor cursor, @Nullable MediaLanguageId currentlySelectedLanguageId) {
        // Scans from the first row and stops at the first matching id. It returns -1 for null
        // input, an empty cursor or no match; for example, a match in the third row returns 2.
        int selectedMediaLanguagePosition = -1;
        if (currentlySelectedLanguageId==null || cursor==null) {
            return selectedMediaLanguagePosition;
        }
        final int mediaLanguageIdColumn = cursor.getColumnIndexOrThrow("mediaLanguageId");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int mediaLanguageIntId = cursor.getInt(mediaLanguageIdColumn);
            // The column holds an int, so it is wrapped with the same factory before comparing
            // with equals.
            MediaLanguageId iteratorMediaLanguageId =  MediaLanguageId.createFromStringFromWeb(mediaLanguageIntId);
            if (currentlySelectedLanguageId.equals(iteratorMediaLanguageId)) {
                selectedMediaLanguagePosition = cursor.getPosition();
                break;
            }
            cursor.moveToNext();
        }
        // Rewinds the cursor so that later readers of the shared cursor start from the first row.
        cursor.moveToFirst();
        return selectedMediaLanguagePosition;
    }

    // intercepts back arrow click from title bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops any language audio preview that is playing once the screen is no longer visible.
        mediaLanguageSelectionBinder.stopCurrentAudioPreview();
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // A cancelled load's cursor is closed here and never given to the data, and its loader is
        // destroyed.
        if (cancelled) {
            loader.stopLoading();
            if (cursor != null) {
                cursor.close();
            }

            getSupportLoaderManager().destroyLoader(loader.getId());
            return;
        }
        // Every non-cancelled result, filtered or not, replaces the cursor the list shows.
        readingLanguageSelectionData.setCursor(cursor);
        if (!scrolledOnFirstLoad && currentSelectedLanguageId != null) {
            scrolledOnFirstLoad = true;
            int selectedLanguagePosition = getSelectedLanguagePosition(cursor, currentSelectedLanguageId);
            // Only a real match is shifted past the default row; for example, cursor row 4 becomes
            // adapter position 5, while -1 stays -1.
            if (selectedLanguagePosition >= 0 && defaultLanguageRowPrepended) {
                selectedLanguagePosition++;
            }
            // scroll to position to give the user context on the active language selection
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) languageSelectionView.getLayoutManager();
            // The 200 pixel offset places the selected row below the top edge instead of flush
            // against it.
            linearLayoutManager.scrollToPositionWithOffset(selectedLanguagePosition, 200);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // With null args, from the first initLoader call, both stay null and the query returns
        // every language.
        String where = null;
        String[] selectionArgs = null;
        if (args != null) {
            where = args.getString(LANGUAGE_FILTER_SELECTION);
            // The WHERE clause has two ? placeholders, one for name and one for nameNative, so the
            // same pattern fills both.
            selectionArgs = new String[2];
            selectionArgs[0] = args.getString(LANGUAGE_FILTER_SELECTION_ARGS);
            selectionArgs[1] = selectionArgs[0];
        }
        return onCreateLoader(where, selectionArgs);
    }

    protected final Loader<Cursor> onCreateLoader(final String where, final String[] selectionArgs) {
        // A media component passed in the intent limits the list to that component's languages;
        // without one, the general language URI is used.
        MediaComponentId mediaComponentId = getIntent().getParcelableExtra("mediaComponentId");
        final Uri mediaComponentUri;
        if(mediaComponentId!=null)
            mediaComponentUri = DratevanContract.getMediaComponentLanguageUri(mediaComponentId);
        else
            mediaComponentUri = DratevanContract.getMediaComponentLanguageUri();

        if (mediaComponentUri != null) {
            return new CursorLoader(this, mediaComponentUri, null, where, selectionArgs, null);
        }

        // Returns no loader when the contract yields no URI.
        return null;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Drops the reference to the cursor the loader is releasing, so the list stops reading
        // from it.
        readingLanguageSelectionData.setCursor(null);
    }

    @Override
    public String getFriendlyName() {
        return "Media Language Selection";
    }

    @Override
    public void onLoaderShouldCancel() {
    }
}
