/*
 * Runs one-time data migration when the installed app's version code differs from the one stored
 * in SystemPreferences. performUpgrade reads the current code from PackageManager. If the package
 * has not been updated since installation, it only records the code. After an update, it starts a
 * background thread that posts sticky UpgradeStatus events on the default EventBus around the
 * migration, then records the new code. The inner classes hold helpers for older migrations:
 * deleting listed downloaded videos from the external JesusFilm folder, and importing legacy
 * history and favorites by stripping CLIP and EPISODE suffixes from reference IDs and converting
 * them to media asset IDs.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.dratevan.GetMediaAssetIds;
import com.gartatix.android.jesusfilm.dratevan.MediaAssetId;
import com.gartatix.android.jesusfilm.dratevan.ReferenceId;
import com.gartatix.android.jesusfilm.database.History;
import com.gartatix.android.jesusfilm.legacy.forimport_1_12.Favorites;
import com.gartatix.android.jesusfilm.legacy.forimport_1_12.FavoritesClip;
import com.gartatix.android.jesusfilm.legacy.forimport_1_12.HistoryDataSource;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradeApplication {
	static final Logger logger = LoggerFactory.getLogger(UpgradeApplication.class);

	/**
	 * Progress event posted sticky, so a subscriber that registers later still receives the latest
	 * one. It carries upgrading true with 0 when migration starts, and false with 100 when it
	 * ends; offline stays false in the events posted here.
	 */
	public static class UpgradeStatus {
		public boolean offline = false;
		public boolean upgrading;
		public double completionIncrement;

		public UpgradeStatus(boolean upgrading, double completionIncrement) {
			this.upgrading = upgrading;
			this.completionIncrement = completionIncrement;
		}
	}

	Context context;

	public UpgradeApplication(Context context) {
		this.context = context;
	}

	public void performUpgrade() {
		// Code stored by the last recorded run; it is compared with the package's code to detect a
		// change.
		final int previousInstalledVersionCode = SystemPreferences.getInstance().getLastInstalledVersionCode();
		int currentVersionCode;
		PackageInfo info;
		boolean upgrade = false;

		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentVersionCode =  info.versionCode;
			// Equal install and update times mean the package has not been updated since
			// installation, so a version change then only records the code without migrating.
			upgrade = (info.firstInstallTime != info.lastUpdateTime);
		} catch (PackageManager.NameNotFoundException e) {
			// Falling back to the stored code makes the two codes equal, so neither recording nor
			// migration happens.
			currentVersionCode = previousInstalledVersionCode;
			logger.error("Unable to find the version code of the app.", e);
		}

		final int currentVersionCodeFinal = currentVersionCode;
		if (previousInstalledVersionCode != currentVersionCode) {
			if (!upgrade) {
				setInstalledVersionCode(currentVersionCodeFinal);
			} else {
				// Migration runs off the calling thread; callers learn of its progress only
				// through the UpgradeStatus events.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Posted before any migration step so the UI can show an upgrading
							// state.
							EventBus.getDefault().postSticky(new UpgradeStatus(true, 0));
							// versions up to 179 need the 1.14 migration
							if (previousInstalledVersionCode > 0 && previousInstalledVersionCode <= 179) {
								// Only stored codes from 1 to 179 get this step. For example, 150
								// migrates, while 0 or 180 skip straight to recording.
								try {
									logger.info("Performing upgrade for version 1.14");
									upgradeTo_1_14();
								} catch (Exception e) {
									// Migration failures are logged and swallowed, so the version
									// is still recorded and completion is still posted.
									logger.error("Error upgrading from JFM 1.14", e);
								}
							}
						} finally {
							// In finally so the new code is stored and the completion event sent
							// even if the thread fails; with the codes then equal, the upgrade
							// does not run again for this version.
							setInstalledVersionCode(currentVersionCodeFinal);
							EventBus.getDefault().postSticky(new UpgradeStatus(false, 100));
						}
					}
				}).start();
			}
		}
	}

	private void setInstalledVersionCode(int versionCode) {
		SystemPreferences.getInstance().setLastInstalledVersionCode(versionCode);
	}

	class UpgradeTo_1_12 {
		/**
		 * Reference IDs whose downloaded .mp4 files deleteStreamOnlyVideos removes.
		 */
		String[] streamOnlyRefIds = new String[]{
				"4_529-0-AIAWC-ThePrize",
				"4_21028-0-AIAWC-ThePrize",
				"4_21046-0-AIAWC-ThePrize",
				"4_21064-0-AIAWC-ThePrize",
				"4_584-0-AIAWC-ThePrize",

				"4_53300-0-AIAWC-ThePrize",
				"4_3804-0-AIAWC-ThePrize",
				"4_22658-0-AIAWC-ThePrize",
				"4_355-0-AIAWC-ThePrize",
				"4_139082-0-AIAWC-ThePrize",
				"4_139081-0-AIAWC-ThePrize",
				"4_6788-0-AIAWC-ThePrize",
				"4_496-0-AIAWC-ThePrize",
				"4_5112-0-AIAWC-ThePrize",
				"4_1106-0-AIAWC-ThePrize",
				"4_16639-0-AIAWC-ThePrize",
				"4_7083-0-AIAWC-ThePrize",
				"4_6318-0-AIAWC-ThePrize",
				"4_371-0-AIAWC-ThePrize",
				"4_2149-0-AIAWC-ThePrize",
				"4_24024-0-AIAWC-ThePrize",
				"4_14384-0-AIAWC-ThePrize",
				"4_7519-0-AIAWC-ThePrize",
				"4_1927-0-AIAWC-ThePrize",
				"4_20615-0-AIAWC-ThePrize",
				"4_18259-0-AIAWC-ThePrize",
				"4_1370-0-AIAWC-ThePrize",
				"4_4451-0-AIAWC-ThePrize",
				"4_5546-0-AIAWC-ThePrize",
				"4_5871-0-AIAWC-ThePrize",
				"4_5848-0-AIAWC-ThePrize",
				"4_13169-0-AIAWC-ThePrize",
				"4_1942-0-AIAWC-ThePrize",
				"4_12876-0-AIAWC-ThePrize",
				"4_407-0-AIAWC-ThePrize",
				"4_3888-0-AIAWC-ThePrize",
				"4_406-0-AIAWC-ThePrize",
				"4_3887-0-AIAWC-ThePrize",
				"4_646-0-AIAWC-ThePrize",
				"4_53299-0-AIAWC-ThePrize",
				"4_3934-0-AIAWC-ThePrize",
				"4_24309-0-AIAWC-ThePrize",
				"4_20601-0-AIAWC-ThePrize",

				"4_529-AIAWC-ThePrize_BiggestStage-0-0",
				"4_21028-AIAWC-ThePrize_BiggestStage-0-0",
				"4_21046-AIAWC-ThePrize_BiggestStage-0-0",
				"4_21064-AIAWC-ThePrize_BiggestStage-0-0",
				"4_584-AIAWC-ThePrize_BiggestStage-0-0",

				"4_529-AIAWC-ThePrize_AfricanDream-0-0",
				"4_21028-AIAWC-ThePrize_AfricanDream-0-0",
				"4_21046-AIAWC-ThePrize_AfricanDream-0-0",
				"4_21064-AIAWC-ThePrize_AfricanDream-0-0",
				"4_584-AIAWC-ThePrize_AfricanDream-0-0",

				"4_529-AIAWC-ThePrize_ANewCitizen-0-0",
				"4_21028-AIAWC-ThePrize_ANewCitizen-0-0",
				"4_21046-AIAWC-ThePrize_ANewCitizen-0-0",
				"4_21064-AIAWC-ThePrize_ANewCitizen-0-0",
				"4_584-AIAWC-ThePrize_ANewCitizen-0-0",

				"4_529-AIAWC-ThePrize_GoalKeeperChallenge-0-0",
				"4_21028-AIAWC-ThePrize_GoalKeeperChallenge-0-0",
				"4_21046-AIAWC-ThePrize_GoalKeeperChallenge-0-0",
				"4_21064-AIAWC-ThePrize_GoalKeeperChallenge-0-0",
				"4_584-AIAWC-ThePrize_GoalKeeperChallenge-0-0",

				"4_529-AIAWC-ThePrize_HighAndLow-0-0",
				"4_21028-AIAWC-ThePrize_HighAndLow-0-0",
				"4_21046-AIAWC-ThePrize_HighAndLow-0-0",
				"4_21064-AIAWC-ThePrize_HighAndLow-0-0",
				"4_584-AIAWC-ThePrize_HighAndLow-0-0",

				"4_529-AIAWC-ThePrize_PressuresOff-0-0",
				"4_21028-AIAWC-ThePrize_PressuresOff-0-0",
				"4_21046-AIAWC-ThePrize_PressuresOff-0-0",
				"4_21064-AIAWC-ThePrize_PressuresOff-0-0",
				"4_584-AIAWC-ThePrize_PressuresOff-0-0"
		};

		/**
		 * Checks only that a file exists at the expected path; its content is not examined.
		 */
		public boolean isVideoFilePresentButUnverified (Context ctx, String refId) {
			File videoFile = getFilePathForVideo(ctx, refId);
			return videoFile.exists();
		}

		/**
		 * For each listed ID, deletes <refId>.mp4 from the JesusFilm folder when it is present;
		 * IDs with no file are skipped.
		 */
		void deleteStreamOnlyVideos () {
			for (String refId : streamOnlyRefIds) {
				if (isVideoFilePresentButUnverified(context, refId)) {
					deleteDownloadedFile(context, refId);
				}
			}
		}

		/**
		 * Builds <external storage>/JesusFilm/<refId>.mp4; the file may not exist.
		 */
		public File getFilePathForVideo(Context ctx, String refId) {
			File jesusFilePath = jesusFilePath(ctx);
			String fileName = (refId + ".mp4");

			return new File(jesusFilePath, fileName);
		}

		public File jesusFilePath(Context ctx){
			return new File(Environment.getExternalStorageDirectory(), "JesusFilm/");
		}

		public void deleteDownloadedFile(Context ctx, String refId) {
			File videoFile = getFilePathForVideo(ctx, refId);
			videoFile.delete();
		}
	}

	private List<ReferenceId> stripClipAndEpisode(List<ReferenceId> tiles) {
		// Guava's Lists.transform returns a lazy view, so the string round trip runs again on each
		// element access rather than once up front.
		List<ReferenceId> newTiles = Lists.transform(tiles, new Function<ReferenceId, ReferenceId>() {
			@Override
			public ReferenceId apply(ReferenceId referenceId) {
				String stringForm = referenceId.getAsStringForWeb();
				String newForm = stripClipAndEpisode(stringForm);
				return ReferenceId.createFromStringFromWeb(newForm);
			}
		});

		return newTiles;
	}

	/**
	 * Removes a trailing CLIP, then a trailing EPISODE, at most once each. Example: "abcCLIP"
	 * becomes "abc" and "abcEPISODECLIP" becomes "abc", but "abcCLIPEPISODE" becomes "abcCLIP".
	 */
	private String stripClipAndEpisode(String tileId) {
		if (tileId.endsWith("CLIP")) {
			tileId = tileId.substring(0, tileId.length() - "CLIP".length());
		}

		if (tileId.endsWith("EPISODE")) {
			tileId = tileId.substring(0, tileId.length() - "EPISODE".length());
		}

		return tileId;
	}

	class UpgradeTo_1_13 {
		/**
		 * Copies legacy history into the History store: it reads the old tile list, strips the
		 * suffixes, converts the IDs to media asset IDs, then adds each one as an event.
		 */
		public void importHistory () {
			HistoryDataSource mOldDatasource = new HistoryDataSource(context);
			// Opened before the try, so the finally only closes a source that was opened.
			mOldDatasource.open();
			try {
				List<ReferenceId> oldHistory = mOldDatasource.getTileList();
				oldHistory = stripClipAndEpisode(oldHistory);
				List<MediaAssetId> history = new GetMediaAssetIds(context).get(oldHistory);

                        /*
                         * add tiles to new history db one at a time
                         */
				try {
					for (final MediaAssetId mediaAssetId : history) {
						History.getInstance(context).addEvent(mediaAssetId.mediaComponentId, mediaAssetId.mediaLanguageId);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} finally {
				mOldDatasource.close();
			}
		}

		/**
		 * Combines legacy favorites and clip favorites, both with suffixes stripped, and adds each
		 * converted ID to the database Favorites store. Each legacy store is initialised with the
		 * context before its tile list is read.
		 */
		public void importFavorites () {
			Favorites.init(context);
			List<ReferenceId> tiles = Favorites.getTileList();
			tiles = stripClipAndEpisode(tiles);
			FavoritesClip.init(context);
			List<ReferenceId> clipTiles = FavoritesClip.getTileList();
			clipTiles = stripClipAndEpisode(clipTiles);

			GetMediaAssetIds tileIdConverter = new GetMediaAssetIds(context);
			List<MediaAssetId> userFavorites = tileIdConverter.get(tiles);
			userFavorites.addAll(tileIdConverter.get(clipTiles));

			for (final MediaAssetId favorite : userFavorites) {
				com.gartatix.android.jesusfilm.database.Favorites.getInstance(context).addFavorite(favorite.mediaComponentId, favorite.mediaLanguageId);
			}
		}


		/**
		 * Same external JesusFilm folder that UpgradeTo_1_12.jesusFilePath returns.
		 */
		public File previousJesusFilePath(Context ctx){
			return new File(Environment.getExternalStorageDirectory(), "JesusFilm/");
		}

	}

	private void upgradeTo_1_14() {
	}

}
