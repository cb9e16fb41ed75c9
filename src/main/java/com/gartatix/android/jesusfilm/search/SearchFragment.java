/*
 * Runs a search screen: a SearchView in the options menu holds the query, and submitting it
 * records the query through a content provider call and restarts four cursor loaders. Loader 147
 * reads search history; loaders 144, 145 and 146 read country, language and title results, each
 * capped by mapItemCap. The cursors feed data objects that sit inside one chained PowerAdapter on
 * a RecyclerView. Each result section shows a header, rows, a "see more" footer and a divider. The
 * history list appears only while all three result sections are empty.
 */
package com.gartatix.android.jesusfilm.search;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.LoaderObserver;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.browse.selector.MediaComponentSelectionBinder;
import com.gartatix.android.jesusfilm.browse.selector.MediaComponentSelectionData;
import com.gartatix.android.jesusfilm.country.CountryBinder;
import com.gartatix.android.jesusfilm.country.CountryData;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;
import com.gartatix.android.jesusfilm.language.selector.MediaLanguageSelectionBinder;
import com.gartatix.android.jesusfilm.language.selector.MediaLanguageSelectionData;
import com.gartatix.common.Util;
import com.nextfaze.poweradapters.Condition;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.ValueCondition;
import com.nextfaze.poweradapters.ViewFactory;
import com.nextfaze.poweradapters.data.DataBindingAdapter;
import com.nextfaze.poweradapters.data.DataConditions;
import com.nextfaze.poweradapters.recyclerview.RecyclerPowerAdapters;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as the loader callback for every loader id it starts, and as a LoaderObserver so that a
 * cancel request can make onLoadFinished drop late results.
 */
public final class SearchFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>, LoaderObserver {
    private static final Logger logger = LoggerFactory.getLogger(SearchFragment.class);
    /**
     * Bundle key under which onSaveInstanceState stores the SearchView text and onActivityCreated
     * reads it back.
     */
    private static final String KEY_SEARCH_TEXT = "com.gartatix.android.jesusfilm.search.SearchActivity.searchText";

    /**
     * Number of rows each result section asks for until its footer is tapped; initItemCap writes
     * it for all three section loaders.
     */
    private static final int COLLAPSED_RESOURCE_LIMIT_SIZE = 3;
    /**
     * Current query text: set to "" in onCreate, then possibly replaced by saved state or a
     * "txtKeyword" argument, and updated on every keystroke by the query listener.
     */
    private String searchText;
    /**
     * Read once in the constructor; its mediaLanguageId goes into every result URI built in
     * onCreateLoader.
     */
    private MediaLanguage defaultMediaLanguage;
    private ContentResolver contentResolver;
    // Loader id -> maximum number of results: 144 countries, 145 languages, 146 titles
    private Map<Integer, Integer> mapItemCap;
    /**
     * Set by onLoaderShouldCancel and cleared by onStart and restartLoaders; while true,
     * onLoadFinished closes incoming cursors and destroys their loaders instead of showing them.
     */
    protected boolean cancelled;

    private CountryBinder binderCountry;
    private CountryData dataCountry;
    private MediaLanguageSelectionBinder binderLanguage;
    private MediaLanguageSelectionData dataLanguage;
    private MediaComponentSelectionBinder binderComponent;
    private MediaComponentSelectionData dataComponent;
    private RecentsBinder<RecentsViewHolder> binderRecents;
    private RecentsData<RecentsViewHolder> dataRecents;
    private PowerAdapter searchPowerAdapter;
    private RecyclerView searchResultsView;
    /**
     * Controls the "no search results" header above the history list; it starts false and is set
     * true once a load finishes with a non-empty query.
     */
    private ValueCondition hasSearchedCondition;
    private SearchView searchView;
    /**
     * Total section sizes reported in cursor extras, not the row counts of the cursors; headers
     * display them, and footer clicks copy them into mapItemCap.
     */
    private int numCountries;
    private int numLanguages;
    private int numComponents;
    private MaterialProgressBar materialProgressBar;
    /**
     * Header and footer views are captured only when their view factories inflate them, so they
     * stay null until then and onLoadFinished checks before updating the text.
     */
    private TextView headerCountries;
    private TextView footerCountries;
    private TextView headerLanguages;
    private TextView footerLanguages;
    private TextView headerComponents;
    private TextView footerComponents;
    private View noSearchResultsNoInternet;
    private SearchFragmentListener callback;

