/*
 * Shows one media component in one media language: a header with thumbnail, title, language,
 * duration and language count, action buttons (download, favorite, language picker, play, add to
 * playlist, share, and a web link built from language lists), and a ViewPager of up to three tabs
 * (questions, videos, discover), with questions moved to a side pane when the layout has one.
 * Arguments from createFragment are read in onCreate, where saved state can override them, and
 * three cursor loaders start there. Loader results set the download flags and refresh the buttons
 * through updateButtonStatuses. A language change from the picker or from the language loader goes
 * through handleLanguageChange, which restarts the loaders and rebuilds the view with
 * initializeView. The download pause flag arrives as a sticky EventBus event while the fragment is
 * resumed.
 */
package com.gartatix.android.jesusfilm.videodetails;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContentResolverCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Visitor;
import com.eralp.circleprogressview.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.CurrentCountry;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.LoaderObserver;
import com.gartatix.android.jesusfilm.MainActivity;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.Thumbnail;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics.ScreenType;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveCollection;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaCountryLinksSuggestedLanguages;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaLanguage;
import com.gartatix.android.jesusfilm.browse.BrowseCinematicsFragment;
import com.gartatix.android.jesusfilm.browse.ListStyle;
import com.gartatix.android.jesusfilm.database.Downloads;
import com.gartatix.android.jesusfilm.database.Favorites;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.download.DownloadManager;
import com.gartatix.android.jesusfilm.download.DownloadService;
import com.gartatix.android.jesusfilm.download.FileUtils;
import com.gartatix.android.jesusfilm.language.LanguageStackFragment;
import com.gartatix.android.jesusfilm.language.LocaleMap;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;
import com.gartatix.android.jesusfilm.language.selector.MediaLanguageSelectionActivity;
import com.gartatix.android.jesusfilm.playlists.PlaylistItemMedia;
import com.gartatix.android.jesusfilm.playlists.PlaylistSelectionDialogFragment;
import com.gartatix.android.jesusfilm.sharing.Social;
import com.gartatix.android.jesusfilm.videoplayer.VideoUtils;
import com.gartatix.common.Util;
import com.gartatix.common.download.DownloadStatus;
import com.gartatix.common.language.ReadingLanguageSwitcher;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java8.util.function.Function;

import org.dratevan.eventtracker.EventTracker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own cursor loader callback, as a LoaderObserver that can be told to drop download
 * results, and as the parent callback of the playlist selection dialog.
 */
