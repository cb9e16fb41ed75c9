/*
 * Lists media grouped either by video or by language under a "download all" header row, and shows
 * each entry's download state. Three cursor loaders feed it. Two media loaders, one per SortMode,
 * each fill their own DataList, and a ValueCondition shows only the adapter for the current mode.
 * The downloads loader builds a map keyed by component and language, and updateDownloads merges
 * that map into both lists and rewrites the header. onCreate must run before onCreateView, because
 * the lists, map, condition and preferences it creates are used by the adapters and by every
 * loader callback.
 */
package com.gartatix.android.jesusfilm.wifibox;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.LoaderObserver;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.download.Download;
import com.gartatix.android.jesusfilm.poweradapters.DataList;
import com.gartatix.android.jesusfilm.videodetails.VideoDetailsFragment;
import com.gartatix.android.jesusfilm.wifibox.poweradapter.WifiboxItemBinder;
import com.gartatix.android.jesusfilm.wifibox.poweradapter.WifiboxItemData;
import com.gartatix.android.jesusfilm.wifibox.poweradapter.WifiboxItemDecoration;
import com.gartatix.android.jesusfilm.wifibox.poweradapter.WifiboxSubItemData;
import com.gartatix.common.Util;
import com.gartatix.common.download.DownloadStatus;
import com.nextfaze.poweradapters.Condition;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.ValueCondition;
import com.nextfaze.poweradapters.ViewFactory;
import com.nextfaze.poweradapters.data.DataBindingAdapter;
import com.nextfaze.poweradapters.recyclerview.RecyclerPowerAdapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the callback for all three of its loaders, and as the LoaderObserver through which its
 * pending results can be discarded.
 */
public class WifiboxFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>, LoaderObserver {

    private static final Logger logger = LoggerFactory.getLogger(WifiboxFragment.class);

    /**
     * Each loader id routes one query through onCreateLoader, onLoadFinished and onLoaderReset, so
     * the three values must stay distinct.
     */
    private final static int LOADER_ID_MEDIA_COMPONENT_BY_LANGUAGE = 148;
    private final static int LOADER_ID_MEDIA_COMPONENT_BY_TITLE = 149;
    private final static int LOADER_ID_DOWNLOADS = 150;

    /**
     * Picks both the media query passed to DratevanContract and the key into itemsBy, so each mode
     * keeps its own grouped list.
     */
    public enum SortMode {
        LANGUAGE, TITLE
    }

    /**
     * Binds a ScreenInfo into the arguments; getScreenInfo later passes it along with every
     * download request.
     */
    public static final WifiboxFragment createFragment(@NonNull final Context context)
    {
        final Bundle args = new Bundle();
        final ScreenInfo screenInfo = new ScreenInfo("WifiBox", "None", "WifiBox", true);
        bindFragmentScreenInfo(args, screenInfo);

        WifiboxFragment fragment = new WifiboxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header's views are assigned only when the header view factory first runs, so code that
     * touches them must first check that btnDownloadAll is non-null.
     */
    private View downloadAllView;
    private RelativeLayout btnDownloadAll;
    /**
     * Sum of sub-item download sizes from whichever media loader finished last; updateDownloads
     * formats it for the header.
     */
    private long totalDownloadSize;
    private TextView txtDownloadAllPrimary;
    private TextView txtDownloadAllSecondary;
    private TintingImageView imgDownloadAll;

    /**
     * Holds one list per SortMode. Both are filled independently, so switching modes only flips a
     * condition and needs no reload.
     */
    private Map<SortMode, DataList<WifiboxItemData>> itemsBy;
    /**
     * Keyed by getMediaDownloadKey. It is replaced as a whole on each downloads result, so entries
     * that vanish from the cursor also vanish here.
     */
    private Map<String, Download> mapDownloads;

    /**
     * True while the title list is shown; the language adapter is shown on its negation.
     */
    private ValueCondition conditionSortByTitle;

    private SortMode sortMode;
    private SharedPreferences prefs;
    /**
     * Remembered so that a re-created header view restores the icon and enabled state that
     * updateDownloads last chose.
     */
    private boolean showDownloadAllIcon;

    /**
     * Cached header texts, reapplied when the header view is created again.
     */
    private String strDownloadAllPrimary;
    private String strDownloadAllSecondary;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.wifibox_content);
        setHasOptionsMenu(true);
        // Preferences must exist before updateSortMode runs, since it writes the chosen mode back.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        showDownloadAllIcon = true;