    public SearchFragment() {
        defaultMediaLanguage = MediaLanguagePreferences.getInstance().getLanguage();
    }

    /**
     * Registered in onResume and unregistered in onPause; on each connectivity broadcast it passes
     * the current online state to the language section data.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (dataLanguage != null && context != null) {
                dataLanguage.hasInternet(JfmUtil.isOnline(context));
            }
        }
    };

    @Override
    public void onLoaderShouldCancel() {
        cancelled = true;
    }

    /**
     * Navigation callbacks the host activity must implement; onAttach casts the context to this
     * type.
     */
    public interface SearchFragmentListener {
        void openVideoDetails(MediaComponentId contentId, MediaLanguage mediaLanguage, MediaCountryId countryId, ScreenInfo screenInfo, String downloadSizes);

        void openLanguageDetails(MediaLanguageId languageId, MediaCountryId countryId, ScreenInfo mediaLanguage);

        void openCountryDetails(MediaCountryId countryId, ScreenInfo screenInfo);

        void openMap();

        void openBrowse();
    }

    /**
     * Builds the fragment with a "Search" ScreenInfo and no "txtKeyword" argument, so the query
     * starts empty unless a caller adds one to the arguments.
     */
    public static SearchFragment createFragment() {
        Bundle arguments = new Bundle();
        bindFragmentScreenInfo(arguments, new ScreenInfo("Search", null, null, true));
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Hides the media route item and opens the search field expanded; closing the field goes back
     * through the activity instead of collapsing it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.media_route_menu_item).setVisible(false);

