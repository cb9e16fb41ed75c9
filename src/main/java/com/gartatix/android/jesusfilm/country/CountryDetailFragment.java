/*
 * Shows one country's languages: a header with the country's flag, name and language count, then a
 * list of its languages loaded through a CursorLoader and shown by
 * CountryHeaderAndLanguageAdapter. The country arrives as a parcelable argument set by
 * createFragment. The adapter is created in onCreate, and onCreateView attaches it and starts
 * loader 115. The sort order picked in the sort dialog is saved across recreation and passed to
 * the loader, which is restarted whenever an option is picked. A cancelled flag, set through
 * onLoaderShouldCancel, makes onLoadFinished discard a result instead of showing it. Taps on a
 * language go to the host activity through CountryDetailFragmentListener.
 */
package com.gartatix.android.jesusfilm.country;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.LoaderObserver;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaCountry;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.language.LanguagePreviewAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A fragment representing a single Country detail screen.
 */

public final class CountryDetailFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>, LoaderObserver {

    private static final Logger logger = LoggerFactory.getLogger(CountryDetailFragment.class);

    private MediaCountry mediaCountry;

    private static final String SORT_ORDER_KEY = "sort_order_key";
    /**
     * Both orders are SQL ORDER BY clauses passed straight to the CursorLoader; the default is
     * speaker count, highest first.
     */
    private final String sortByCountryName = "name ASC";
    private final String sortBySpeakerCount = "MediaCountryLinksSpoken.speakerCount DESC";
    private String languagesSortOrder;

    private CountryHeaderAndLanguageAdapter adapterLanguages;

    /**
     * Set by onLoaderShouldCancel and cleared in onCreateView, in onStart and after a new sort is
     * picked; while it is true, finished loads are closed rather than shown.
     */
    private boolean cancelled;

    /**
     * The activity listening for language selections
     */
    private CountryDetailFragmentListener callback = null;

    /**
     * Opens the tapped language for this country and passes the ScreenInfo for the next screen; it
     * relies on onAttach having set callback.
     */
    private LanguagePreviewAdapter.OnClickListenerInterface languageClickedHandler = new LanguagePreviewAdapter.OnClickListenerInterface() {
        @Override
        public void onClick(View view, MediaLanguageId mediaLanguageId) {
            callback.openLanguageDetails(mediaLanguageId, CountryDetailFragment.this.mediaCountry.countryId, getNextScreenInfo());
        }
    };

    @Override
    public void onLoaderShouldCancel() {
        this.cancelled = true;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CountryDetailFragment() {
    }

    /**
     * Creates an instance of this fragment with the given arguments.
     *
     * @param mediaCountry the country to display
     * @param screenInfo    the current ScreenInfo instance
     * @return the fragment instance
     */
    public static CountryDetailFragment createFragment(MediaCountry mediaCountry, ScreenInfo screenInfo) {
        // The country travels as a parcelable argument so the system can recreate the fragment
        // with the same country.
        Bundle bundle = new Bundle();
        bundle.putParcelable("mediaCountry", mediaCountry);
        bindFragmentScreenInfo(bundle, screenInfo);

        CountryDetailFragment fragment = new CountryDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The default is set first and then overridden by any order saved in onSaveInstanceState,
        // so a restored fragment keeps the user's choice.
        languagesSortOrder = sortBySpeakerCount;
        if (bundle == null) {
            logger.error("Extras are null.");
        } else {
            mediaCountry = bundle.getParcelable("mediaCountry");
        }

        if (savedInstanceState != null) {
            languagesSortOrder = savedInstanceState.getString(SORT_ORDER_KEY, languagesSortOrder);
        }
        // Built with a null cursor; rows appear only after onLoadFinished swaps the loaded cursor
        // in.
        adapterLanguages = new CountryHeaderAndLanguageAdapter(getActivity(), null, mediaCountry, null, getScreenInfo());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_country_detail, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.languages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                            @Override
                            public boolean shouldHideDivider(int position, RecyclerView parent) {
                                return position == 0; // Hide the first divider, as the section header cursor adapter has it's own header.
                            }
                        })
                        .margin(getResources().getDimensionPixelSize(R.dimen.country_details_divider_padding), 0)
                        .color(ContextCompat.getColor(getContext(), R.color.JfmBlack900_12))
                        .build());
        recyclerView.setAdapter(adapterLanguages);
        adapterLanguages.setOnLanguageClickListener(languageClickedHandler);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar toolbar = activity.getSupportActionBar();
        if (toolbar != null) toolbar.setTitle(R.string.country);

        //build the languages list
        this.cancelled = false;

        // Clearing cancelled just before starting the load keeps an earlier cancellation from
        // discarding this result. initLoader reuses a loader that survived recreation, and the id
        // must match the one in restartLoader so that a sort change replaces this same loader.
        getLoaderManager().initLoader(115, null, this);

        // Passes this fragment, as a LoaderObserver, to registerLoader; onLoaderShouldCancel is
        // its callback.
        registerLoader(this);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sort, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(SORT_ORDER_KEY, languagesSortOrder);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort_by) {
            // Maps the current order to a dialog position: speaker count is 0 and anything else is
            // 1, the same mapping the click handler below uses in reverse.
            int selected = (languagesSortOrder.equals(sortBySpeakerCount)) ? 0 : 1;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sort_by);
            builder.setSingleChoiceItems(R.array.country_sort_options, selected, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        languagesSortOrder = sortBySpeakerCount;
                    } else {
                        languagesSortOrder = sortByCountryName;
                    }
                    // Clears cancelled and restarts the loader so the list is queried again with
                    // the new ORDER BY; without the restart the old cursor would stay on screen.
                    CountryDetailFragment.this.cancelled = false;
                    getLoaderManager().restartLoader(115, null, CountryDetailFragment.this);
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh start clears any cancellation made while the fragment was stopped, so the next
        // finished load is shown.
        cancelled = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a playing language preview when the fragment leaves the screen.
        if (adapterLanguages != null)
            adapterLanguages.stopCurrentAudioPreview();
    }

    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Activities containing this fragment must implement its callbacks.
        try {
            // The host activity must implement CountryDetailFragmentListener; otherwise attaching
            // fails at once with a ClassCastException instead of later on the first tap.
            callback = (CountryDetailFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement BrowseFragmentListener");
        }
    }

    /**
     * Queries the languages of the shown country. mediaLanguageId is aliased to _id, the column
     * cursor adapters conventionally use as the row id, and languagesSortOrder supplies the ORDER
     * BY.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns a new CursorLoader
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                DratevanContract.getMediaLanguagesUri(mediaCountry.countryId),
                new String[]{
                        "mediaLanguageId AS _id",
                        "name",
                        "audioPreviewUrl",
                        "nameNative",
                        "mediaLanguageId"
                },
                null,
                null,
                languagesSortOrder
        );

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A cancelled load is dropped: loading stops, the cursor is closed because the adapter
        // never takes it, and the loader is destroyed only while an activity is attached.
        if (cancelled) {
            loader.stopLoading();
            cursor.close();
            Activity activity = getActivity();
            if (activity != null) {
                getLoaderManager().destroyLoader(loader.getId());
            }
        } else {
            // Shows the loaded languages under the country header.
            adapterLanguages.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor when the loader releases its data, so the
        // list never reads a closed cursor.
        adapterLanguages.swapCursor(null);
    }

    @Override
    public String getFriendlyName() {
        return "Country Details";
    }

    public interface CountryDetailFragmentListener {
        void openLanguageDetails(MediaLanguageId mediaLanguageId, MediaCountryId mediaCountryId, ScreenInfo screenInfo);
    }
}