        // Created before updateSortMode, which sets its value.
        conditionSortByTitle = new ValueCondition(false);
        updateSortMode(prefs.getBoolean("pref_wifibox_sort_by_title", false) ? SortMode.TITLE : SortMode.LANGUAGE);
        mapDownloads = new HashMap<>();

        itemsBy = new HashMap<>();
        itemsBy.put(SortMode.LANGUAGE, new DataList<WifiboxItemData>());
        itemsBy.put(SortMode.TITLE, new DataList<WifiboxItemData>());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.sort_wifibox, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Switching modes also resets collapsing in the newly shown list: its first group is
        // expanded and the rest are collapsed.
        if (item.getItemId() == R.id.action_sort_by_language)
        {
            updateSortMode(SortMode.LANGUAGE);
            resetCollapse();
            return true;
        }
        else if (item.getItemId() == R.id.action_sort_by_title)
        {
            updateSortMode(SortMode.TITLE);
            resetCollapse();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview, container, false);

        final PowerAdapter adapter = createAdapter(inflater);
        final RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(adapter));

        // Clears a cancellation left from an earlier view, so results from the restarted loaders
        // are accepted again.
        loadCancelled = false;
        registerLoader(this);
        // restartLoader discards any earlier results for these ids, so every newly created view
        // gets fresh cursors for both lists and the downloads.
        getLoaderManager().restartLoader(LOADER_ID_MEDIA_COMPONENT_BY_LANGUAGE, null, this);
        getLoaderManager().restartLoader(LOADER_ID_MEDIA_COMPONENT_BY_TITLE, null, this);
        getLoaderManager().restartLoader(LOADER_ID_DOWNLOADS, null, this);

        return view;
    }

    /**
     * Puts the header first, so it always sits at position 0; sectionCallback subtracts one for
     * it. Both mode adapters follow, but only one is visible at a time.
     */
    public PowerAdapter createAdapter(LayoutInflater inflater)
    {
        ViewFactory vfDownloadAll = new ViewFactory() {

            @Override
            public View createView(@NonNull final ViewGroup container) {
                final LayoutInflater inflater = getLayoutInflater();
                downloadAllView = inflater.inflate(R.layout.wifibox_item_download_all, container, false);
                txtDownloadAllPrimary = (TextView) downloadAllView.findViewById(R.id.txt_primary);
                txtDownloadAllSecondary = (TextView) downloadAllView.findViewById(R.id.txt_secondary);
                imgDownloadAll = (TintingImageView) downloadAllView.findViewById(R.id.ic_download);
                btnDownloadAll = (RelativeLayout) downloadAllView.findViewById(R.id.btn_download_all);
                btnDownloadAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadAll();
                    }
                });

                // The primary string stays null until a header has been populated once, and the
                // secondary until a media list has loaded; until then the layout's own text and
                // icon state show.
                if(strDownloadAllSecondary != null)
                    txtDownloadAllSecondary.setText(strDownloadAllSecondary);
                if(strDownloadAllPrimary != null) {
                    txtDownloadAllPrimary.setText(strDownloadAllPrimary);

                    imgDownloadAll.setVisibility(showDownloadAllIcon ? View.VISIBLE : View.INVISIBLE);
                    btnDownloadAll.setEnabled(showDownloadAllIcon);
                }

                return downloadAllView;
            }
        };

        return PowerAdapter.concat(PowerAdapter.asAdapter(vfDownloadAll),
                this.createAdapter(SortMode.TITLE),
                this.createAdapter(SortMode.LANGUAGE));
    }

    /**
     * Each call gets its own binder. A click on a sub-item's download starts that single video.
     */
    public PowerAdapter createAdapter(SortMode sortMode)
    {
        final WifiboxItemBinder binder = new WifiboxItemBinder(getContext(), new WifiboxItemBinder.ClickListener() {
            @Override
            public void onClickDownload(@NonNull WifiboxSubItemData subItemData) {
                WifiboxFragment.this.download(subItemData);
            }
        });

        DataBindingAdapter<WifiboxItemData> adapter = new DataBindingAdapter<>(binder, itemsBy.get(sortMode));

        // The TITLE adapter shows while the condition is true and the LANGUAGE adapter while it is
        // false, so exactly one of them is visible.
        Condition condition = sortMode == SortMode.TITLE ? conditionSortByTitle : conditionSortByTitle.not();

        return adapter.showOnlyWhile(condition);
    }

    /**
     * Setting the condition swaps the visible adapter immediately, and the choice is stored for
     * the next onCreate.
     */
    private void updateSortMode(SortMode sortMode)
    {
        this.sortMode = sortMode;

        boolean sortByTitle = sortMode == SortMode.TITLE;
        conditionSortByTitle.set(sortByTitle);

        prefs.edit().putBoolean("pref_wifibox_sort_by_title", sortByTitle).apply();
    }

    /**
     * Positions here count the header at 0, so group data is looked up one place lower in the
     * current mode's list.
     */
    private WifiboxItemDecoration.SectionCallback sectionCallback = new WifiboxItemDecoration.SectionCallback() {
        @Override
        public boolean isSection(int position) {
            return true;
        }

        @Override
        public WifiboxItemData getItemData(int adjustedPosition) {
            // Returns null for the header or a position past the end; for example,
            // adjustedPosition 3 maps to items.get(2).
            final DataList<WifiboxItemData> items = itemsBy.get(sortMode);
            // Position 0 is the "download all" header
            return adjustedPosition >= 1 && items.size() > adjustedPosition - 1 ? items.get(adjustedPosition - 1) : null;
        }

        @Override
        public void clickDownload(int adjustedPosition) {
            final WifiboxItemData data = getItemData(adjustedPosition);
            WifiboxFragment.this.download(data.getSubItems());
        }

        @Override
        public void clickCollapse(int adjustedPosition)
        {
            final WifiboxItemData data = getItemData(adjustedPosition);
            data.toggleCollapsed();
            // Invalidating the list makes the adapter rebind, so the toggled group redraws with
            // its sub-items shown or hidden.
            itemsBy.get(sortMode).invalidate();
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;

        if(id == LOADER_ID_MEDIA_COMPONENT_BY_LANGUAGE)
            uri = DratevanContract.getWifiBoxMediaComponentUri(SortMode.LANGUAGE);

        if(id == LOADER_ID_MEDIA_COMPONENT_BY_TITLE)
            uri = DratevanContract.getWifiBoxMediaComponentUri(SortMode.TITLE);

        if(id == LOADER_ID_DOWNLOADS)
            uri = JfmContract.getDownloadsUri();

        if(uri != null) {
            final Context context = getContext();
            return new CursorLoader(context, uri, null, null, null, null);
        }
        else return null;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor)
    {
        // Once cancellation has been signalled, results are dropped: the cursor is closed, and the
        // loader is destroyed if the fragment is still attached, so it does not deliver again.
        if(loadCancelled)
        {
            loader.stopLoading();
            cursor.close();

            if(getActivity() != null)
                getLoaderManager().destroyLoader(loader.getId());

            return;
        }

        if (!cursor.isClosed()) {
            if(loader.getId() == LOADER_ID_DOWNLOADS) {
                // If several rows map to the same component and language key, the later row
                // replaces the earlier one in the map.
                cursor.moveToFirst();
                List<Download> downloads = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    Download download = new Download(cursor);
                    downloads.add(download);
                    cursor.moveToNext();
                }
                Map<String, Download> map = new HashMap<>();
                for(Download download : downloads)
                    map.put(getMediaDownloadKey(download), download);

                this.mapDownloads = map;
                updateDownloads();
            } else if(loader.getId() == LOADER_ID_MEDIA_COMPONENT_BY_LANGUAGE || loader.getId() == LOADER_ID_MEDIA_COMPONENT_BY_TITLE) {
                // Groups are built only from consecutive rows, so the grouping relies on the query
                // returning rows ordered by the current mode's key.
                final List<WifiboxItemData> items = new ArrayList<>();
                WifiboxItemData item = null;
                long totalDownloadSize = 0;
                // These maps only record which languages and videos have been seen, which gives
                // the distinct counts for the header's secondary text.
                Map<Integer, Boolean> languages = new HashMap<>();
                Map<String, Boolean> videos = new HashMap<>();
                int languageCount = 0;
                int videoCount = 0;
                final SortMode sortMode = loader.getId() == LOADER_ID_MEDIA_COMPONENT_BY_TITLE ? SortMode.TITLE : SortMode.LANGUAGE;

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final WifiboxSubItemData subItemData = new WifiboxSubItemData(getContext(), sortMode, cursor);
                    final String mediaComponentIdAsStringForWeb = subItemData.getMediaComponent().mediaComponentId.getAsStringForWeb();
                    final int mediaLanguageIdAsIntForSerialization = subItemData.getMediaLanguage().mediaLanguageId.getAsIntForSerialization();

                    if(!languages.containsKey(mediaLanguageIdAsIntForSerialization))
                    {
                        languages.put(mediaLanguageIdAsIntForSerialization, true);
                        ++languageCount;
                    }

                    if(!videos.containsKey(mediaComponentIdAsStringForWeb)) {
                        videos.put(mediaComponentIdAsStringForWeb, true);
                        ++videoCount;
                    }

                    // Rows with an empty title are still added to the list; they are only logged.
                    if(subItemData.getTitle() == null || subItemData.getTitle().isEmpty())
                    {
                        logger.error("Invalid Wifibox Video Id {}, {}, {}", subItemData.getMediaComponent().mediaComponentId.getAsStringForWeb(), subItemData.getMediaLanguage().mediaLanguageId.getAsIntForSerialization(), cursor.getString(cursor.getColumnIndex("mediaUrl")));
                    }

                    // Start a new group whenever the video (by title) or the language (by language) changes
                    if(item == null ||
                    ((sortMode == SortMode.TITLE && !item.getMediaComponent().mediaComponentId.getAsStringForWeb().equals(mediaComponentIdAsStringForWeb) ||
                            (sortMode == SortMode.LANGUAGE && item.getMediaLanguage().mediaLanguageId.getAsIntForSerialization() != mediaLanguageIdAsIntForSerialization)))) {
                        // The first group keeps the collapsed state it is constructed with, and
                        // every later group is toggled once. For rows A/en, A/fr, B/en sorted by
                        // title, this gives group A with two sub-items and group B with one; the
                        // counts come out as 2 videos and 2 languages.
                        boolean isCollapsed = false;
                        if (item != null) {
                            items.add(item);
                            isCollapsed = true;
                        }
                        item = new WifiboxItemData(getContext(), sortMode, subItemData.getMediaComponent(), subItemData.getMediaLanguage());
                        if(isCollapsed)
                            item.toggleCollapsed();
                    }
                    item.addSubItem(subItemData);
                    totalDownloadSize += subItemData.getDownloadSize();

                    cursor.moveToNext();
                }
                // The last open group is never closed inside the loop, so it is added here. An
                // empty cursor leaves item null and gives an empty list.
                if (item != null) {
                    items.add(item);
                }

                itemsBy.get(sortMode).setList(items);

                this.totalDownloadSize = totalDownloadSize;

                // Plural resources pick the singular or plural wording from each count, and the
                // two phrases are then joined through the x_dot_x string.
                final String strVideoCount = getResources().getQuantityString(R.plurals.x_videos, videoCount, videoCount);
                final String strLanguageCount = getResources().getQuantityString(R.plurals.x_languages, languageCount, languageCount);
                final String str = getResources().getString(R.string.x_dot_x, strVideoCount, strLanguageCount);
                this.strDownloadAllSecondary = str;
                if(txtDownloadAllSecondary != null)
                    txtDownloadAllSecondary.setText(str);

                // Status is merged again so that the new groups pick up the states already in
                // mapDownloads.
                updateDownloads();
            }
        }
    }

    private void updateDownloads() {
        // Both lists are refreshed, but the header reflects only the LANGUAGE list's aggregate
        // status.
        updateDownloads(SortMode.TITLE);
        final DownloadStatus downloadStatus = updateDownloads(SortMode.LANGUAGE);

        if(btnDownloadAll != null)
        {
            // Divides by 100000, rounds, then divides by 10, giving megabytes to one decimal place
            // with 1,000,000 bytes per MB. For example, 123,456,789 bytes becomes 1234.57, which
            // rounds to 1235 and shows as 123.5 MB.
            final double downloadSizeInMb = (float) Math.round(totalDownloadSize / 100000f) / 10f;
            String size = getResources().getString(R.string.download_size_mb, downloadSizeInMb);
            // At 1,000,000,000 bytes or more, gigabytes are used instead: 2,345,678,901 bytes
            // becomes 23.46, which rounds to 23 and shows as 2.3 GB.
            if(totalDownloadSize >= 1000000000) {
                final double downloadSizeInGb = (float) Math.round(totalDownloadSize / 100000000f) / 10f;
                size = getResources().getString(R.string.download_size_gb, downloadSizeInGb);
            }
            String str = getResources().getString(R.string.wifibox_download_all_long, size);

            // The button starts disabled and is enabled only when the videos are neither all
            // downloaded nor all downloading.
            btnDownloadAll.setEnabled(false);
            if(downloadStatus == DownloadStatus.STATUS_FULLY_DOWNLOADED) {
                str = getResources().getString(R.string.wifibox_all_videos_downloaded);
                imgDownloadAll.setVisibility(View.GONE);
            }
            else if(downloadStatus == DownloadStatus.STATUS_DOWNLOADING) {
                str = getResources().getString(R.string.DownloadStatusDownloading);
                imgDownloadAll.setVisibility(View.GONE);

                showDownloadAllIcon = false;
            }
            else {
                btnDownloadAll.setEnabled(true);
                imgDownloadAll.setVisibility(View.VISIBLE);

                showDownloadAllIcon = true;
            }

            // The text is cached as well as set, so a re-created header can show it.
            txtDownloadAllPrimary.setText(strDownloadAllPrimary = str);
        }
    }

    /**
     * A sub-item with no entry in mapDownloads counts as NOT_QUEUED. The aggregate is
     * FULLY_DOWNLOADED if every sub-item is, or DOWNLOADING if every one that is not fully
     * downloaded is downloading; otherwise it is NOT_QUEUED. For example, {FULLY, DOWNLOADING}
     * gives DOWNLOADING, and {FULLY, NOT_QUEUED} gives NOT_QUEUED. An empty list gives
     * FULLY_DOWNLOADED, since no item clears the flags.
     */
    private DownloadStatus updateDownloads(SortMode sortMode) {
        boolean isFullyDownloaded = true;
        boolean isDownloading = true;
        for(WifiboxItemData item : itemsBy.get(sortMode)) {
            for (WifiboxSubItemData subItem : item.getSubItems()) {
                DownloadStatus downloadStatus = DownloadStatus.STATUS_NOT_QUEUED;
                final String mediaDownloadKey = getMediaDownloadKey(subItem.getMediaComponent().mediaComponentId, subItem.getMediaLanguage().mediaLanguageId);
                if(mapDownloads.containsKey(mediaDownloadKey))
                    downloadStatus = mapDownloads.get(mediaDownloadKey).downloadStatus;

                if(downloadStatus != DownloadStatus.STATUS_FULLY_DOWNLOADED)
                {
                    isFullyDownloaded = false;
                    if(downloadStatus != DownloadStatus.STATUS_DOWNLOADING)
                        isDownloading = false;
                }
                subItem.setDownloadStatus(downloadStatus);
            }
            // Called after the sub-items have their new status, so the group can update its own
            // download status from them.
            item.updateDownloadStatus();
        }
        itemsBy.get(sortMode).invalidate();

        if(isFullyDownloaded)
            return DownloadStatus.STATUS_FULLY_DOWNLOADED;
        else if(isDownloading)
            return DownloadStatus.STATUS_DOWNLOADING;
        else return DownloadStatus.STATUS_NOT_QUEUED;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(loader.getId() == LOADER_ID_MEDIA_COMPONENT_BY_LANGUAGE)
            itemsBy.get(SortMode.LANGUAGE).setList(new ArrayList<WifiboxItemData>());

        if(loader.getId() == LOADER_ID_MEDIA_COMPONENT_BY_TITLE)
            itemsBy.get(SortMode.TITLE).setList(new ArrayList<WifiboxItemData>());

        if(loader.getId() == LOADER_ID_DOWNLOADS)
            mapDownloads.clear();
    }

    @Override
    public String getFriendlyName() {
        return "WifiBox";
    }

    /**
     * Set by onLoaderShouldCancel and cleared in onCreateView; onLoadFinished checks it first.
     */
    private boolean loadCancelled;

    @Override
    public void onLoaderShouldCancel() {
        loadCancelled = true;
    }

    /**
     * Always queues from the TITLE list, whichever mode is on screen.
     */
    public void downloadAll()
    {
        downloadAll(itemsBy.get(SortMode.TITLE).getList());
    }

    /**
     * Flattens every group's sub-items into component and language pairs, and sends them all in
     * one request.
     */
    public void downloadAll(List<WifiboxItemData> items) {
        List<Pair<MediaComponentId, MediaLanguageId>> ids = new ArrayList<>();
        for(WifiboxItemData item : items)
        {
            for(WifiboxSubItemData subItem : item.getSubItems())
            {
                ids.add(new Pair<>(subItem.getMediaComponent().mediaComponentId, subItem.getMediaLanguage().mediaLanguageId));
            }
        }
        downloadVideos(ids);
    }

    public void download(List<WifiboxSubItemData> items)
    {
        List<Pair<MediaComponentId, MediaLanguageId>> ids = new ArrayList<>();
        for(WifiboxSubItemData item : items)
        {
            ids.add(new Pair<>(item.getMediaComponent().mediaComponentId, item.getMediaLanguage().mediaLanguageId));
        }
        downloadVideos(ids);
    }

    public void download(WifiboxSubItemData subItem)
    {
        List<Pair<MediaComponentId, MediaLanguageId>> ids = new ArrayList<>();
        ids.add(new Pair<>(subItem.getMediaComponent().mediaComponentId, subItem.getMediaLanguage().mediaLanguageId));
        downloadVideos(ids);
    }

    /**
     * Every path ends here, so all downloads use high quality and this screen's info.
     */
    private void downloadVideos(List<Pair<MediaComponentId, MediaLanguageId>> ids)
    {
        JfmUtil.downloadVideos(getContext(), VideoDetailsFragment.VideoQuality.HIGH, ids, getScreenInfo(), true);
    }

    @NonNull
    public static String getLengthOfVideo(final Context context, MediaComponent mediaComponent) {
        String strTimeRemaining = "";
        long lengthSeconds = mediaComponent.lengthInMilliseconds / 1000;

        if (lengthSeconds == 0) {
            strTimeRemaining = "";
        } else if (lengthSeconds < 60) {
            strTimeRemaining = Util.getString(context, R.string.x_sec, lengthSeconds);
        } else {
            strTimeRemaining = Util.getString(context, R.string.x_min, (long) (int) Math.floor(((double) lengthSeconds) / 60d));
        }

        return strTimeRemaining;
    }

    private static final String getMediaDownloadKey(@NonNull Download download)
    {
        return getMediaDownloadKey(download.mediaComponentId, download.mediaLanguageId);
    }

    /**
     * This key is the only link between media rows and download rows, so both sides must build it
     * from the same web-form ids.
     */
    private static final String getMediaDownloadKey(@NonNull MediaComponentId mediaComponentId, @NonNull MediaLanguageId mediaLanguageId)
    {
        return mediaComponentId.getAsStringForWeb() + "__" + mediaLanguageId.getAsStringForWeb();
    }

    /**
     * Matches the layout built in onLoadFinished: the first group is expanded and all others are
     * collapsed. An empty list only gets invalidated.
     */
    private void resetCollapse() {
        final DataList<WifiboxItemData> items = itemsBy.get(sortMode);
        final int size = items.size();
        if (size > 0) {
            items.get(0).isCollapsed(false);
            for(int index = 1; index < size; ++index)
                items.get(index).isCollapsed(true);
        }
        items.invalidate();
    }
}