        MenuItem menuSearch = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuSearch.getActionView();
        searchView.setOnSearchClickListener(null);
        searchView.setIconified(false);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return true;
            }
        });

        // A "txtKeyword" argument, when present, replaces whatever searchText held before. The
        // query is then put in the field with submit false, so no search runs from here.
        Bundle args = getArguments();
        if (args != null) {
            String str = args.getString("txtKeyword");
            if (str != null) {
                searchText = str;
            }
        }
        if (searchText != null && !searchText.isEmpty()) {
            searchView.setQuery(searchText, false);
        }
        // A keystroke only stores the text; returning false leaves the SearchView's default
        // handling in place. Only a submit starts a search, and it reads the text already stored
        // by the change callback.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                initiateSearch();
                hideSoftKeyboard(searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                return false;
            }
        });
    }

    /**
     * Sets all three section caps back to 3. It runs on create and on every new search, so a
     * section expanded for the last query is collapsed again for the next one.
     */
    private void initItemCap() {
        mapItemCap = new HashMap<>();
        mapItemCap.put(144, COLLAPSED_RESOURCE_LIMIT_SIZE);
        mapItemCap.put(145, COLLAPSED_RESOURCE_LIMIT_SIZE);
        mapItemCap.put(146, COLLAPSED_RESOURCE_LIMIT_SIZE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(KEY_SEARCH_TEXT);
        }
    }

    /**
     * Saves the text shown in the SearchView rather than the searchText field; nothing is stored
     * when the menu has not created the view yet.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (searchView != null && searchView.getQuery() != null) {
            outState.putString(KEY_SEARCH_TEXT, searchView.getQuery().toString());
        }
    }

    /**
     * searchText is reset here, before onActivityCreated restores any saved query. The caps must
     * exist before any loader runs, because onCreateLoader unboxes mapItemCap.get(id).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = "";
        initItemCap();
        contentResolver = getContext().getContentResolver();
    }

    /**
     * Inflates the result list and the no-internet panel; the panel's two buttons open the system
     * wireless and Wi-Fi settings screens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        materialProgressBar = view.findViewById(R.id.material_progress_bar);
        searchResultsView = view.findViewById(R.id.search_results);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        searchResultsView.setLayoutManager(linearLayoutManager);

        noSearchResultsNoInternet = view.findViewById(R.id.no_search_results_no_internet);

        searchPowerAdapter = createSearchPowerAdapter();
        searchResultsView.setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(searchPowerAdapter));

        TextView btnSettings = view.findViewById(R.id.btn_network_settings);
        TextView btnWifiSettings = view.findViewById(R.id.btn_wifi_settings);
        btnSettings.setOnClickListener(view1 -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        btnWifiSettings.setOnClickListener(view12 -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        return view;
    }

    /**
     * Each result section is built as header, rows, "see more" footer, then divider. The header
     * and divider show while the section has rows. The footer shows only while the loaded rows are
     * fewer than the reported total. Example: the total is 10 countries and the cap is 3, so the
     * cursor has 3 rows and 3 < 10 shows the footer. Tapping it sets cap 144 to 10 and reloads
     * that section; then 10 < 10 is false, so the footer hides.
     */
    private PowerAdapter createSearchPowerAdapter() {
        binderCountry = new CountryBinder(getContext(), vm -> openCountryDetails(vm.getMediaCountry().countryId));
        dataCountry = new CountryData(getContext());

        PowerAdapter adapterSearchResultsCountry = new DataBindingAdapter<>(binderCountry, dataCountry);

        // The header text uses numCountries at inflation time; later counts reach the view through
        // the headerCountries field in onLoadFinished.
        PowerAdapter headerAdapterCountry = PowerAdapter.asAdapter(parent -> {
            View header = getLayoutInflater().inflate(R.layout.search_header, parent, false);
            headerCountries = header.findViewById(R.id.section_header);
            headerCountries.setText(Util.getString(getContext(), R.string.search_countries, numCountries));
            return header;
        });

        Condition hasSearchResultsCondition = DataConditions.isNotEmpty(dataCountry);
        PowerAdapter countriesHeaderAdapter = headerAdapterCountry.showOnlyWhile(hasSearchResultsCondition);

        adapterSearchResultsCountry = adapterSearchResultsCountry.prepend(countriesHeaderAdapter);
        // The variable is reused for the footer view factory; the header adapter was already
        // prepended above.
        countriesHeaderAdapter = PowerAdapter.asAdapter(parent -> {
            View header = getLayoutInflater().inflate(R.layout.search_footer, parent, false);
            footerCountries = header.findViewById(R.id.search_footer);

            // Raises the country cap to the full reported total before expandSection reloads only
            // that section's loader.
            footerCountries.setOnClickListener(v -> {
                mapItemCap.put(144, numCountries);
                expandSection("mediaCountry");
            });

            return header;
        });

        Condition hasSeeMoreFooterCondition = hasSearchResultsCondition.and(DataConditions.isNotEmpty(dataCountry)
                .and(DataConditions.data(dataCountry, input -> (input.size() < numCountries))));

        PowerAdapter footerCountry = countriesHeaderAdapter.showOnlyWhile(hasSeeMoreFooterCondition);

        adapterSearchResultsCountry = adapterSearchResultsCountry.append(footerCountry);

        PowerAdapter countryEndLine = PowerAdapter.asAdapter(R.layout.navigation_layout_horizontal_divider).showOnlyWhile(hasSearchResultsCondition);

        adapterSearchResultsCountry = adapterSearchResultsCountry.append(countryEndLine);

        // Tapping a language opens its details with the language's primary country.
        binderLanguage = new MediaLanguageSelectionBinder(getContext(), languageMvo -> openLanguageDetails(languageMvo.getMediaLanguage().mediaLanguageId, languageMvo.getMediaLanguage().primaryCountryId), getScreenInfo());
        dataLanguage = new MediaLanguageSelectionData(getContext());

        PowerAdapter adapterSearchResultsLanguage = new DataBindingAdapter<>(binderLanguage, dataLanguage);

        PowerAdapter headerAdapterLanguages = PowerAdapter.asAdapter(parent -> {
            View header = getLayoutInflater().inflate(R.layout.search_header, parent, false);
            headerLanguages = header.findViewById(R.id.section_header);
            headerLanguages.setText(Util.getString(getContext(), R.string.search_languages, numLanguages));
            return header;
        });

        Condition hasSearchResultsLanguage = DataConditions.isNotEmpty(dataLanguage);
        PowerAdapter languagesHeaderAdapter = headerAdapterLanguages.showOnlyWhile(hasSearchResultsLanguage);

        adapterSearchResultsLanguage = adapterSearchResultsLanguage.prepend(languagesHeaderAdapter);
        languagesHeaderAdapter = PowerAdapter.asAdapter(parent -> {
            View header = getLayoutInflater().inflate(R.layout.search_footer, parent, false);
            footerLanguages = header.findViewById(R.id.search_footer);

            footerLanguages.setOnClickListener(v -> {
                mapItemCap.put(145, numLanguages);
                expandSection("mediaLanguage");
            });

            return header;
        });

        Condition hasSeeMoreFooterLanguage = hasSearchResultsLanguage.and(DataConditions.isNotEmpty(dataLanguage)
                .and(DataConditions.data(dataLanguage, input -> (input.size() < numLanguages))));

        PowerAdapter footerLanguage = languagesHeaderAdapter.showOnlyWhile(hasSeeMoreFooterLanguage);

        adapterSearchResultsLanguage = adapterSearchResultsLanguage.append(footerLanguage);

        PowerAdapter languageEndLine = PowerAdapter.asAdapter(R.layout.navigation_layout_horizontal_divider).showOnlyWhile(hasSearchResultsLanguage);

        adapterSearchResultsLanguage = adapterSearchResultsLanguage.append(languageEndLine);

        // Tapping a title opens video details through openMedia, using the next ScreenInfo.
        binderComponent = new MediaComponentSelectionBinder(getContext(), vm -> openMedia(vm.getMediaComponent().mediaComponentId, getNextScreenInfo()));
        dataComponent = new MediaComponentSelectionData(getContext());

        PowerAdapter adapterSearchResultsComponent = new DataBindingAdapter<>(binderComponent, dataComponent);

        PowerAdapter headerAdapterComponent = PowerAdapter.asAdapter(parent -> {
            View header = getLayoutInflater().inflate(R.layout.search_header, parent, false);
            headerComponents = header.findViewById(R.id.section_header);
            headerComponents.setText(Util.getString(getContext(), R.string.search_titles, numComponents));
            return header;
        });

        Condition hasSearchResultsComponent = DataConditions.isNotEmpty(dataComponent);
        PowerAdapter componentsHeaderAdapter = headerAdapterComponent.showOnlyWhile(hasSearchResultsComponent);

        adapterSearchResultsComponent = adapterSearchResultsComponent.prepend(componentsHeaderAdapter);

        componentsHeaderAdapter = PowerAdapter.asAdapter(parent -> {
            View header = getLayoutInflater().inflate(R.layout.search_footer, parent, false);
            footerComponents = header.findViewById(R.id.search_footer);

            footerComponents.setOnClickListener(v -> {
                mapItemCap.put(146, numComponents);
                expandSection("mediaComponent");
            });

            return header;
        });

        Condition hasSeeMoreFooterComponent = hasSearchResultsComponent.and(DataConditions.isNotEmpty(dataComponent)
                .and(DataConditions.data(dataComponent, input -> (input.size() < numComponents))));

        PowerAdapter footerComponent = componentsHeaderAdapter.showOnlyWhile(hasSeeMoreFooterComponent);
        adapterSearchResultsComponent = adapterSearchResultsComponent.append(footerComponent);

        PowerAdapter componentEndLine = PowerAdapter.asAdapter(R.layout.navigation_layout_horizontal_divider).showOnlyWhile(hasSearchResultsComponent);

        adapterSearchResultsComponent = adapterSearchResultsComponent.append(componentEndLine);

        //Recents components
        dataRecents = new RecentsData(getContext());
        // Tapping a history entry sets it as the query with submit true. The change callback first
        // stores the text in searchText, and the submit callback then runs initiateSearch with
        // that text.
        binderRecents = new RecentsBinder<>(getContext(), vm -> {
            if (searchView != null) {
                searchView.setQuery(vm.getQuery(), true);
            }
        });

        PowerAdapter adapterRecents = new DataBindingAdapter<>(binderRecents, dataRecents);

        ViewFactory headerAdapterRecents = parent -> {
            View header = getLayoutInflater().inflate(R.layout.search_header, parent, false);
            TextView noSearchResults = header.findViewById(R.id.section_header);
            noSearchResults.setText(R.string.no_search_results);
            return header;
        };

        // The "no search results" header above the history stays hidden until a search has
        // completed with a non-empty query.
        hasSearchedCondition = new ValueCondition(false);
        PowerAdapter headerRecentsToShow = PowerAdapter.asAdapter(headerAdapterRecents).showOnlyWhile(hasSearchedCondition);
        adapterRecents = adapterRecents.prepend(headerRecentsToShow);

        // The padding item is prepended in front of the history adapter, so the block reads:
        // padding, optional header, then history rows.
        PowerAdapter recentsTopPadding = PowerAdapter.asAdapter(R.layout.list_item_recent_top_padding);
        recentsTopPadding = adapterRecents.prepend(recentsTopPadding);

        // The history block is visible only while the country, language and title sections are all
        // empty. Any section with results hides it.
        Condition hideRecentsCondition = hasSearchResultsLanguage.not()
                .and(hasSearchResultsCondition.not())
                .and(hasSearchResultsComponent.not());

        PowerAdapter historyAdapterSearchResults = recentsTopPadding.showOnlyWhile(hideRecentsCondition);

        // Top-to-bottom order in the list is countries, languages, titles, then history.
        return adapterSearchResultsCountry
                .append(adapterSearchResultsLanguage)
                .append(adapterSearchResultsComponent)
                .append(historyAdapterSearchResults);
    }

    /**
     * Fails fast with ClassCastException when the host activity does not implement
     * SearchFragmentListener, because every open call goes through callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            callback = (SearchFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BrowseFragmentListener");
        }
    }

    /**
     * Re-runs the search for a non-empty query each time the fragment starts, which also records
     * that query in history again.
     */
    @Override
    public void onStart() {
        super.onStart();
        cancelled = false;
        if (searchText != null && !searchText.isEmpty()) {
            initiateSearch();
        }
    }

    /**
     * Stops any language audio preview playing from a result row before the fragment stops.
     */
    @Override
    public void onStop() {
        if (binderLanguage != null) {
            binderLanguage.stopCurrentAudioPreview();
        }
        super.onStop();
        hideSoftKeyboard(searchView);
    }

    /**
     * Opens video details with only the component id and ScreenInfo; language, country and
     * download sizes are passed as null.
     */
    public void openMedia(MediaComponentId contentId, ScreenInfo screenInfo) {
        callback.openVideoDetails(contentId, null, null, screenInfo, null);
    }

    public void openLanguageDetails(MediaLanguageId languageId, MediaCountryId countryId) {
        callback.openLanguageDetails(languageId, countryId, getNextScreenInfo());
    }

    public void openCountryDetails(MediaCountryId countryId) {
        callback.openCountryDetails(countryId, getNextScreenInfo());
    }

    /**
     * Reloads all four loaders on every resume and starts listening for connectivity changes until
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        restartLoaders();
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Needs onCreateView to have run, since the progress bar and list views are used directly. It
     * resets the caps, stores the query with the provider's "searchHistory" call, and then
     * reloads, so the history loader can include the new entry. Connectivity is checked after the
     * loaders start. It only chooses whether the result list or the no-internet panel is visible.
     */
    private void initiateSearch() {
        materialProgressBar.setVisibility(View.VISIBLE);
        initItemCap();

        Bundle arg = new Bundle();
        if (searchText == null) {
            searchText = "";
        }
        arg.putString("searchQuery", searchText);

        contentResolver.call(JfmContract.getSearchHistoryUri(), "searchHistory", null, arg);

        restartLoaders();
        hideSoftKeyboard(searchView);
        if (searchView != null) {
            searchView.clearFocus();
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isConnected) {
            searchResultsView.setVisibility(View.VISIBLE);
            noSearchResultsNoInternet.setVisibility(View.GONE);
        } else {
            searchResultsView.setVisibility(View.GONE);
            noSearchResultsNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress bar and reloads just the one section loader whose cap the footer click
     * raised; the other sections keep their cursors.
     */
    public void expandSection(String mediaType) {
        materialProgressBar.setVisibility(View.VISIBLE);
        if (mediaType.equals("mediaCountry")) {
            restartLoader(144);
        }

        if (mediaType.equals("mediaLanguage")) {
            restartLoader(145);
        }

        if (mediaType.equals("mediaComponent")) {
            restartLoader(146);
        }
    }

    /**
     * restartLoader drops any existing loader with this id and calls onCreateLoader again, so the
     * new loader reads the current searchText and cap.
     */
    private void restartLoader(int loaderId) {
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    /**
     * Clears the cancel flag first; otherwise results from these fresh loads would be discarded in
     * onLoadFinished.
     */
    private void restartLoaders() {
        cancelled = false;
        restartLoader(147);
        restartLoader(144);
        restartLoader(145);
        restartLoader(146);
    }

    /**
     * A null searchText becomes "" here so the URI builder never gets null. Id 147 queries the
     * history URI directly. Ids 144 to 146 choose the section method name and build a resource URI
     * from the query, the default language id, that method and the section's current cap. Only ids
     * 144 to 147 are started in this class.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (searchText == null) {
            searchText = "";
        }

        registerLoader(this);

        // 147 loads the search history, the others load one section of search results
        if (id == 147) {
            return new CursorLoader(getActivity(), JfmContract.getSearchHistoryUri(), null, null, null, null);
        } else {
            String method = null;
            if (id == 144) {
                method = "mediaCountry";
            } else if (id == 145) {
                method = "mediaLanguage";
            } else if (id == 146) {
                method = "mediaComponent";
            }

            // Unboxing would throw if the id had no entry; initItemCap puts all three section ids
            // before any loader starts.
            int limit = mapItemCap.get(id);
            return new CursorLoader(getActivity(), DratevanContract.getResourceUri(searchText, defaultMediaLanguage.mediaLanguageId, method, limit), null, null, null, null);
        }
    }

    /**
     * When cancelled, the cursor is closed and the loader destroyed, but only while the fragment
     * is still attached to an activity. Otherwise the cursor goes to the data object for its
     * loader id, and the section total is refreshed in the header. The progress bar hides after
     * any single loader finishes, even if others are still loading.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (cancelled) {
            loader.stopLoading();
            if (data != null) {
                data.close();
            }

            if (getActivity() != null) {
                getLoaderManager().destroyLoader(loader.getId());
            }
        } else {
            if (loader.getId() == 147) {
                dataRecents.setCursor(data);
            }
            if (loader.getId() == 144) {
                numCountries = getResourceCount(data, "mediaCountry");
                dataCountry.setCursor(data);
                if (headerCountries != null) {
                    headerCountries.setText(Util.getString(getContext(), R.string.search_countries, numCountries));
                }
            }
            // Stops a playing audio preview before the language rows are replaced, since the row
            // playing it may no longer exist.
            if (loader.getId() == 145) {
                if (binderLanguage != null) {
                    binderLanguage.stopCurrentAudioPreview();
                }
                numLanguages = getResourceCount(data, "mediaLanguage");
                dataLanguage.setCursor(data);
                if (headerLanguages != null) {
                    headerLanguages.setText(Util.getString(getContext(), R.string.search_languages, numLanguages));
                }
            }
            if (loader.getId() == 146) {
                numComponents = getResourceCount(data, "mediaComponent");
                dataComponent.setCursor(data);
                if (headerComponents != null) {
                    headerComponents.setText(Util.getString(getContext(), R.string.search_titles, numComponents));
                }
            }
            // Results count as a completed search only for a non-empty query, so an empty field
            // never shows the "no search results" header.
            if (!searchText.isEmpty()) {
                hasSearchedCondition.set(true);
            }
        }
        materialProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks the cursor for extras by calling respond with null. It expects a serializable HashMap
     * under "resourceSectionSizes", keyed by section name. Example: a map of mediaCountry to 12
     * returns 12, while the cursor itself may hold only 3 rows. A null cursor counts as 0.
     */
    private int getResourceCount(Cursor data, String mediaType) {
        if (data != null) {
            return (int) ((HashMap) data.respond(null).getSerializable("resourceSectionSizes")).get(mediaType);
        } else {
            return 0;
        }
    }

    /**
     * Reuses onLoadFinished with a null cursor, so the section or history list empties and its
     * count becomes 0. With cancelled set, nothing is closed and the loader is destroyed.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.onLoadFinished(loader, null);
    }

    /**
     * Label this screen reports as its name.
     */
    @Override
    public String getFriendlyName() {
        return "Search";
    }
}
