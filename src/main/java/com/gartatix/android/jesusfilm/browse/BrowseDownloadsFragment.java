/*
 * Shows downloaded and in-progress videos as a sortable list. Each row gets a download bar whose
 * icon, label, click action and progress views follow that row's download status and whether
 * downloading is paused overall. createAdapter builds a DownloadsAdapter and wires each row's more
 * button to a popup menu handled by ContextMenuClickListener. onEvent takes a PausedStatus, pushes
 * the flag into the adapter and rebinds every row. A sort change swaps the query URI and restarts
 * loader 0, and the options menu removes all downloads after a confirmation dialog.
 */
package com.gartatix.android.jesusfilm.browse;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eralp.circleprogressview.CircleProgressView;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics.ScreenType;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.download.Download;
import com.gartatix.android.jesusfilm.download.DownloadManager;
import com.gartatix.android.jesusfilm.download.DownloadService;
import com.gartatix.android.jesusfilm.download.FileUtils;
import com.gartatix.android.jesusfilm.playlists.PlaylistItemMedia;
import com.gartatix.android.jesusfilm.playlists.PlaylistSelectionDialogFragment;
import com.gartatix.android.jesusfilm.sharing.Social;
import com.gartatix.common.Util;
import com.gartatix.common.download.DownloadStatus;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BrowseDownloadsFragment extends SortableBrowseFragment
{
    /**
     * Initial paused flag given to each new DownloadsAdapter; later pause changes reach the
     * adapter through onEvent, not through this field.
     */
    private boolean isPaused = false;

    /**
     * Casts getAdapter() to DownloadsAdapter, so this relies on createAdapter having built the
     * adapter. setPaused then rebinds every row, so each downloading or queued row redraws with
     * the new pause state.
     */
    public void onEvent(DownloadManager.PausedStatus pausedStatus)
    {
        DownloadsAdapter adapter = (DownloadsAdapter) getAdapter();
        adapter.setPaused(pausedStatus.isPaused());
    }

    /**
     * Tag under which the add-to-playlist dialog is placed in the child fragment manager.
     */
    private static final String FRAGTAG_ADD_TO_PLAYLIST = "add_to_playlist";

    @Override
    protected BrowseAdapter createAdapter()
    {
        BrowseAdapter adapter = new DownloadsAdapter(isPaused, listStyle);

        adapter.setOnCinematicClickListener(new OnCinematicClickListener(ScreenType.Downloads));
        adapter.setOnDescriptionClickListener(new OnDescriptionClickListener(ScreenType.Downloads));

        // Each tap on a row's more button builds a fresh popup and a fresh
        // ContextMenuClickListener bound to that row's component and language.
        adapter.setOnMoreClickListener(new BrowseAdapter.OnClickListenerInterface(ScreenType.Downloads)
        {
            @Override
            public void onClick(View v, final MediaComponent mediaComponent, final MediaLanguage mediaLanguage)
            {
                PopupMenu popup = new PopupMenu(BrowseDownloadsFragment.this.getContext(), v, 0);
                popup.inflate(R.menu.downloads_context_menu);
                popup.show();
                popup.setOnMenuItemClickListener(new ContextMenuClickListener(mediaComponent, mediaLanguage));
            }
        });

        return adapter;
    }

    /**
     * Handles the downloads popup for one component and language pair. It returns true for share,
     * add-to-playlist and remove, and false for any other item id.
     */
    private class ContextMenuClickListener implements PopupMenu.OnMenuItemClickListener
    {
        private final MediaComponent mediaComponent;
        private final MediaLanguage mediaLanguage;

        ContextMenuClickListener(MediaComponent mediaComponent, MediaLanguage mediaLanguage)
        {
            this.mediaComponent = mediaComponent;
            this.mediaLanguage = mediaLanguage;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.action_share:
                    Social.shareToGeneric(getActivity(), mediaComponent, mediaLanguage, ScreenType.Downloads, getScreenInfo());
                    return true;

                case R.id.action_add_to_playlist:
                    // The playlist entry is keyed only by component id and language id; the dialog
                    // gets null for its second argument and the next screen's info for analytics.
                    PlaylistItemMedia playlistItemMedia = new PlaylistItemMedia(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId);
                    PlaylistSelectionDialogFragment dialog = PlaylistSelectionDialogFragment.newInstance(playlistItemMedia, null, getNextScreenInfo());
                    dialog.show(getChildFragmentManager(), FRAGTAG_ADD_TO_PLAYLIST);
                    return true;

                case R.id.action_remove:
                    // Deletion goes through FileUtils, which is given the recycler view as the
                    // place for its snackbar.
                    FileUtils.deleteDownloadWithSnackbar(getContext(), getRecyclerView(), mediaComponent, mediaLanguage.mediaLanguageId, getScreenInfo());
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * Adapter that adds a download bar to each row. Its own isPaused copy decides whether
     * downloading and queued rows appear as paused with a resume action.
     */
    private class DownloadsAdapter extends NoHeaderOrFooterBrowseAdapter
    {
        /**
         * Shared by all paused rows, because the resume call takes only a context and no row ids.
         */
        View.OnClickListener resumeDownloading = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DownloadService.resumeDownloading(BrowseDownloadsFragment.this.getContext());
                AppAnalytics.getInstance().event("Resume Download", ScreenType.Downloads, BrowseDownloadsFragment.this.getScreenInfo());
            }
        };

        /**
         * Shared by all downloading rows; like resume, the pause call takes no row ids.
         */
        View.OnClickListener pauseDownloading = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DownloadService.pauseDownloading(BrowseDownloadsFragment.this.getContext());
                AppAnalytics.getInstance().event("Pause Download", ScreenType.Downloads, BrowseDownloadsFragment.this.getScreenInfo());
            }
        };

        private boolean isPaused;

        public DownloadsAdapter(boolean isPaused, ListStyle listStyle)
        {
            super(BrowseDownloadsFragment.this.getActivity(), listStyle, BrowseDownloadsFragment.this.getScreenInfo());
            this.isPaused = isPaused;
        }

        /**
         * A full notifyDataSetChanged is used because the flag can change the bar of every
         * downloading or queued row, not just one.
         */
        public void setPaused(boolean isPaused)
        {
            this.isPaused = isPaused;
            notifyDataSetChanged();
        }

        @Override
        protected VideoHolder onCreateItemViewHolder(View view, ViewGroup parent, int viewType)
        {
            return new VideoHolder(view);
        }

        @Override
        public void onBindItemViewHolder(BrowseAdapter.VideoHolder h, Cursor row)
        {
            super.onBindItemViewHolder(h, row);

            // The holder always comes from onCreateItemViewHolder below, which only creates this
            // adapter's VideoHolder.
            final VideoHolder holder = (VideoHolder) h;
            if (holder == null)
            {
                logger.error("VideoHolder isn't an instance of DownloadsAdapter.VideoHolder");
                return;
            }
            else
            {
                super.displayNativeLanguageName(holder);
            }

            // Every row shows the more button, since every download has the share, playlist and
            // remove menu.
            holder.moreButton.setVisibility(View.VISIBLE);

            // Download is read from the same cursor row. Its status and percent are copied into
            // the holder so that updateDownloadBar, and the retry listener it creates, read them
            // from there.
            Download video = new Download(row);
            holder.downloadStatus = video.downloadStatus;
            holder.progressInPercent = video.progressInPercent;
            updateDownloadBar(holder);
        }

        /**
         * Chooses one branch from the pause flag and the status, collecting an icon, tint, action
         * text and click listener, then applies them. A value left at zero means the icon or tint
         * is not changed and the action button is hidden. For example, paused with STATUS_QUEUED
         * at 0% gives the resume icon, a Resume button wired to resumeDownloading, and a hidden
         * progress bar.
         */
        private void updateDownloadBar(final VideoHolder holder)
        {
            Resources resources = BrowseDownloadsFragment.this.getResources();
            // Returns before touching any view when Resources is null, leaving the row as last
            // bound.
            if (resources == null)
            {
                logger.warn("Unable to update DownloadBar due to Resources() being null");
                return;
            }

            // Zero marks "not chosen" for drawable, colour and string ids, since Android resource
            // ids are never zero.
            final int INVALID_ID = 0;

            View.OnClickListener listener = null;
            int iconId = INVALID_ID;
            int tint = INVALID_ID;
            int actionTextId = INVALID_ID;
            int barVisibility;
            int downloadCircleProgressViewVisibility = View.INVISIBLE;

            // The pause check comes first, so a paused downloading or queued row shows resume
            // instead of pause or the queued icon.
            if (isPaused && (holder.downloadStatus == DownloadStatus.STATUS_DOWNLOADING || holder.downloadStatus == DownloadStatus.STATUS_QUEUED))
            {
                barVisibility = View.VISIBLE;

                iconId = R.drawable.icn_download_resume_black_24dp;

                holder.downloadStatusText.setText(R.string.download_paused);
                listener = resumeDownloading;
                actionTextId = R.string.resume;
                tint = R.color.JfmBlack900_54;
            }
            else if (holder.downloadStatus == DownloadStatus.STATUS_FULLY_DOWNLOADED)
            {
                barVisibility = View.VISIBLE;

                iconId = R.drawable.ic_file_downloaded_pin_red_20_x_20;

                holder.downloadStatusText.setText(holder.downloadStatus.getDescriptionRes(resources));
            }
            else if (holder.downloadStatus == DownloadStatus.STATUS_DOWNLOADING)
            {
                barVisibility = View.VISIBLE;

                iconId = R.drawable.icn_download_pause_black_24dp;
                // The theme lookup's result is later passed to resources.getColor, so it is used
                // as a colour resource id like the other tints.
                tint = Util.getColorResByAttributeFromTheme(BrowseDownloadsFragment.this.getActivity(), R.attr.colorPrimary);
                holder.downloadStatusText.setText(holder.downloadStatus.getDescriptionRes(resources));
                listener = pauseDownloading;
                actionTextId = R.string.pause;

                // The circular progress view appears only for active downloads, and its percentage
                // text is turned off.
                downloadCircleProgressViewVisibility = View.VISIBLE;
                holder.downloadCircleProgress.setTextEnabled(false);
            }
            else if (holder.downloadStatus == DownloadStatus.STATUS_ERROR_DOWNLOADING)
            {
                barVisibility = View.VISIBLE;

                iconId = R.drawable.icn_download_failed_black_24dp;
                tint = R.color.DownloadFailedIcon;
                holder.downloadStatusText.setText(holder.downloadStatus.getDescriptionRes(resources));
                actionTextId = R.string.retry;

                // This listener keeps a reference to the holder and reads its mediaComponent and
                // mediaLanguage when tapped, so it uses whatever row the holder is bound to at
                // that moment.
                listener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        DownloadService.retryDownload(BrowseDownloadsFragment.this.getContext(), holder.mediaComponent.mediaComponentId, holder.mediaLanguage.mediaLanguageId);
                        AppAnalytics.getInstance(BrowseDownloadsFragment.this.getContext()).eventMedia("Retry Download", holder.mediaComponent.mediaComponentId, holder.mediaLanguage.mediaLanguageId, BrowseDownloadsFragment.this.getScreenInfo());
                    }
                };
            }
            else if (holder.downloadStatus == DownloadStatus.STATUS_QUEUED)
            {
                barVisibility = View.VISIBLE;

                iconId = R.drawable.ic_list_black_24dp;
                tint = R.color.JfmBlack900_54;
                holder.downloadStatusText.setText(holder.downloadStatus.getDescriptionRes(resources));
            }
            else
            {
                // Any other status hides the whole bar but still sets its status text.
                barVisibility = View.GONE;
                holder.downloadStatusText.setText(holder.downloadStatus.getDescriptionRes(resources));
            }
            holder.downloadBar.setVisibility(barVisibility);

            if (iconId != INVALID_ID)
            {
                holder.downloadActionIcon.setImageResource(iconId);
            }
            if (tint != INVALID_ID)
            {
                holder.downloadActionIcon.setTint(resources.getColor(tint));
            }

            if (actionTextId != INVALID_ID)
            {
                holder.downloadActionButton.setVisibility(View.VISIBLE);
                holder.downloadActionButton.setText(actionTextId);
            }
            else
            {
                holder.downloadActionButton.setVisibility(View.INVISIBLE);
            }

            // The listener may be null. Setting null removes a listener left from an earlier
            // binding of this recycled holder.
            holder.downloadActionLayout.setOnClickListener(listener);

            holder.downloadActionButton.setOnClickListener(listener);

            // The linear bar shows for any unfinished row that is downloading or has progress
            // above zero. An error row at 40% shows it at 40, and a queued row at 0% hides it. A
            // finished row always hides it.
            int progressVisibility =
                    (holder.downloadStatus != DownloadStatus.STATUS_FULLY_DOWNLOADED
                            && ((holder.downloadStatus == DownloadStatus.STATUS_DOWNLOADING)
                            || (holder.progressInPercent > 0)))
                            ? View.VISIBLE : View.INVISIBLE;

            holder.progressBar.setProgress(holder.progressInPercent);

            holder.downloadCircleProgress.setProgress(holder.progressInPercent);

            // The bar's padding and tint are set again on every bind, not once when the holder is
            // created.
            holder.progressBar.setUseIntrinsicPadding(false);

            holder.progressBar.setProgressTintList(ContextCompat.getColorStateList(BrowseDownloadsFragment.this.getContext(), R.color.download_progress_bar));

            holder.downloadCircleProgress.setVisibility(downloadCircleProgressViewVisibility);

            holder.progressBar.setVisibility(progressVisibility);
        }

        /**
         * Holder that adds the download-bar views. They are inflated once, from the download_bar
         * ViewStub, when the holder is built; if the layout has no such stub, every view field
         * here stays null.
         */
        class VideoHolder extends BrowseAdapter.VideoHolder
        {
            /**
             * Starts as OTHER until onBindItemViewHolder copies the row's real status.
             */
            public DownloadStatus downloadStatus = DownloadStatus.OTHER;
            public View downloadBar;
            public MaterialProgressBar progressBar;
            public CircleProgressView downloadCircleProgress;
            public FrameLayout downloadActionLayout;
            public TextView downloadStatusText;
            public TextView downloadActionButton;
            public TintingImageView downloadActionIcon;
            public int progressInPercent;

            public VideoHolder(View v)
            {
                super(v);

                ViewStub viewStub = (ViewStub) v.findViewById(R.id.download_bar);

                if (viewStub != null)
                {
                    downloadBar = viewStub.inflate();

                    downloadActionLayout = (FrameLayout) downloadBar.findViewById(R.id.download_action_layout);

                    downloadCircleProgress = (CircleProgressView) downloadBar.findViewById(R.id.download_circle_progress_view);

                    downloadActionIcon = (TintingImageView) downloadBar.findViewById(R.id.download_action_icon);

                    downloadStatusText = (TextView) downloadBar.findViewById(R.id.download_status);

                    downloadActionButton = (TextView) downloadBar.findViewById(R.id.download_action_button);

                    progressBar = (MaterialProgressBar) downloadBar.findViewById(R.id.download_progress_bar);
                }
            }
        }
    }

    /**
     * Builds the argument bundle: list style, the unsorted displayed-downloads URI, the top-level
     * layout id and the screen info.
     */
    public static BrowseDownloadsFragment createFragment(ListStyle listStyle, ScreenInfo screenInfo)
    {
        BrowseDownloadsFragment f = new BrowseDownloadsFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_LIST_STYLE", listStyle);
        arguments.putParcelable("EXTRA_QUERY_URI", JfmContract.getDisplayedDownloadsUri());
        arguments.putInt("EXTRA_LAYOUT_ID", R.layout.browse_top_level_fragment);
        FragmentBase.bindFragmentScreenInfo(arguments, screenInfo);
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Clears the inherited cancelled flag on every start, as onSortOrderChange also does
        // before reloading.
        cancelled = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected String getSortPreferenceKey()
    {
        return BrowsePreferences.KEY_DOWNLOADS_SORT;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.downloads_actions, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and adds the downloads actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Layout shown when the downloads query returns no rows.
        setNoItemsLayout(R.layout.browse_downloads_empty);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.downloads);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_remove_all:
                // Deletion runs only from the dialog's confirm callback. The analytics event below
                // is logged when the menu item is tapped, before the user answers.
                FileUtils.showDeleteAllDownloadsDialog(getContext(), (dialogInterface, i) -> {
                    FileUtils.deleteAllDownloadsWithSnackbar(getContext(), getRecyclerView(), getScreenInfo());
                });

                AppAnalytics.getInstance().event("Delete All Downloads", ScreenType.Downloads, getScreenInfo());
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSortOrderChange(JfmContract.MyVideosOrder sortOrder)
    {
        // Rebuilds the query URI with the new order and restarts loader 0, so the list reloads
        // sorted that way.
        queryUri = JfmContract.getDisplayedDownloadsUri(sortOrder);
        cancelled = false;
        getLoaderManager().restartLoader(0, null, this);

        AppAnalytics.getInstance().eventSort("Tap Sort", ScreenType.Downloads, sortOrder, getScreenInfo());
    }

    @Override
    public void onCreateViewNoItemsLayout(View view)
    {
        super.onCreateViewNoItemsLayout(view);
        // The empty-state button asks the callback to open browsing, then logs the tap.
        view.findViewById(R.id.goto_browse).setOnClickListener(v -> {
            callback.openBrowse();
            AppAnalytics.getInstance().event("Open Browse", ScreenType.Downloads, getScreenInfo());
        });
    }

    @Override
    public String getFriendlyName()
    {
        return "Browse Downloads";
    }
}
