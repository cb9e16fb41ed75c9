/*
 * Builds the settings screen: reading and listening language pickers, a donate link, the app
 * version, a Wi-Fi-only download switch and a hidden debug panel. Language pickers are launched
 * for a result with request codes 15112 and 15113, which onActivityResult matches to apply the
 * chosen locale or media language. Tapping the version row seven times toggles the debug panel,
 * whose visibility is stored in shared preferences. The debug panel starts a cursor loader for
 * sync times; the cancelled flag, set by onLoaderShouldCancel and cleared in onStart, makes that
 * loader tear itself down instead of updating views.
 */
package com.gartatix.android.jesusfilm;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.DratevanProperties;
import com.gartatix.android.jesusfilm.dratevan.MediaCountry;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaCountry;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaLanguage;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.datasync.DratevanContentProvider;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.datasync.SyncService;
import com.gartatix.android.jesusfilm.download.DownloadService;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;
import com.gartatix.android.jesusfilm.language.selector.MediaLanguageSelectionActivity;
import com.gartatix.common.Transceiver;
import com.gartatix.common.Util;
import com.gartatix.common.language.ReadingLanguageMetadataLanguageTags;
import com.gartatix.common.language.ReadingLanguageSwitcher;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SettingsFragment extends FragmentBase implements LoaderObserver
{
	private static final Logger logger = LoggerFactory.getLogger(SettingsFragment.class);

	/**
	 * Set by onLoaderShouldCancel and read in onLoadFinished to stop, close and destroy the sync
	 * status loader rather than update views.
	 */
	private boolean      cancelled;
	/**
	 * Counts taps on the version row; reset to zero each time the debug panel is toggled.
	 */
	private int          appClicks = 0;
	private TextView txtLanguageAudio;

	private ReadingLanguageSwitcher readingLanguageSwitcherUI;
	/**
	 * Holds the latest Firebase token or error message so the copy click can read it; it is still
	 * empty if tapped before the lookup completes.
	 */
	private String                  firebaseId = "";

	private boolean showDebug;
	private SharedPreferences prefs;
	private SwitchCompat swtDownloadsWifi;

	private static final String SHOW_DEBUG = "show_debug";

	/**
	 * Attaches the "Settings" screen info to the arguments so analytics and next-screen info can
	 * use it.
	 */
	public static SettingsFragment createFragment()
	{
		Bundle bundle = new Bundle();
		bindFragmentScreenInfo(bundle, "Settings", null, null, true);
		SettingsFragment fragment = new SettingsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.settings);

		// Cached here because onCreateView reads and writes it for the download switch and debug
		// flag.
		prefs = getSharedPreferences();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		cancelled = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_settings, container, false);

		//region App UI
		readingLanguageSwitcherUI = new ReadingLanguageSwitcher(
				getActivity(),
				MainActivity.class,
				R.string.default_text_language,
				R.array.enabled_locales
		);

		  View     btnLanguageUi = view.findViewById(R.id.btn_language_ui);
		final TextView txtLanguageUi = (TextView) view.findViewById(R.id.txt_language_ui);
		swtDownloadsWifi = (SwitchCompat) view.findViewById(R.id.swt_downloads_wifi);

		txtLanguageUi.setText(ReadingLanguageSwitcher.getAppLanguage(getContext()).getDisplayName());
		// Request code 15112 is matched in onActivityResult, which reads the chosen Locale from
		// the "locale" extra.
		btnLanguageUi.setOnClickListener(v -> SettingsFragment.this.startActivityForResult(
				AppLanguageSelectionListActivity.createIntent(v.getContext(), readingLanguageSwitcherUI.getEnabledLocales(), readingLanguageSwitcherUI.getAppLocaleHolder(), getNextScreenInfo()),
				15112
		));

		// App Listening Language Audio
		final MediaLanguagePreferences mediaLanguagePrefs = MediaLanguagePreferences.getInstance();
		View     btnLanguageAudio = view.findViewById(R.id.btn_language_audio);
		txtLanguageAudio = (TextView) view.findViewById(R.id.txt_language_audio);
		// Request code 15113 is matched in onActivityResult, which reads a MediaLanguageId from
		// the "mediaLanguageId" extra.
		btnLanguageAudio.setOnClickListener(v -> SettingsFragment.this.startActivityForResult(
				MediaLanguageSelectionActivity.createIntent(
						v.getContext(),
						null,
						mediaLanguagePrefs.getLanguage().mediaLanguageId,
						-1,
						MediaLanguagePreferences.getInstance().isDefaultLanguage(),
						getNextScreenInfo()
				),
				15113
		));

		setAppLanguageAudioText();

		// App Watching Language Media
		View     btnLanguageMedia = view.findViewById(R.id.btn_language_media);
		TextView txtLanguageMedia = (TextView) view.findViewById(R.id.txt_language_media);

		btnLanguageMedia.setOnClickListener(v ->
		{
			// TODO Not implemented yet
		});
		//endregion

		//region Application
		view.findViewById(R.id.btn_donate).setOnClickListener(v ->
		{
			final String url = "https://www.give.example/ways-to-donate/give-now.html?amount=&frequency=single&campaign=CAMPAIGN_ID&designation=DESIGNATION_ID&thankYouRedirect=https:%2F%2Fwww.give.example%2Fthank-you.html";
			AppAnalytics.getInstance().eventUrl("Give", AppAnalytics.ScreenType.Settings, getScreenInfo(), url);
			// Opens the donation page in whatever app handles a VIEW intent for the URL, after
			// logging the outbound link.
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
		});

		((TextView) view.findViewById(R.id.txt_version)).setText(
				getString(
						R.string.app_version_is_x,
						Util.getAppVersionName(getActivity().getBaseContext()),
						Util.getAppVersionNumber(getActivity().getBaseContext())
				));

		// Downloads on cellular data
		final boolean canDownloadOnMetered = prefs.getBoolean("can_download_on_metered_connection", true);
		// The switch means Wi-Fi only, so it shows the inverse of the stored flag: a stored true
		// for metered downloads leaves it unchecked.
		swtDownloadsWifi.setChecked(!canDownloadOnMetered);
		swtDownloadsWifi.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			// Saves the inverse again, so checking the switch stores false for metered downloads,
			// then notifies the download service to apply the new rule.
			prefs.edit().putBoolean("can_download_on_metered_connection", !isChecked).commit();
			DownloadService.downloadPreferenceChanged(getActivity());
		});

		// Debugging options
		showDebug = prefs.getBoolean(SHOW_DEBUG, Constants.isDebug());
		setDebugView(view);

		view.findViewById(R.id.btn_app_version).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Pre-increment means taps one to six do nothing and the seventh toggles the
				// panel.
				if(++appClicks > 6)
				{
					appClicks = 0;
					showDebug = !showDebug;
					prefs.edit().putBoolean(SHOW_DEBUG, showDebug).apply();
					// Re-runs the panel setup with the whole fragment view so its visibility and
					// click handlers follow the new flag.
					setDebugView(view);
				}
			}
		});
		//endregion

		return view;
	}

	/**
	 * Shows or hides the debug panel; when shown it wires its buttons, fills in identifiers and
	 * starts the sync status loader.
	 */
	private void setDebugView(View v) {
		View test_build = v.findViewById(R.id.test_build);
		if(!showDebug) {
			test_build.setVisibility(View.GONE);
			return;
		}
		test_build.setVisibility(View.VISIBLE);

		// Display data about this latest Dratevan data sync
		this.cancelled = false;
		// initLoader reuses an existing loader with id 109, so toggling the panel repeatedly does
		// not create duplicates.
		getLoaderManager().initLoader(109, null, new UpdateSyncStatusLoaderCallbacks());
		registerLoader(this);

		// Manual sync
		v.findViewById(R.id.btn_sync).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SyncService.requestManualSync(getActivity(), true, true);
			}
		});

		// Shutdown the Dratevan database content provider
		v.findViewById(R.id.btn_shutdown_content_provider).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DratevanContentProvider.shutdown(getActivity());
			}
		});

		// Test a crash report to Crashlytics
		v.findViewById(R.id.btn_crash).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Crashlytics.getInstance().crash();
			}
		});

		// Choose the target environment
		v.findViewById(R.id.btn_environment).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final Intent i = new Intent(getActivity(), MoreEnvironmentActivity.class);
				startActivity(i);
			}
		});

		TextView txtUserId = (TextView) v.findViewById(R.id.txt_user_id);
		txtUserId.setText(Login.INSTANCE.getUserId());
		txtUserId.setOnClickListener(view -> copyText(Login.INSTANCE.getUserId()));

		((TextView) v.findViewById(R.id.txt_sync_status)).setText(CouchbaseManager.getInstance().getSyncStatus().toString());

		TextView txtFirebaseId = (TextView) v.findViewById(R.id.txt_firebase_id);
		// The token arrives asynchronously; on failure the exception message is shown in its place
		// so the row never stays blank after completion.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
			if(!task.isSuccessful())
				firebaseId = task.getException().getMessage();
			else
				firebaseId = task.getResult().getToken();

			txtFirebaseId.setText(firebaseId);
		});

		txtFirebaseId.setOnClickListener(view -> copyText(firebaseId));

		TextView txtMcid = (TextView) v.findViewById(R.id.txt_mcid);
		txtMcid.setText(AppAnalytics.getInstance().getMcid());

		txtMcid.setOnClickListener(view -> copyText(AppAnalytics.getInstance().getMcid()));

		TextView txtJfid = (TextView) v.findViewById(R.id.txt_jfid);
		txtJfid.setText(AppAnalytics.getInstance().getJfid());

		txtJfid.setOnClickListener(view -> copyText(AppAnalytics.getInstance().getJfid()));
	}

	/**
	 * Every copied value uses the same clipboard label, whether it is a user id, token or
	 * analytics id.
	 */
	private void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Push token", text);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
	}

	private void setAppLanguageAudioText()
	{
		// Show the language name, with its primary country name when it has one
		setAppLanguageAudioTextHelper(MediaLanguagePreferences.getInstance().getLanguage());
	}

	/**
	 * When the language has a primary country the text is set only after an async lookup, giving
	 * for example "Name (Country)"; otherwise it is set at once without a country suffix.
	 */
	private void setAppLanguageAudioTextHelper(final MediaLanguage listeningLanguage)
	{
		final MediaCountryId primaryCountryId = listeningLanguage.primaryCountryId;
		if (primaryCountryId != null)
		{
			new RetrieveMediaCountry(getContext(), primaryCountryId)
			{
				@Override
				protected void onReceivedData(MediaCountry country)
				{
					txtLanguageAudio.setText(listeningLanguage.getNameWithNative() + " (" + country.name + ")");
				}
			}.getAsyncOnce();
		}
		else
		{
			txtLanguageAudio.setText(listeningLanguage.getNameWithNative());
		}
	}

	/**
	 * Loads the Dratevan properties row and shows its last check and last sync times as formatted
	 * dates.
	 */
	class UpdateSyncStatusLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Uri uri = DratevanContract.getPropertiesUri();

			return new CursorLoader(getActivity(), uri, null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// A cancelled load stops, closes the cursor and destroys the loader; destroyLoader is
			// skipped when the fragment has no activity.
			if (cancelled) {
				loader.stopLoading();
				data.close();
				if(getActivity() != null) {
					getLoaderManager().destroyLoader(loader.getId());
				}
				return;
			}

			// Only the first row is read; an empty cursor leaves the text unchanged.
			if (data.moveToFirst()) {
				DratevanProperties properties = new DratevanProperties(data);
				View       view       = getView();
				// The view can be gone if results arrive after the view is destroyed.
				if(view != null) {
					TextView lastCheck = (TextView) view.findViewById(R.id.last_update_check);
					TextView lastSync  = (TextView) view.findViewById(R.id.last_sync);

					lastCheck.setText(Util.unixTimeToFormattedDateString(properties.lastCheckTime));
					lastSync.setText(Util.unixTimeToFormattedDateString(properties.lastUpdateTime));
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}

	@Override
	public void onLoaderShouldCancel() {
		// Only flags the loader; the teardown itself happens on the next onLoadFinished.
		cancelled = true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 15112 && resultCode == Activity.RESULT_OK)
		{
			setAppLanguageUI((Locale) intent.getSerializableExtra("locale"));
		}
		else if (requestCode == 15113 && resultCode == Activity.RESULT_OK)
		{
			MediaLanguageId mediaLanguageId = intent.getParcelableExtra("mediaLanguageId");
			setAppLanguageAudio(mediaLanguageId);
			AppAnalytics.getInstance(getContext()).eventLanguage("Changed Default Language for Listening", mediaLanguageId, getScreenInfo());
		}
	}

	public void setAppLanguageUI(Locale locale)
	{
		// The offline alert is shown only when the locale's metadata has not been synced and the
		// host cannot be reached; either condition alone lets the switch go ahead.
		if (!isAppLanguageCached(locale) && !Transceiver.isHostReachable(getActivity()))
		{
			AlertDialogStatic.showSimpleAlertDialog(getActivity(), null, getString(R.string.switch_language_offline), getString(R.string.ok));
		}
		else
		{
			readingLanguageSwitcherUI.setAppLanguageUI(locale);
			AppAnalytics.getInstance().event("Changed Default Language for Reading", getScreenInfo());
		}
	}

	public void setAppLanguageAudio(MediaLanguageId mediaLanguageId)
	{
		// A non-default id needs an async lookup before it can be saved; the default language
		// object is already at hand, so the second check applies it at once.
		if (!mediaLanguageId.equals(MediaLanguagePreferences.DEFAULT_LANGUAGE_ID))
		{
			new RetrieveMediaLanguage(this, mediaLanguageId)
			{
				@Override
				public void onReceivedData(MediaLanguage mediaLanguage)
				{
					setAppLanguageAudioHelper(mediaLanguage);
				}
			}.getAsyncOnce();
		}

		// The default language is applied directly instead
		if (mediaLanguageId.equals(MediaLanguagePreferences.DEFAULT_LANGUAGE_ID))
		{
			setAppLanguageAudioHelper(MediaLanguagePreferences.DEFAULT_LANGUAGE);
		}
	}

	/**
	 * Order matters: the preference is saved first so setAppLanguageAudioText reads the new
	 * language, then the app restarts to apply it.
	 */
	private void setAppLanguageAudioHelper(MediaLanguage mediaLanguage)
	{
		// Save the language preference, update the text, and restart the app
		MediaLanguagePreferences.getInstance().setLanguage(getContext(), mediaLanguage);
		setAppLanguageAudioText();
		readingLanguageSwitcherUI.restartApp();
	}

	/**
	 * True when the set of synced metadata language tags contains the tags mapped from this locale
	 * via the enabled locales list.
	 */
	public boolean isAppLanguageCached(final Locale locale)
	{
		// Check whether the metadata language tags for this locale have been synced
		return SyncService.getSyncedMetadataLanguageTags(getActivity())
				.contains(ReadingLanguageMetadataLanguageTags.getInstance().getMetadataLanguageTagsForLocale(getContext(), R.array.enabled_locales, locale));
	}

	@Override
	public String getFriendlyName()
	{
		return "Settings";
	}
}