public final class VideoDetailsFragment extends FragmentBase implements
    LoaderManager.LoaderCallbacks<Cursor>, LoaderObserver,
    PlaylistSelectionDialogFragment.PlaylistSelectionDialogFragmentParentCallback
{
  /**
   * Bundle key for the selected pager tab. It stores the tab type rather than the position because
   * the set of tabs can differ after recreation.
   */
  private static final String STATE_PAGER_TAB = "pager_tab";

  static final Logger logger = LoggerFactory.getLogger(VideoDetailsFragment.class);

  /**
   * These ids tell the three cursor loaders apart in onCreateLoader, onLoadFinished and
   * onLoaderReset, so each must be distinct within this fragment's LoaderManager.
   */
  private static final int LOADER_ID_DOWNLOAD_STATE = 131;
  private static final int LOADER_ID_CHILD_COMPONENT_IDS = 132;
  private static final int LOADER_ID_VIDEO_LANGUAGES = 133;

  /**
   * The same tag is used when the dialog is shown and in onAttachFragment, which re-attaches the
   * parent callback after the dialog is recreated.
   */
  private static final String FRAGTAG_ADD_TO_PLAYLIST = "add_to_playlist";

  /**
   * Set by onLoaderShouldCancel. While it is true, the next download-state result is closed and
   * its loader is destroyed. onCreate, onStart and initializeView set it back to false.
   */
  private boolean cancelled = false;

  private MediaComponent mediaComponent;
  /**
   * Replaced by handleLanguageChange. Loaders, buttons and the tab fragments all read the current
   * value.
   */
  MediaLanguage mediaLanguage;
  private MediaCountryId parentMediaCountryId;
  /**
   * True when no country was passed in. In that case the country follows the language's primary
   * country on each language change, and null is given to the pager adapter and the discover tab
   * in place of the country.
   */
  private boolean isLanguageDerivedCountry;
  private String playlistId;

  private TabLayout tabLayout;
  private TextView txtAltTabHeader;
  private TextView questionsHeaderView;
  private VideoDetailsPagerAdapter tabPagerAdapter;
  private ViewPager viewPager;
  private ViewGroup questionsView;
  /**
   * Side-pane questions fragment, found and added under the tag "questions".
   */
  VideoQuestionsFragment tabletLandscapeQuestionsFragment;
  private View btnPlay;
  private TintingImageView btnDownload, btnFavorite;
  private ImageView imgDownloadIndicator;
  CircleProgressView downloadCircleProgressView;

  /**
   * These four flags mirror the last download-state row, except isPaused, which comes from the
   * EventBus PausedStatus event. updateButtonStatuses() reads all of them.
   */
  private boolean isDownloading = false;
  private boolean isDownloaded = false;
  private boolean isQueued = false;
  private boolean isPaused = false;
  /**
   * Only meaningful when isDownloaded is true: it records whether the downloaded file's storage is
   * available and the file exists.
   */
  private boolean isDownloadAvailable = false;

  /**
   * Owned by the LoaderManager and nulled in onLoaderReset. addAllToPlaylist reads it from a
   * background thread.
   */
  private Cursor childMediaComponentCursor;

  /**
   * @param playlistId Pass value into {@link VideoUtils#playVideo(FragmentActivity,
   *                   MediaComponent, MediaLanguageId, long, AppAnalytics.ScreenType, boolean,
   *                   ScreenInfo, String, VideoUtils.PlayVideoCallback)} in the play button click
   *                   action when there is an associated #mediaComponent #mediaLanguage.
   */
  public static VideoDetailsFragment createFragment(final MediaComponent mediaComponent,
      final MediaLanguage mediaLanguage, final MediaCountryId parentMediaCountryId,
      final ScreenInfo parentScreenInfo, final String playlistId) {
    // These keys must match the ones onCreate reads back. The playlist id is later handed to
    // VideoUtils.playVideo when Play is pressed.
    final Bundle args = new Bundle();
    args.putParcelable("mediaComponent", mediaComponent);
    args.putParcelable("mediaLanguage", mediaLanguage);
    args.putParcelable("countryId", parentMediaCountryId);
    args.putString("ExtraPlaylistId", playlistId);
    bindFragmentScreenInfo(args, parentScreenInfo);
    final VideoDetailsFragment frag = new VideoDetailsFragment();
    frag.setArguments(args);
    return frag;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Needed so that onCreateOptionsMenu is called for the video details menu.
    setHasOptionsMenu(true);
    getActivity().setTitle(R.string.watch);

    final Bundle args = getArguments();
    mediaComponent = args.getParcelable("mediaComponent");
    mediaLanguage = args.getParcelable("mediaLanguage");
    parentMediaCountryId = args.getParcelable("countryId");
    // A null country argument marks the country as derived from the language; this flag is fixed
    // before the country is resolved below.
    isLanguageDerivedCountry = (parentMediaCountryId == null);
    playlistId = args.getString("ExtraPlaylistId");

    // Handle restore of state
    if (savedInstanceState != null)
    {
      // Saved values take precedence over the arguments, so a language picked after creation
      // survives recreation.
      if (savedInstanceState.containsKey("mediaComponent"))
      {
        mediaComponent = savedInstanceState.getParcelable("mediaComponent");
      }
      if (savedInstanceState.containsKey("mediaLanguage"))
      {
        mediaLanguage = savedInstanceState.getParcelable("mediaLanguage");
      }
      if (savedInstanceState.containsKey("countryId"))
      {
        parentMediaCountryId = savedInstanceState.getParcelable("countryId");
      }
      if (savedInstanceState.containsKey("isLanguageDerivedMediaCountryId"))
      {
        isLanguageDerivedCountry = savedInstanceState.getBoolean("isLanguageDerivedMediaCountryId");
      }
    }

    // Fills in the country from the language when none was given. isLanguageDerivedCountry keeps
    // the value computed earlier even though the field is no longer null.
    parentMediaCountryId =
        CurrentCountry.getCurrentMediaCountryId(mediaLanguage, parentMediaCountryId);

    cancelled = false;
    // initLoader reuses a loader that already exists across recreation, so results can arrive
    // without a new query.
    getLoaderManager().initLoader(LOADER_ID_DOWNLOAD_STATE, null, this);
    getLoaderManager().initLoader(LOADER_ID_CHILD_COMPONENT_IDS, null, this);
    getLoaderManager().initLoader(LOADER_ID_VIDEO_LANGUAGES, null, this);
    // Registers this fragment as a LoaderObserver with the base class.
    registerLoader(this);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.video_details, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item)
  {
    if ( item.getItemId() == R.id.action_about )
    {
      // An existing "dialog" child is removed in the same transaction, so only one about dialog
      // shows at a time. Adding to the back stack lets Back pop the dialog.
      final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      final Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
      if (prev != null)
      {
        ft.remove(prev);
      }
      ft.addToBackStack(null);
      final android.support.v4.app.DialogFragment newFragment =
          VideoAboutDialogFragment.newInstance(mediaComponent);
      newFragment.show(ft, "dialog");
      AppAnalytics.getInstance()
          .eventSelectVideoDetailsSegment("Tap Segment About", AppAnalytics.ScreenType.VideoDetails,
              getScreenInfo());
      return true;
    }
    else if ( item.getItemId() == R.id.action_add_all_to_playlist )
    {
      // Runs off the UI thread; the playlist dialog is shown back on the UI thread with runOnUiThread.
      new Thread() {
        public void run() {
          addAllToPlaylist();
        }
      }.start();
      return true;
    }
    else
      return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(final Bundle bundle) {
    super.onSaveInstanceState(bundle);

    // Everything that onCreate's restore branch looks for is written here, including the
    // derived-country flag.
    bundle.putParcelable("mediaLanguage", mediaLanguage);
    bundle.putParcelable("mediaComponent", mediaComponent);
    bundle.putParcelable("countryId", parentMediaCountryId);
    bundle.putBoolean("isLanguageDerivedMediaCountryId", isLanguageDerivedCountry);
    // viewPager is null if the view was never created. Position 0 is not stored, so
    // onViewStateRestored then leaves the pager where initializeView and the pager's own state put
    // it.
    int position = viewPager != null ? viewPager.getCurrentItem() : 0;
    if (position != 0) {
      bundle.putInt(STATE_PAGER_TAB, tabPagerAdapter.getTabType(position));
    }
  }

  @Override
  public void onViewStateRestored(Bundle outState) {
    super.onViewStateRestored(outState);
    if (outState != null && outState.containsKey(STATE_PAGER_TAB)) {
      // Maps the saved tab type back to its position in the current adapter, which may list
      // different tabs than before.
      @VideoDetailsPagerAdapter.TabType int tab = outState.getInt(STATE_PAGER_TAB);
      viewPager.setCurrentItem(tabPagerAdapter.getTabPosition(tab));
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState)
  {
    // Inflated through data binding, and only its root view is kept.
    final View root =
        DataBindingUtil.inflate(inflater, R.layout.fragment_video_details, container, false)
            .getRoot();
    initializeView(root, savedInstanceState);
    return root;
  }

  @Override
  public ScreenType getScreenType() {
    return ScreenType.VideoDetails;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    ((MainActivity) getActivity()).getBackStack();

    // Lets download-state results be processed again after onLoaderShouldCancel set the flag
    // during a stop.
    cancelled = false;
  }

  /**
   * Pairs a component with the language it is added to a playlist in. addChildrenToPlaylist passes
   * it to its per-item function.
   */
  private class VideoHolder{
    public VideoHolder(MediaComponent mediaComponent, MediaLanguageId mediaLanguageId)
    {
      this.mediaComponent = mediaComponent;
      this.mediaLanguageId = mediaLanguageId;
    }

    private MediaComponent mediaComponent;
    private MediaLanguageId mediaLanguageId;
  }

  /**
   * Runs from onCreateView and again from handleLanguageChange with null state. Each run rebinds
   * every listener and builds a new pager adapter from the current mediaComponent and
   * mediaLanguage, so both must be non-null.
   */
  private void initializeView(final View root, final Bundle state)
  {
    btnDownload = (TintingImageView) root.findViewById(R.id.btn_download);
    // Only the visibility changes; the click listener is still set below.
    if (!mediaComponent.isDownloadable) {
      btnDownload.setVisibility(View.GONE);
    }
    btnDownload.setOnClickListener(view -> {

      // The order of these checks decides the action. Paused while downloading or queued resumes;
      // queued pauses; downloading pauses; downloaded deletes; anything else starts the quality
      // dialog. For example, isQueued and isPaused both true resumes rather than pausing again.
      if (isPaused && (isDownloading || isQueued))
      {
        DownloadService.resumeDownloading(getContext());
        AppAnalytics.getInstance()
            .event("Resume Download", AppAnalytics.ScreenType.VideoDetails, getScreenInfo());
      }
      else if (isQueued)
      {
        DownloadService.pauseDownloading(getContext());
        AppAnalytics.getInstance()
            .event("Pause Download", AppAnalytics.ScreenType.VideoDetails, getScreenInfo());
      }
      else if (isDownloading) {
        try {
          DownloadService.pauseDownloading(getContext());

          AppAnalytics.getInstance()
              .event("Pause Download", AppAnalytics.ScreenType.VideoDetails, getScreenInfo());

          // Shows the resume icon at once, as if queued and paused, without touching the fields.
          // The next download-state load or PausedStatus event brings the fields in line.
          updateButtonStatuses(false, false, true, true);
        } catch (Exception e) {
          logger.error("Exception Canceling Download", e);
        }
      } else if (isDownloaded) {
        // Deletes the file for this component and language and shows a snackbar on this fragment's
        // view.
        FileUtils.deleteDownloadWithSnackbar(getContext(), getView(), mediaComponent,
            mediaLanguage.mediaLanguageId, getScreenInfo());
      } else {
        downloadFile();
      }
    });

    downloadCircleProgressView = (CircleProgressView)root.findViewById(R.id.download_circle_progress_view);
    // The ring shows progress without a percentage label. updateButtonStatuses makes it visible
    // only while downloading.
    downloadCircleProgressView.setTextEnabled(false);

    btnFavorite = (TintingImageView) root.findViewById(R.id.btn_fav);
    btnFavorite.setOnClickListener(view -> {
      // Toggles the favorite for this component and language pair, then refreshes the icons so the
      // heart matches the stored state.
      if (isFavorited()) {
        removeFavorite();
      } else {
        Favorites.getInstance(getContext()).addFavorite(mediaComponent.mediaComponentId,
            mediaLanguage.mediaLanguageId);
        AppAnalytics.getInstance()
            .eventMedia("Save Favorite", mediaComponent.mediaComponentId,
                mediaLanguage.mediaLanguageId, AppAnalytics.ScreenType.VideoDetails,
                getScreenInfo());
      }
      updateButtonStatuses();
    });

    // Request code 10101 is matched in onActivityResult, which applies the picked language.
    root.findViewById(R.id.btn_language_media)
        .setOnClickListener(view -> startActivityForResult(MediaLanguageSelectionActivity
          .createIntent(view.getContext(), mediaComponent.mediaComponentId,
                mediaLanguage.mediaLanguageId, getNextScreenInfo()), 10101));

    btnPlay = root.findViewById(R.id.btn_play);
    if (isVideo()) {
      // Play is disabled until completeCallback re-enables it, so repeated taps cannot start
      // playback twice. Playback starts from position 0.
      btnPlay.setOnClickListener(view -> {
        VideoDetailsFragment.this.btnPlay.setEnabled(false);
        VideoUtils.playVideo(getActivity(), mediaComponent, mediaLanguage.mediaLanguageId,
            0, ScreenType.VideoDetails, true, getNextScreenInfo(), playlistId, completeCallback);
      });
    }
    else
    {
      // For non-video content no click listener is set, and the play image is hidden.
      root.findViewById(R.id.img_btn_play).setVisibility(View.GONE);
    }

    final View addToPlaylist = root.findViewById(R.id.btn_add_to_playlist);
    // A container is not added as a single item; the menu's add-all action expands its children
    // instead.
    if ( mediaComponent.componentType.equals(DratevanCacheDatabase.MediaComponents.ComponentType.Container) )
      addToPlaylist.setVisibility(View.GONE);
    addToPlaylist.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Shown under FRAGTAG_ADD_TO_PLAYLIST so onAttachFragment can set this fragment as the
        // dialog's parent callback.
        final android.support.v4.app.DialogFragment newFragment =
            PlaylistSelectionDialogFragment.newInstance(
            new PlaylistItemMedia(
                mediaComponent.mediaComponentId,
                mediaLanguage.mediaLanguageId),
            null, getScreenInfo());
        newFragment.show(getChildFragmentManager(), FRAGTAG_ADD_TO_PLAYLIST);
      }
    });

    ((TintingImageView) root.findViewById(R.id.btn_share)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Social.shareToGeneric(getActivity(), mediaComponent, mediaLanguage, ScreenType.VideoDetails, getScreenInfo());
      }
    });
    ((TintingImageView) root.findViewById(R.id.btn_god_tools)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Three asynchronous fetches run in a chain: suggested languages for the current language
        // and country, the media language mapped from the app's reading locale, and suggested
        // languages for that reading language's primary country. The last callback builds the web
        // URL and starts it.
        new RetrieveMediaCountryLinksSuggestedLanguages(getContext(),
            CurrentCountry.getCurrentMediaCountryId(mediaLanguage, parentMediaCountryId),
            mediaLanguage.mediaLanguageId) {
          @Override
          protected void onReceivedData(final List<MediaLanguage> language_list_listening)
          {
            MediaLanguagePreferences prefs=MediaLanguagePreferences.getInstance();
            // Maps the app's reading locale to a media language id string, which
            // createFromStringFromWeb parses.
            final LocaleMap<Integer> map=prefs.readingLanguageToMediaLanguageMap;
            ReadingLanguageSwitcher readingLanguageSwitcher = new ReadingLanguageSwitcher(getActivity(),
                MainActivity.class, R.string.default_text_language, R.array.enabled_locales);
            final String app_language=ReadingLanguageSwitcher.getAppLanguage(getContext());
            final MediaLanguageId reading_id=MediaLanguageId.createFromStringFromWeb(map.get(app_language));
            // step 1. get reading language_id
            new RetrieveMediaLanguage(getContext(), reading_id) {
              @Override
              protected void onReceivedData(final MediaLanguage language_reading)
              {
                // step 2. get links/suggested languages_id of language_id_reading
                new RetrieveMediaCountryLinksSuggestedLanguages(getContext(),
                    language_reading.primaryCountryId,
                    language_reading.mediaLanguageId) {
                  @Override
                  protected void onReceivedData(final List<MediaLanguage> language_list_reading)
                  {
                    // step 3. get list of language Bcp47
                    final List<String> l_listening=new ArrayList<String>();
                    final List<String> l_reading=new ArrayList<String>();
                    // Each list starts with its own language's tag. A suggested tag is appended
                    // unless it equals the last tag appended, which removes only back-to-back
                    // repeats. For example, current "en" with suggestions [en, en, es, en] gives
                    // [en, es, en].
                    l_listening.add(mediaLanguage.bcp47);
                    for (final MediaLanguage  L: language_list_listening)
                    {
                      if (l_listening.size() <= 0 || (!l_listening.get(l_listening.size() - 1).equals(L.bcp47)))
                      {
                        l_listening.add(L.bcp47);
                      }
                    }
                    l_reading.add(language_reading.bcp47);
                    for (final MediaLanguage  L: language_list_reading)
                    {
                      if (l_reading.size() <= 0 || (!l_reading.get(l_reading.size() - 1).equals(L.bcp47)))
                      {
                        l_reading.add(L.bcp47);
                      }
                    }
                    // step 4. languages supported by knowgod.com
                    final String[] language_list_kgp={"bg","bn","bs-BA","cs","da","de","el","en","es","et",
                        "fa","fil","fr","he","hi-IN","hr","hu","hy","id","is-IS",
                        "it","ja","ln","lo","lv","mg","mk","mr","ms","no","pa",
                        "pl","pt","pt-PT","ro","ru","si","sk","sl","sm","sn","sq","sr-ME", "sr-RS",
                        "ta","te-IN","th","uk","ur","vi","zh-hans","zh-hant"};
                    // first reading language that knowgod.com supports
                    String root = null;
                    // Picks the first reading tag found in the supported list. For example,
                    // reading tags [pt-BR, pt] give "pt", since "pt-BR" is not listed.
                    for (final String L_reading: l_reading)
                    {
                      if (null == root)
                      {
                        for (final String K : language_list_kgp)
                        {
                          if (K.equals(L_reading))
                          {
                            root = K;
                            break;
                          }
                        }//for each
                        if (null != root)
                        {
                          break;
                        }
                      }
                    }
                    if (null == root)
                    {
                      // None is supported: the reading language's own tag, as the main video
                      // details screen gives.
                      root = language_reading.bcp47;
                    }
                    // Both lists are sent as comma-separated tags in their list order.
                    final String language_list_listening_str=TextUtils.join(",", l_listening.toArray(new String[0]));
                    final String language_list_reading_str=TextUtils.join(",", l_reading.toArray(new String[0]));
                    // The marketing cloud id is cached on EventTracker. When the cache is empty,
                    // it is fetched from Visitor and stored back. A non-null id is also persisted
                    // to shared preferences under "adobe_mcid".
                    String adobeMarketingCloudId = EventTracker.getInstance().getAdobeMarketingCloudId();
                    if (adobeMarketingCloudId == null) {
                      adobeMarketingCloudId = Visitor.getMarketingCloudId();
                      EventTracker.getInstance().setAdobeMarketingCloudId(adobeMarketingCloudId);
                    }
                    if (adobeMarketingCloudId != null) {
                      getSharedPreferences().edit().putString("adobe_mcid", adobeMarketingCloudId).commit();
                    }
                    // The URL path uses the chosen tag. primaryLanguage carries the reading list,
                    // parallelLanguage carries the listening list, and mcId carries the id.
                    final String uri_str="https://knowgod.com/"+root+"/kgp/?primaryLanguage"+
                        "="+language_list_reading_str+"&parallelLanguage="+ language_list_listening_str+
                        "&mcId="+adobeMarketingCloudId;
                    Uri uri = Uri.parse(uri_str);
                    AppAnalytics.getInstance()
                        .eventGodTools("Tap GodTools", ScreenType.VideoDetails, uri.toString(),
                            null, mediaLanguage.mediaLanguageId, getScreenInfo());

                    logger.info("God Tools Intent {}", uri.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // On API 22 and up, the VIEW intent is wrapped in a chooser whose IntentSender
                    // broadcasts to GodToolsReceiver once the user picks an app. The receiver gets
                    // the URL and the language id. With request code 0 and FLAG_UPDATE_CURRENT, a
                    // later tap replaces the extras of the same pending intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                      final Intent broadcastIntent = new Intent(getContext(), GodToolsReceiver.class);
                      broadcastIntent.putExtra("url", uri.toString());
                      broadcastIntent.putExtra("langid", mediaLanguage.mediaLanguageId.getAsIntForSerialization());
                      broadcastIntent.putExtra("screen_root", uri_str);
                      broadcastIntent.putExtra("screen_prev", uri_str);
                      broadcastIntent.putExtra("screen_cur", uri_str);

                      intent = Intent .createChooser(intent, null,
                          PendingIntent.getBroadcast(getContext(), 0, broadcastIntent,
                              PendingIntent.FLAG_UPDATE_CURRENT)
                              .getIntentSender());
                    }

                    startActivity(intent);

                  }
                }.getAsyncOnce();
              }
            }.getAsyncOnce();

          }//onReceivedData
        }.getAsyncOnce();

      }
    });
    imgDownloadIndicator = (ImageView) root.findViewById(R.id.img_download_indicator);
    SimpleDraweeView imgThumbnail = (SimpleDraweeView) root.findViewById(R.id.img_thumbnail);
    new Thumbnail(getContext()).loadLarge(imgThumbnail, mediaComponent);
    this.txtAltTabHeader = (TextView)root.findViewById(R.id.txt_header);
    this.tabLayout = (TabLayout) root.findViewById(R.id.tabs);
    // isTabletLandscape() depends on this lookup, so the questions header is fetched only after
    // it.
    this.questionsView = (ViewGroup)root.findViewById(R.id.frag_questions);
    if (isTabletLandscape())
    {
      this.questionsHeaderView = (TextView)root.findViewById(R.id.txt_header_questions);
    }
    JfmUtil.setNativeLanguageText(getContext(),
        (TextView)root.findViewById(R.id.txt_language_media),
        mediaLanguage.getNameWithNative());
    ((TextView)root.findViewById(R.id.txt_title)).setText(mediaComponent.titleName);

    // TODO: Call async
    final Cursor childCursor =
        ContentResolverCompat.query(getContext().getContentResolver(),
            DratevanContract.getCollectionUri(mediaComponent.mediaComponentId,
                mediaLanguage.mediaLanguageId, true),
            new String[] {"mediaComponentId"}, null, null,
            null, null);
    int videosCount = childCursor.getCount();
    childCursor.close();
    final Cursor childCursor2 =
        ContentResolverCompat.query(getContext().getContentResolver(),
            DratevanContract.getMediaComponentStudyQuestionsUri(mediaComponent.mediaComponentId),
            new String[] {"mediaComponentId"}, null, null,
            null, null);
    int questionsCount = childCursor2.getCount();
    childCursor2.close();

    // The side-pane header shows only when there are questions to list.
    if (questionsHeaderView != null) // Tablet landscape
    {
      if (questionsCount > 0)
      {
        questionsHeaderView.setVisibility(View.VISIBLE);
      }
      else
      {
        questionsHeaderView.setVisibility(View.GONE);
      }
    }

    // Questions get a tab only when there is no side pane for them. Discover is always shown, so
    // numTabs ranges from 1 to 3. For example, a phone with 0 questions and 5 videos gets 2 tabs.
    final boolean showQuestions = !isTabletLandscape() && questionsCount > 0;
    final boolean showVideos = videosCount > 0;
    final boolean showDiscover = true;
    final int numTabs = (showQuestions ? 1 : 0) + (showVideos ? 1 : 0) +
        (showDiscover ? 1 : 0);

    // With one tab, the tab strip is replaced by a header naming that tab. Since discover is
    // always shown, one tab means discover is the only tab.
    if (numTabs == 1)
    {
      tabLayout.setVisibility(View.GONE);
      txtAltTabHeader.setVisibility(View.VISIBLE);

      final int tabTitle;
      final int tabIcon;
      if (showQuestions)
      {
        tabTitle = R.string.tab_questions;
        tabIcon = R.drawable.ic_questions_red900;
      }
      else if (showVideos)
      {
        tabTitle = R.string.tab_videos;
        tabIcon = R.drawable.ic_videos_red900;
      }
      else
      {
        tabTitle = R.string.tab_discover;
        tabIcon = R.drawable.ic_discover_red900;
      }
      txtAltTabHeader.setText(tabTitle);
      // On API 17 and up the icon goes at the start side, so it flips in right-to-left layouts.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      {
        txtAltTabHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(tabIcon,0,0,0);
      }
      else
      {
        txtAltTabHeader.setCompoundDrawablesWithIntrinsicBounds(tabIcon,0,0,0);
      }
    }
    else // numTabs > 1
    {
      tabLayout.setVisibility(View.VISIBLE);
      txtAltTabHeader.setVisibility(View.GONE);
    }

    // No side padding is used when the questions side pane is present.
    int sideSpaceDimen;
    if (isTabletLandscape())
    {
      sideSpaceDimen = R.dimen.browse_side_padding_none;
    }
    else
    {
      sideSpaceDimen = R.dimen.browse_side_padding_normal;
    }

    // The explore style adds list top padding and the chosen side padding. The other style has no
    // padding. Both are handed to the pager adapter.
    ListStyle exploreListStyle =
        new ListStyle(ListStyle.ItemStyle.List, R.integer.browse_columns_narrow_width,
            R.dimen.browse_top_padding_list, sideSpaceDimen);
    ListStyle listStyle =
        new ListStyle(ListStyle.ItemStyle.List, R.integer.browse_columns_narrow_width,
            R.dimen.browse_top_padding_none, R.dimen.browse_side_padding_none);
    // The country is passed as null when it is derived from the language, so the tabs follow the
    // language.
    tabPagerAdapter = new VideoDetailsPagerAdapter(getChildFragmentManager(), getContext(),
            mediaComponent, mediaLanguage, isLanguageDerivedCountry ? null : parentMediaCountryId,
            showQuestions, showVideos, showDiscover, videosCount, exploreListStyle, listStyle, getChildScreenInfo());
    viewPager = (ViewPager)root.findViewById(R.id.pager);
    viewPager.setAdapter(tabPagerAdapter);
    // initializeView can run again on the same view, so the old listeners are cleared first to
    // keep them from stacking. setupWithViewPager then adds its own link between tabs and pager.
    viewPager.clearOnPageChangeListeners();
    tabLayout.clearOnTabSelectedListeners();
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
      }

      @Override
      public void onPageSelected(int position) {
        // Selecting any tab other than discover stops an audio preview playing in the discover
        // fragment, if that fragment exists.
        final @VideoDetailsPagerAdapter.TabType int tab = tabPagerAdapter.getTabType(position);
        // Tab type 2 is the discover tab
        if (tab != 2) {
          LanguageStackFragment fragment = (LanguageStackFragment) tabPagerAdapter.getFragmentOfType(2);
          if (fragment != null) {
            fragment.stopCurrentAudioPreview();
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state)
      {
      }
    });

    // Each tab gets a custom layout. TabLayout fills that layout's android.R.id.icon with the
    // tab's icon, which is then tinted with a color state list so selected and unselected tabs
    // differ.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      @VideoDetailsPagerAdapter.TabType int tabType = tabPagerAdapter.getTabType(i);
      int iconResId = 0;
      switch (tabType) {
        case 0: // questions
          iconResId = R.drawable.ic_tab_questions;
          break;
        case 1: // videos
          iconResId = R.drawable.ic_tab_videos;
          break;
        case 2: // discover
          iconResId = R.drawable.ic_tab_discover;
          break;
      }
      final TabLayout.Tab tab = tabLayout.getTabAt(i);
      tab.setIcon(iconResId);
      tab.setCustomView(R.layout.video_details_tab);
      ImageView icon = (ImageView)tab.getCustomView().findViewById(android.R.id.icon);
      JfmUtil.setTintColorStateList(getContext(), icon, R.color.video_details_tab_color,
          PorterDuff.Mode.SRC_IN);
    }

    // The listener is added on a later message-loop turn, after this method's setCurrentItem call.
    // The initial tab selection is therefore not reported as a tap.
    tabLayout.post(new Runnable() {
      @Override
      public void run() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            @VideoDetailsPagerAdapter.TabType
            int tabType = tabPagerAdapter.getTabType(tab.getPosition());
            String analyticsCategory = null;
            // A tab type outside 0 to 2 leaves the category null when it is passed on to
            // analytics.
            switch (tabType) {
              case 0: // questions
                analyticsCategory = "Tap Segment Questions";
                break;
              case 1: // videos
                analyticsCategory = "Tap Segment Videos";
                break;
              case 2: // discover
                analyticsCategory = "Tap Segment Discover";
                break;
            }

            AppAnalytics.getInstance()
                    .eventSelectVideoDetailsSegment(analyticsCategory, AppAnalytics.ScreenType.VideoDetails,
                            getScreenInfo());
          }

          @Override
          public void onTabReselected(TabLayout.Tab tab) {

          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {

          }
        });
      }
    });

    int pageMargin = getResources().getDimensionPixelSize(R.dimen.browse_side_margin);
    viewPager.setPageMargin(pageMargin);

    // With at most three tabs, a limit of 3 keeps every tab fragment created. handleLanguageChange
    // and the page listener look those fragments up by type.
    viewPager.setOffscreenPageLimit(3);

    // Only a fresh view starts on the videos tab; restored views keep their saved tab.
    if (state == null) {
      // Start on the videos tab
      viewPager.setCurrentItem(tabPagerAdapter.getTabPosition(1),
              false);
    }

    // Questions
    tabletLandscapeQuestionsFragment = (VideoQuestionsFragment)
        getChildFragmentManager().findFragmentByTag("questions");
    if (isTabletLandscape())
    {
      if (tabletLandscapeQuestionsFragment == null)
      {
        final FragmentTransaction transaction =
            getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frag_questions,
            VideoQuestionsFragment.createFragment(mediaComponent, getChildScreenInfo()),
            "questions");
        transaction.commitNow();
      }
    }
    else
    {
      if (tabletLandscapeQuestionsFragment != null)
      {
        final FragmentTransaction transaction =
            getChildFragmentManager().beginTransaction();
        transaction.remove(tabletLandscapeQuestionsFragment);
        transaction.commitNow();
      }
    }

    TextView languagesView = (TextView)root.findViewById(R.id.txt_languages);
    // The plural form is chosen by languageCount, which also fills the number.
    languagesView.setText(
        getResources().getQuantityString(R.plurals.x_languages,
            mediaComponent.languageCount, mediaComponent.languageCount));

    // Integer seconds. 0 shows nothing, under 60 shows seconds, and otherwise whole minutes
    // rounded down. For example, 125000 ms gives 125 s, and floor(125/60) gives 2 min.
    int duration = (mediaComponent.lengthInMilliseconds / 1000);
    final TextView txtLength = (TextView) root.findViewById(R.id.txt_length);
    if (duration == 0)
    {
      txtLength.setText("");
    }
    else if (duration < 60)
    {
      txtLength.setText(Util.getString(getContext(), R.string.x_sec, duration));
    }
    else
    {
      int minutes = (int)Math.floor(duration / 60d);
      txtLength.setText(Util.getString(getContext(), R.string.x_min, minutes));
    }

    cancelled = false;
    // Redraws the download and favorite buttons from the current flags, because the view may be
    // new.
    updateButtonStatuses();

    // Always allow dragging the app bar
    LinearLayout appBarLayout = (LinearLayout) root.findViewById(R.id.appbarlayout);
    final AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback()
    {
      @Override
      public boolean canDrag(AppBarLayout appBarLayout)
      {
        return true;
      }
    });
    // The cast needs the app bar's parent to be a CoordinatorLayout; the new behavior replaces the
    // one set by the layout.
    CoordinatorLayout.LayoutParams layoutParams =
        (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
    layoutParams.setBehavior(behavior);

  }

  /**
   * Re-enables Play after a play attempt. VideoUtils calls it, and so does onActivityResult for
   * the player's request code. The null check covers calls made before the view exists.
   */
  private VideoUtils.PlayVideoCallback completeCallback = new VideoUtils.PlayVideoCallback()
  {
    @Override
    public void onPlayStarted(boolean success)
    {
      if (btnPlay != null)
        btnPlay.setEnabled(true);
    }
  };

  /**
   * Uses the stored flags; the four-argument form lets callers show a state that is not yet
   * stored.
   */
  private void updateButtonStatuses()
  {
    updateButtonStatuses(isDownloaded, isDownloading, isQueued, isPaused);
  }

  /**
   * Priority is done, then paused while downloading or queued, then downloading, then queued, then
   * idle. For example, done=false, queued=true and paused=true shows the resume icon. It returns
   * early when the fragment is not added, since resources and the activity are needed. The
   * favorite icon is refreshed on every call.
   */
  private void updateButtonStatuses(final boolean isDone, final boolean isDownloading,
      final boolean isQueued, final boolean isPaused)
  {
    if (!isAdded())
    {
      return;
    }

    if (isDone)
    {
      imgDownloadIndicator.setVisibility(View.VISIBLE);

      // A finished download whose storage or file is unavailable shows the no-sdcard icon in place
      // of the completed icon.
      if (isDownloadAvailable)
        imgDownloadIndicator.setImageResource(R.drawable.ic_video_details_download_complete);
      else
        imgDownloadIndicator.setImageResource(R.drawable.ic_no_sdcard);

      btnDownload.setImageResource(R.drawable.ic_file_downloaded_pin_red_20_x_20);
      downloadCircleProgressView.setVisibility(View.GONE);
    }
    else if ((isPaused && (isDownloading || isQueued)))
    {
      imgDownloadIndicator.setVisibility(View.GONE);
      btnDownload.setImageResource(R.drawable.icn_download_resume_black_24dp);
      btnDownload.setTint(getResources().getColor(R.color.JfmBlack900_54));
      downloadCircleProgressView.setVisibility(View.GONE);
    }
    else if (isDownloading)
    {
      imgDownloadIndicator.setVisibility(View.GONE);
      btnDownload.setImageResource(R.drawable.icn_download_pause_black_24dp);
      btnDownload.setTint(Util.getColorIntByAttributeFromTheme(getActivity(), R.attr.colorPrimary));
      downloadCircleProgressView.setVisibility(View.VISIBLE);
    }
    else if (isQueued)
    {
      imgDownloadIndicator.setVisibility(View.GONE);
      btnDownload.setImageResource(R.drawable.ic_video_details_download_red);
      downloadCircleProgressView.setVisibility(View.GONE);
    }
    else
    {
      imgDownloadIndicator.setVisibility(View.GONE);
      btnDownload.setImageResource(R.drawable.ic_video_details_download);
      downloadCircleProgressView.setVisibility(View.GONE);
    }

    if (isFavorited())
    {
      btnFavorite.setImageResource(R.drawable.ic_video_details_favorited_yes);
      btnFavorite.setSelected(true);
    }
    else
    {
      btnFavorite.setImageResource(R.drawable.ic_video_details_favorited_no);
      btnFavorite.setSelected(false);
    }
  }


  /**
   * Returns false when the Downloads singleton is unavailable. Otherwise Favorites answers for
   * this component and language pair.
   */
  private boolean isFavorited()
  {
    if (Downloads.Companion.getInstance(getContext()) == null)
    {
      return false;
    }

    return Favorites.getInstance(getContext()).isFavorite(
        mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId);
  }

  private void removeFavorite()
  {
    // Does nothing when Favorites has no instance. Otherwise it removes the pair and logs the
    // removal.
    Favorites favorites = Favorites.getInstance(getContext());
    if (favorites == null)
    {
      return;
    }
    favorites.removeFavorite(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId);
    AppAnalytics.getInstance()
        .eventMedia("Remove Favorite", mediaComponent.mediaComponentId,
            mediaLanguage.mediaLanguageId, AppAnalytics.ScreenType.VideoDetails, getScreenInfo());
  }

  @Override
  public void onResume() {
    super.onResume();
    // registerSticky delivers the last posted PausedStatus at once, so isPaused is current on
    // resume. Events posted while paused are only seen through that replay.
    EventBus.getDefault().registerSticky(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode,
      final Intent resultData)
  {
    super.onActivityResult(requestCode, resultCode, resultData);

    // Handles the language picker result. An id of -1 selects the language from
    // MediaLanguagePreferences. Any other id is fetched asynchronously and applied only if the
    // fragment still has an activity.
    if (requestCode == 10101 && resultCode == Activity.RESULT_OK)
    {
      final MediaLanguageId mediaLanguageId = resultData.getParcelableExtra("mediaLanguageId");
      if (mediaLanguageId != null)
      {
        if (mediaLanguageId.getAsIntForSerialization() == -1)
        {
          handleLanguageChange(MediaLanguagePreferences.getInstance().getLanguage());
        }
        else
        {
          new RetrieveMediaLanguage(this, mediaLanguageId) {
            @Override
            protected void onReceivedData(MediaLanguage mediaLanguage)
            {
              if (getActivity() != null)
              {
                handleLanguageChange(mediaLanguage);
              }
              else
              {
                logger.info("Unable to populate data. Activity: {}", VideoDetailsFragment.this);
              }
            }
          }.getAsyncOnce();
        }
      }
    }
    final int VIDEOPLAYER_ACTIVITY_REQUEST_CODE = 15120;
    // A result for request code 15120 re-enables Play whatever the result code is.
    if (VIDEOPLAYER_ACTIVITY_REQUEST_CODE == requestCode)
    {
      completeCallback.onPlayStarted(true);
    }
  }

  /**
   * The order matters here. The field is set first, because the child fragments, the restarted
   * loaders and initializeView all read mediaLanguage. The view is rebuilt last with null state,
   * which resets the pager to the videos tab. It needs getView() to be non-null.
   */
  private void handleLanguageChange(MediaLanguage newMediaLanguage)
  {
    this.mediaLanguage = newMediaLanguage;
    // The country follows the language only when it was derived from the language in the first
    // place.
    if (isLanguageDerivedCountry)
    {
      parentMediaCountryId = newMediaLanguage.primaryCountryId;
    }

    // Tab type 1: videos
    BrowseCinematicsFragment discoverFragment = (BrowseCinematicsFragment)
        tabPagerAdapter.getFragmentOfType(1);
    if (discoverFragment != null) {
      discoverFragment.setMediaLanguage(mediaLanguage, mediaComponent.mediaComponentId);
    }

    // Tab type 2: discover
    LanguageStackFragment moreFragment = (LanguageStackFragment)
        tabPagerAdapter.getFragmentOfType(2);
    if (moreFragment != null)
    {
      moreFragment.setMediaLanguage(mediaLanguage, mediaComponent.mediaComponentId,
          isLanguageDerivedCountry ? null : parentMediaCountryId);
    }

    // restartLoader drops the old results, so the new queries use the new language; initLoader
    // would return the cached results.
    getLoaderManager().restartLoader(LOADER_ID_DOWNLOAD_STATE, null, this);
    getLoaderManager().restartLoader(LOADER_ID_CHILD_COMPONENT_IDS, null, this);
    getLoaderManager().restartLoader(LOADER_ID_VIDEO_LANGUAGES, null, this);

    initializeView(getView(), null);
  }

  private void downloadFile()
  {
    // After the download is chosen, the buttons are refreshed from the stored flags.
    downloadFile(this, mediaComponent, mediaLanguage.mediaLanguageId, () -> {
      updateButtonStatuses();
    }, getScreenInfo());
  }

  public static void downloadFile(final Fragment fragment, final MediaComponent mediaComponent,
      final MediaLanguageId mediaLanguageId, final Runnable uiUpdateRunner,
      ScreenInfo screenInfo) {
    // Shows the download dialog with the approximate low and high file sizes. The two choices
    // start a LOW or HIGH quality download, and the third action does nothing.
    FileUtils.showDownloadsDialog(fragment, mediaComponent.approximateDownloadLowFileSizeInBytes,
        mediaComponent.approximateDownloadHighFileSizeInBytes, () -> {
          downloadVideo(fragment.getContext(), mediaComponent.mediaComponentId,
              mediaLanguageId, VideoQuality.LOW, uiUpdateRunner, screenInfo);
        }, () -> {
          downloadVideo(fragment.getContext(), mediaComponent.mediaComponentId,
              mediaLanguageId, VideoQuality.HIGH, uiUpdateRunner, screenInfo);
        }, () -> {
        }, false, mediaComponent);
  }

  /**
   * Quality picked in the download dialog and passed on to JfmUtil.downloadVideo.
   */
  public enum VideoQuality {
    LOW, HIGH
  }

  private static void downloadVideo(final Context context, final MediaComponentId mediaComponentId,
      final MediaLanguageId mediaLanguageId, final VideoQuality videoQuality,
      final Runnable uiUpdateRunner, final ScreenInfo screenInfo)
  {
    // Stops here when JfmUtil.showAlertIfOffline returns false.
    if (!JfmUtil.showAlertIfOffline(context))
    {
      return;
    }

    JfmUtil.downloadVideo(context, videoQuality,
        mediaComponentId, mediaLanguageId, screenInfo, false);
  }

  private boolean isVideo()
  {
    return mediaComponent.contentType == DratevanCacheDatabase.MediaComponents.ContentType.Video;
  }

  /**
   * Depends on whether the inflated layout contains R.id.frag_questions. It returns false until
   * initializeView has looked that view up.
   */
  private boolean isTabletLandscape()
  {
    return questionsView != null;
  }


  /**
   * Delivered on the main thread. It only stores the flag; the icons change on the next
   * updateButtonStatuses call.
   */
  public void onEventMainThread(DownloadManager.PausedStatus paused) {
    isPaused = paused.isPaused();
  }

  @Override
  public void onLoaderShouldCancel()
  {
    // The next download-state result is discarded and its loader destroyed.
    cancelled = true;
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {
    // The three queries are the download row for this component and language, the component's
    // child collection, and the languages offered for the component. An unknown id returns null.
    Loader loader = null;
    if ( id == LOADER_ID_DOWNLOAD_STATE )
    {
      loader =
              new CursorLoader(getContext(),
                      JfmContract.getDownloadsUri(mediaComponent.mediaComponentId,
                              mediaLanguage.mediaLanguageId, false), null, null, null,
                      null);
    }
    else if (id == LOADER_ID_CHILD_COMPONENT_IDS)
    {
      loader = new CursorLoader(getActivity(), DratevanContract.getCollectionUri(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, false), null, null, null, null);
    }
    else if (id == LOADER_ID_VIDEO_LANGUAGES)
    {
      loader = new CursorLoader(getActivity(), DratevanContract.getMediaComponentLanguageUri(mediaComponent.mediaComponentId), null, null, null, null);
    }
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
  {
    // Defaults mean not queued, 0 percent and no file. A closed cursor or a cancelled fragment
    // destroys the loader and keeps these defaults, as does an empty cursor, so the flags below
    // read as not downloaded.
    if (loader.getId() == LOADER_ID_DOWNLOAD_STATE)
    {
      DownloadStatus downloadStatus = DownloadStatus.STATUS_NOT_QUEUED;
      int progressInPercent = 0;
      File file = null;
      if (cursor.isClosed()) {
        if (getActivity() != null)
        {
          getLoaderManager().destroyLoader(loader.getId());
        }
      } else if (cancelled) {
        // Stops, closes and destroys, so no further results arrive until the loaders are
        // restarted.
        loader.stopLoading();
        cursor.close();
        if (getActivity() != null)
        {
          getLoaderManager().destroyLoader(loader.getId());
        }
      } else if (cursor.moveToFirst() && cursor != null) {
        if (cursor.moveToFirst())
        {
          downloadStatus = DownloadStatus
              .getEnum(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
          progressInPercent = cursor.getInt(cursor
              .getColumnIndexOrThrow("progressInPercent"));
          file = new File(cursor.getString(
              cursor.getColumnIndexOrThrow("filePath")));
        }
      }

      isDownloading = downloadStatus.equals(DownloadStatus.STATUS_DOWNLOADING);
      isQueued = downloadStatus.equals(DownloadStatus.STATUS_QUEUED);
      isDownloaded = downloadStatus.equals(DownloadStatus.STATUS_FULLY_DOWNLOADED);
      // Availability is checked in two steps: first the storage state for the file, then the
      // file's existence.
      if (isDownloaded)
      {
        isDownloadAvailable = FileUtils.isStorageStateAvailable(file);
        if (isDownloadAvailable)
        {
          isDownloadAvailable = file.exists();
        }
      }

      if (isDownloading)
      {
        // The progress ring is updated only while a download is running.
        downloadCircleProgressView.setProgress((float) progressInPercent);
      }

      updateButtonStatuses();
    }
    else if (loader.getId() == LOADER_ID_CHILD_COMPONENT_IDS)
    {
      // Children
      childMediaComponentCursor = cursor;
    }
    else if (loader.getId() == LOADER_ID_VIDEO_LANGUAGES)
    {
      // Checks that the current language is offered for this component. The scan stops when it
      // finds the current language and otherwise remembers the primary language's row. For
      // example, rows [fr, en], current de and primary en switch to en. If neither is found,
      // nothing changes. After the switch, the restarted loader finds the current language and
      // stops.
      cursor.moveToFirst();
      MediaLanguage validMediaLanguage = null;
      MediaLanguage currentMediaLanguage = null;
      while (!cursor.isAfterLast()) {
        MediaLanguage languageFromDatabase = new MediaLanguage(cursor);
        if (languageFromDatabase.mediaLanguageId.equals(mediaLanguage.mediaLanguageId)) {
          currentMediaLanguage = languageFromDatabase;
          break;
        }
        else if (languageFromDatabase.mediaLanguageId.equals(mediaComponent.primaryMediaLanguageId)) {
          validMediaLanguage = languageFromDatabase;
        }
        cursor.moveToNext();
      }
      if (currentMediaLanguage == null) {
        if (validMediaLanguage != null) {
          handleLanguageChange(validMediaLanguage);
        }
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader)
  {
    if (loader.getId() == LOADER_ID_CHILD_COMPONENT_IDS)
    {
      // Dropping the reference makes addAllToPlaylist return early until the next load.
      childMediaComponentCursor = null;
    }
  }

  @Override
  public void onAttachFragment(Fragment fragment)
  {
    super.onAttachFragment(fragment);

    String fragTag = fragment.getTag();
    // A null tag is mapped to "" because switching on a null String throws NullPointerException.
    switch (fragTag != null ? fragTag : "" ) {
      case FRAGTAG_ADD_TO_PLAYLIST:
        PlaylistSelectionDialogFragment playlistFragment = (PlaylistSelectionDialogFragment)fragment;
        playlistFragment.setParentCallback(this);
        break;
    }
  }

  @Override
  public String getFriendlyName()
  {
    return "Video Details";
  }


  /**
   * Runs on a background thread. Returns silently, showing no dialog, when the child cursor is not
   * loaded. The cursor is rewound so moveToNext starts at its first row. The current component
   * comes first unless it is a container.
   */
  protected void addAllToPlaylist()
  {
    if ( childMediaComponentCursor == null )
      return;

    final List<PlaylistItemMedia> videos = new ArrayList<PlaylistItemMedia>(childMediaComponentCursor.getCount());

    childMediaComponentCursor.moveToPosition(-1);

    if ( mediaComponent.componentType != DratevanCacheDatabase.MediaComponents.ComponentType.Container )
      videos.add(new PlaylistItemMedia(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId) );

    addChildrenToPlaylist(videos);
  }

  private final void addChildrenToPlaylist(final List<PlaylistItemMedia> videos)
  {
    // Each child that is not a container is added in the current language. A container child is
    // expanded one level through synchronous fetches, and the dialog is then shown on the UI
    // thread under the tag that onAttachFragment handles.
    while ( childMediaComponentCursor.moveToNext() )
    {
      // Adds a non-container item; returns true for containers so their children get added
      final Function<VideoHolder,Boolean> addOneWrapper = target ->
      {
        if ( target.mediaComponent.componentType
                 .equals(DratevanCacheDatabase.MediaComponents.ComponentType.Container) )
          return true;
        videos.add(new PlaylistItemMedia(target.mediaComponent.mediaComponentId,
            target.mediaLanguageId)
            );
        return false;
      };
      final MediaComponent childComp = new MediaComponent(childMediaComponentCursor);
      if ( addOneWrapper.apply(new VideoHolder(childComp, mediaLanguage.mediaLanguageId)) )
      {
        final MediaLanguageId whichLanguage;
        List<MediaComponent> grandchildren =
            (List<MediaComponent>)new RetrieveCollection(getContext(), childComp.mediaComponentId,
                mediaLanguage.mediaLanguageId) {
              @Override
              protected void onReceivedData(List<MediaComponent> list) {}
            }.getSync();
        // When the container has no children in the current language, its primary language is
        // tried instead, and the grandchildren are then added in that language.
        if ( grandchildren == null || grandchildren.size() <=0 )
        {
          grandchildren =
              (List<MediaComponent>)new RetrieveCollection(getContext(), childComp.mediaComponentId,
                  childComp.primaryMediaLanguageId) {
                @Override
                protected void onReceivedData(List<MediaComponent> list) {}
              }.getSync();
          whichLanguage = childComp.primaryMediaLanguageId;
        }
        else
          whichLanguage = mediaLanguage.mediaLanguageId; // from current-language
        // The grandchildren go through addOneWrapper too, so a container found at this level is
        // skipped rather than expanded further.
        for (final MediaComponent C : grandchildren)
        {
          addOneWrapper.apply(new VideoHolder(C, whichLanguage));
        }
      }
    }
    getActivity().runOnUiThread(() -> PlaylistSelectionDialogFragment.newInstance(videos, null, getScreenInfo())
        .show(getChildFragmentManager(), "add_to_playlist"));
  }
}
