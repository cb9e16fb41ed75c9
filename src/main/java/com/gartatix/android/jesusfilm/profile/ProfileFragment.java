/*
 * Shows and edits the signed-in user's profile: first and last name, email, photo, home country,
 * notification countries, notification languages and interests. onCreate takes the profile
 * document from Login, and onCreateView wraps it in a ProfileDereferenced with callbacks that
 * redraw each section, then asks it to dereference each part. Picker and camera results come back
 * through onActivityResult, which updates the profile and dereferences the changed part again so
 * its callback redraws the list. The pending camera file lives in cameraReturnPhotoFile and is
 * kept in the saved instance state. Names are written back in onPause, and scroll position plus
 * photo presence decide whether the hosting ProfileActivity is translucent.
 */
package com.gartatix.android.jesusfilm.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.MainActivity;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaCountry;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveSelectedInterests;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.couchbase.model.NullCouchbaseDocument;
import com.gartatix.android.jesusfilm.couchbase.model.Profile;
import com.gartatix.android.jesusfilm.couchbase.model.ProfileDereferenced;
import com.gartatix.android.jesusfilm.country.MediaCountrySelectionListActivity;
import com.gartatix.android.jesusfilm.language.selector.MediaLanguageSelectionActivity;
import com.gartatix.android.jesusfilm.map.FlagImage;
import com.gartatix.common.Util;
import com.gartatix.common.language.ReadingLanguageSwitcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections4.ListUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProfileFragment extends FragmentBase {
	private static final Logger logger = LoggerFactory.getLogger(ProfileFragment.class);

	/**
	 * Raw profile document from Login; it is only wrapped into profile inside onCreateView.
	 */
	private Profile profileDocument;
	/**
	 * Built in onCreateView and null until then, which is why onPause and onScroll check it before
	 * use.
	 */
	private ProfileDereferenced profile;
	private NestedScrollView scrollView;
	private EditText txtNameFirst;
	private EditText txtNameLast;
	private LinearLayout layoutNotificationCountries;
	private LinearLayout layoutNotificationLanguages;
	private LinearLayout layoutInterests;
	private View photoMissingPadding;
	private SimpleDraweeView imgPhoto;
	/**
	 * Output file for a pending camera capture, set just before the camera starts and reset to
	 * null once the result has been handled.
	 */
	@Nullable
	private File cameraReturnPhotoFile = null;

	/**
	 * Arguments carry the screen info through FragmentBase.bindFragmentScreenInfo, so instances
	 * should come from here rather than the bare constructor.
	 */
	public static ProfileFragment createFragment(ScreenInfo screenInfo){
		Bundle bundle = new Bundle();
		FragmentBase.bindFragmentScreenInfo(bundle, screenInfo);
		ProfileFragment fragment = new ProfileFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().setTitle(R.string.profile);
		setHasOptionsMenu(true);

		profileDocument = Login.INSTANCE.getProfile();
		// Finishing does not stop the rest of this method; a null document is caught again in
		// onCreateView through NullCouchbaseDocument.
		if (profileDocument == null) {
			logger.error("Profile Document is null in ProfileFragment.onCreate");
			getActivity().finish();
		}

		// Restores the pending capture file so a camera result that arrives after the fragment is
		// recreated can still find the photo.
		if (savedInstanceState != null) {
			cameraReturnPhotoFile = (File) savedInstanceState.getSerializable(KEY_CAMERA_RETURN_PHOTO_FILE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CAMERA_RETURN_PHOTO_FILE, cameraReturnPhotoFile);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_profile, parent, false);

		try {

			// The first callback ignores its argument, the second writes the home country's name,
			// and the last three rebuild the notification countries, notification languages and
			// interests from the inflater captured here.
			profile = new ProfileDereferenced(
					profileDocument,
					getContext(),
					(ptr) -> {

					},
					(p) -> {
						((TextView) view.findViewById(R.id.txt_home_country)).setText(p.getDereferencedHomeCountry().name);
					},
					(p) -> {
						inflateCountryNotifications(inflater);
					},
					(p) -> {
						inflateLanguageNotifications(inflater);
					},
					(p) -> {
						inflateInterests(inflater);
					}
			);

			scrollView = view.findViewById(R.id.scroll);
			// Every scroll recomputes translucency, reading photo presence from imgPhoto's
			// visibility.
			scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
				ProfileFragment.this.onScroll(scrollY);
			});
			photoMissingPadding = view.findViewById(R.id.padding_ab);
			txtNameFirst = view.findViewById(R.id.txt_name_first);
			txtNameLast = view.findViewById(R.id.txt_name_last);
			layoutNotificationCountries = view.findViewById(R.id.ll_notification_countries);
			layoutNotificationLanguages = view.findViewById(R.id.ll_notification_languages);
			layoutInterests = view.findViewById(R.id.ll_interests);

			// These fields are written back to the profile in onPause, so edits are saved without
			// an explicit save button.
			txtNameFirst.setText(profile.getNameFirst());
			txtNameLast.setText(profile.getNameLast());
			((TextView) view.findViewById(R.id.txt_email)).setText(profile.getEmail());

			imgPhoto = view.findViewById(R.id.img_photo);
			// Needs imgPhoto and photoMissingPadding to be assigned first, since it toggles both.
			loadPhoto();

			view.findViewById(R.id.btn_home_country).setOnClickListener((v) -> {
				// The home picker starts on the current home country, while the notification
				// pickers below pass null for no preselection.
				Intent intent = MediaCountrySelectionListActivity.createIntent(getContext(), R.string.country_for_home, profile.getHomeCountry());
				startActivityForResult(intent, REQUEST_MEDIA_COUNTRY_FOR_HOME);
			});

			view.findViewById(R.id.btn_add_notification_country).setOnClickListener((v) -> {
				Intent intent = MediaCountrySelectionListActivity.createIntent(getContext(), R.string.country_for_notifcation, null);
				startActivityForResult(intent, REQUEST_MEDIA_COUNTRY_FOR_NOTIFICATION);
			});

			view.findViewById(R.id.btn_add_notification_language).setOnClickListener((v) -> {
				Intent intent = MediaLanguageSelectionActivity.createIntent(getContext(), null, null, R.string.language_for_notifcation, getNextScreenInfo());
				startActivityForResult(intent, CODE_PICK_LANGUAGE_FOR_NOTIFICATION);
			});

			((Button) view.findViewById(R.id.btn_logout)).setOnClickListener((v) -> {

				// Taken before the dialog so restartApp gets a context that outlives the activity
				// finished in the positive handler.
				final Context application = getContext().getApplicationContext();

				new AlertDialog.Builder(getActivity())
						.setMessage(R.string.dialog_logout_description)
						.setPositiveButton(R.string.logout, (DialogInterface dialog, int which) -> {
							// Logout runs on its own thread, so the activity finishes and the app
							// restarts without waiting for it to complete.
							dialog.dismiss();
							getActivity().finish();
							new Thread(() -> {
								Login.INSTANCE.logout();
							}).start();
							AppAnalytics.getInstance().event("Logged Out", getScreenInfo());
							ReadingLanguageSwitcher.restartApp(application, MainActivity.class);
						})
						.setNegativeButton(android.R.string.cancel, (DialogInterface dialog, int which) -> {
							dialog.dismiss();
						})
						.create()
						.show();
			});
			((Button) view.findViewById(R.id.btn_delete)).setOnClickListener((v) -> {
				// Unlike logout, this runs at once: the event is sent, deletion starts on a
				// background thread, and the activity finishes without waiting.
				AppAnalytics.getInstance().event("Deleted Account", getScreenInfo());
				new Thread(() -> {
					Login.INSTANCE.deleteUser();
				}).start();
				getActivity().finish();
			});

			view.setFocusable(false);

			// Called only after every layout field is assigned, because the callbacks given above
			// write into those views.
			profile.dereferenceHomeCountry();
			profile.dereferenceInterests();
			profile.dereferenceLanguageAudio();
			profile.dereferenceNotificationCountries();
			profile.dereferenceNotificationLanguages();


			scrollView.scrollTo(0, 0);

		} catch (NullCouchbaseDocument e) {
			logger.error("Profile Document is null", e);
			getActivity().finish();
			// Returning null leaves the fragment without a view while the activity finishes.
			return null;
		}
		return view;
	}


	/**
	 * A photo counts as present only when the uri is non-null and not Uri.EMPTY; otherwise the
	 * image is hidden and the padding view takes its place.
	 */
	private void loadPhoto() {
		Uri photoUri = profile.getPhotoUri();
		final boolean hasPhoto = photoUri != null && !Uri.EMPTY.equals(photoUri);
		if (!hasPhoto) {
			imgPhoto.setVisibility(View.GONE);
			photoMissingPadding.setVisibility(View.VISIBLE);
		} else {
			imgPhoto.setImageURI(photoUri);
			imgPhoto.setVisibility(View.VISIBLE);
			photoMissingPadding.setVisibility(View.GONE);
		}
		// After a 250 ms pause off the UI thread, and only if the fragment is still visible,
		// scrolls back to the top and recomputes translucency with this hasPhoto value. An
		// interrupt is only printed and the check still runs.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (ProfileFragment.this.isVisible()) {
					getActivity().runOnUiThread(() -> {
						scrollView.scrollTo(0, 0);
						ProfileFragment.this.onScroll(0, hasPhoto);
					});
				}
			}
		}.start();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.profile, menu);
        // Same photo test as loadPhoto, so the delete item shows only when a photo exists.
        boolean hasPhoto = profile.getPhotoUri() != null && !Uri.EMPTY.equals(profile.getPhotoUri());
        menu.findItem(R.id.action_profile_photo_delete).setVisible(hasPhoto);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
		switch (item.getItemId()) {
			case R.id.action_profile_photo_delete:
				// Clearing the photo, redrawing it and invalidating the menu together hide the
				// image and remove the delete item.
				profile.setPhoto(null);
				loadPhoto();
				getActivity().invalidateOptionsMenu();
				return true;
			case R.id.action_profile_photo_from_camera:
				try {
					// The file is created before the intent so the camera has a target; if this
					// throws IOException the case falls through to the gallery branch below.
					this.cameraReturnPhotoFile = createTempImageFile();
					intent = getPhotoUri(cameraReturnPhotoFile);
					startActivityForResult(intent, REQUEST_CAMERA_FOR_PROFILE_PHOTO);
					return true;
				} catch (IOException e) {
					logger.error("Unable to read form file2 returned from Camera", e);
				}
				// Falls back to picking the photo from the gallery
			case R.id.action_profile_photo_from_gallery:
				// KITKAT and later use ACTION_OPEN_DOCUMENT, older versions ACTION_GET_CONTENT;
				// both ask for any openable image.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

					intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
				}
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, REQUEST_GALLERY_FOR_PROFILE_PHOTO);
				return true;
		}
		return false;
	}

	/**
	 * Distinct request codes 15114 to 15118 let onActivityResult tell the pickers and photo
	 * sources apart.
	 */
	static final int REQUEST_MEDIA_COUNTRY_FOR_HOME = 15116;
	static final int REQUEST_MEDIA_COUNTRY_FOR_NOTIFICATION = 15115;
	static final int CODE_PICK_LANGUAGE_FOR_NOTIFICATION = 15114;
	static final int REQUEST_GALLERY_FOR_PROFILE_PHOTO = 15117;
	static final int REQUEST_CAMERA_FOR_PROFILE_PHOTO = 15118;
	/**
	 * Bundle key under which cameraReturnPhotoFile is saved and restored.
	 */
	static final String KEY_CAMERA_RETURN_PHOTO_FILE = "cameraReturnPhotoFile";

	/**
	 * Returns a capture intent whose EXTRA_OUTPUT is a FileProvider content uri for the given
	 * file, granting the camera write access in a way that depends on the API level.
	 */
	private Intent getPhotoUri(File cameraReturnPhotoUri) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoUri = FileProvider.getUriForFile(getContext(), "com.gartatix.android.jesusfilm", cameraReturnPhotoUri);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// On JELLY_BEAN up to KITKAT the uri is also put in ClipData so the write grant flag
			// reaches it.
			ClipData data = ClipData.newUri(this.getContext().getContentResolver(), "A photo", photoUri);
			cameraIntent.setClipData(data);
			cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			// Below JELLY_BEAN each activity that can handle the intent is granted write access to
			// the uri explicitly.
			List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				getContext().grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
		return cameraIntent;
	}

	private File createTempImageFile() throws IOException {
		// Prefix plus the first 5 characters of a random UUID, so one uuid starting "3f2a1" gives
		// "JFP_Profile3f2a1.jpg".
		String imageFileName = "JFP_Profile" + UUID.randomUUID().toString().substring(0, 5) + ".jpg";
		File storageDir = new File(getContext().getExternalCacheDir(), "profile-photo");
		if (!storageDir.isDirectory()) {
			// A failed mkdir is only logged; the File is still returned.
			if (!storageDir.mkdir()) {
				logger.error("Unable to create directory for profile photo");
			}
		}
		return new File(storageDir, imageFileName);
	}

	private void setIsTranslucent(boolean isTranslucent) {
		ProfileActivity activity = (ProfileActivity) getActivity();
		if (activity != null) {
			// Translucency is requested only when asked for and the device is not a tablet in
			// landscape; a detached fragment with no activity is skipped.
			activity.setIsTranslucent(isTranslucent && !Util.isTabletLandscape(getContext()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result goes to super a second time.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case CODE_PICK_LANGUAGE_FOR_NOTIFICATION:
					MediaLanguageId mediaLanguageId = data.getParcelableExtra("mediaLanguageId");
					AppAnalytics.getInstance().eventLanguage("Pick Language of Interest", mediaLanguageId, getScreenInfo());
					// Copies the list before appending, and the new language is added even if it
					// is already in the list.
					List<MediaLanguageId> mediaLanguages = new ArrayList<>(profile.getNotificationLanguages());
					mediaLanguages.add(mediaLanguageId);
					profile.setNotificationLanguages(mediaLanguages);
					profile.dereferenceNotificationLanguages();
					break;
				case REQUEST_MEDIA_COUNTRY_FOR_NOTIFICATION:
				// Both country pickers return their choice under "countryId" and are split apart
				// below.
				case REQUEST_MEDIA_COUNTRY_FOR_HOME:
					MediaCountryId countryId = data.getParcelableExtra("countryId");
					if (requestCode == REQUEST_MEDIA_COUNTRY_FOR_NOTIFICATION) {
						AppAnalytics.getInstance().eventPickCountryOfInterest(countryId, getScreenInfo());
						List<MediaCountryId> mediaCountries = new ArrayList<>(profile.getNotificationCountries());
						mediaCountries.add(countryId);
						profile.setNotificationCountries(mediaCountries);
						profile.dereferenceNotificationCountries();
					} else if (requestCode == REQUEST_MEDIA_COUNTRY_FOR_HOME) {
						AppAnalytics.getInstance().event("Pick Home Country", getScreenInfo());
						profile.setHomeCountry(countryId);
						profile.dereferenceHomeCountry();
					}
					break;
				case REQUEST_GALLERY_FOR_PROFILE_PHOTO:
					// A NullPointerException from a missing uri is caught below; the stream is
					// closed in finally, and the photo is redrawn only after setPhoto succeeds.
					Uri uri = data.getData();
					try {
						InputStream photoStream = getContext().getContentResolver().openInputStream(uri);
						try {
							profile.setPhoto(photoStream);
						} finally {
							if (photoStream != null) {
								photoStream.close();
							}
						}
						loadPhoto();
					} catch (SecurityException se) {
						logger.error("Unable to read from uri returned by gallery", se);
					} catch (IOException e) {
						logger.error("Exception loading photo", e);
					} catch (NullPointerException npe) {
						logger.error("Uri not returned by gallery", npe);
					}
					break;
				case REQUEST_CAMERA_FOR_PROFILE_PHOTO:
					try {
						if (cameraReturnPhotoFile != null) {
							// A zero-length file means the camera wrote nothing, so the profile
							// photo is left unchanged.
							if (cameraReturnPhotoFile.length() > 0) {
								InputStream photoStream = new FileInputStream(cameraReturnPhotoFile);
								try {
									profile.setPhoto(photoStream);
								} finally {
									photoStream.close();
								}
								loadPhoto();
							} else {
								logger.error("Error cameraReturnPhotoUri is null");
							}
							// The temp file is deleted and the field cleared after a capture is
							// handled, whether or not it had data.
							cameraReturnPhotoFile.delete();
							cameraReturnPhotoFile = null;
						}
					} catch (IOException e) {
						logger.error("Exception taking profile photo", e);
						if (cameraReturnPhotoFile != null) {
							cameraReturnPhotoFile.delete();
							cameraReturnPhotoFile = null;
						}
					}
					break;
			}
			// Any successful result rebuilds the menu so the delete-photo item matches the current
			// photo.
			getActivity().invalidateOptionsMenu();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onPause() {
		// profile is null when onCreateView stopped early, and then there are no name fields to
		// read.
		if (profile != null) {
			profile.setNameFirst(txtNameFirst.getText());
			profile.setNameLast(txtNameLast.getText());
		}
		super.onPause();
	}

	/**
	 * Reuses rows: rows past the new count are hidden, missing rows are inflated, then each
	 * visible row is filled. With 4 rows and 2 countries, rows 2 and 3 are hidden and rows 0 and 1
	 * are refilled.
	 */
	private void inflateCountryNotifications(final LayoutInflater inflater) {
		final List<MediaCountry> countries = profile.getDereferencedNotificationCountries();
		int oldCount = layoutNotificationCountries.getChildCount();
		for (int i = countries.size(); i < oldCount; i++) {
			layoutNotificationCountries.getChildAt(i).setVisibility(View.GONE);
		}
		for (int i = oldCount; i < countries.size(); i++) {
			inflater.inflate(R.layout.item_removable_text_and_icon, layoutNotificationCountries, true);
		}
		for (int i = 0; i < countries.size(); i++) {
			MediaCountry country = countries.get(i);
			RelativeLayout v = (RelativeLayout) layoutNotificationCountries.getChildAt(i);
			v.setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.txt)).setText(country.name);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			new FlagImage(getContext(), img, country).setFlag("flag_map");
			((ImageButton) v.findViewById(R.id.btn_remove)).setOnClickListener((View v2) -> {
				// Builds the new id list from the countries shown in this pass, leaving out every
				// id equal to the removed one.
				List<MediaCountryId> notificationCountries = ListUtils.select(
						Lists.transform(countries, (MediaCountry m2) -> m2.countryId),
						(MediaCountryId m2) -> !m2.equals(country.countryId)
				);
				profile.setNotificationCountries(notificationCountries);
				profile.dereferenceNotificationCountries();
			});
		}
	}

	/**
	 * Same row reuse as the country list, but the language icon and its tint are set only when a
	 * row is first inflated, since reused rows keep them.
	 */
	private void inflateLanguageNotifications(final LayoutInflater inflater) {
		final List<MediaLanguage> languages = profile.getDereferencedNotificationLanguages();
		int oldCount = layoutNotificationLanguages.getChildCount();
		for (int i = languages.size(); i < oldCount; i++) {
			layoutNotificationLanguages.getChildAt(i).setVisibility(View.GONE);
		}
		for (int i = oldCount; i < languages.size(); i++) {
			inflater.inflate(R.layout.item_removable_text_and_icon, layoutNotificationLanguages, true);
			TintingImageView img = ((TintingImageView) ((RelativeLayout) layoutNotificationLanguages.getChildAt(i)).findViewById(R.id.img));
			img.setImageResource(R.drawable.ic_language_black_24dp);
			img.setImageTintMode(PorterDuff.Mode.SRC_IN);
			img.setTint(com.gartatix.android.jesusfilm.Deprecated.getColor(getResources(), R.color.profile_hint));
		}
		for (int i = 0; i < languages.size(); i++) {
			MediaLanguage language = languages.get(i);
			final RelativeLayout v = (RelativeLayout) layoutNotificationLanguages.getChildAt(i);
			v.setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.txt)).setText(language.name);
			((ImageButton) v.findViewById(R.id.btn_remove)).setOnClickListener((View v2) -> {
				// The row view is removed at once, and the dereference that follows rebuilds the
				// remaining rows.
				profile.removeNotificationLanguage(language.mediaLanguageId);
				layoutNotificationLanguages.removeView(v);
				profile.dereferenceNotificationLanguages();
			});
		}
	}

	/**
	 * Checkboxes are inflated only when the layout is empty, so later calls rely on the same
	 * number and order of interests and only update the checked states.
	 */
	private void inflateInterests(final LayoutInflater inflater) {
		RetrieveSelectedInterests.Interest[] interests = profile.getDereferencedInterests();
		if (layoutInterests.getChildCount() == 0) {
			for (int i = 0; i < interests.length; i++) {
				final MediaComponent mediaComponent = interests[i].mediaComponent;
				inflater.inflate(R.layout.item_checkbox, layoutInterests, true);
                CheckBox checkBox = (CheckBox) layoutInterests.getChildAt(i);
				checkBox.setText(interests[i].mediaComponent.titleName);
				checkBox.setOnClickListener((View v) -> {
					// Toggles the clicked component id in a copy of the selected ids, adding it if
					// absent and removing it if present, then stores the list and dereferences
					// again.
					List selectedInterests = new ArrayList<>(profile.getSelectedInterests());
					if (selectedInterests.contains(mediaComponent.mediaComponentId)) {
						selectedInterests.remove(mediaComponent.mediaComponentId);
						AppAnalytics.getInstance().eventInterest("Remove Interest", mediaComponent, getScreenInfo());
					} else {
						selectedInterests.add(mediaComponent.mediaComponentId);
						AppAnalytics.getInstance().eventInterest("Pick Interest", mediaComponent, getScreenInfo());
					}
					profile.setInterests(selectedInterests);
					profile.dereferenceInterests();
				});
			}
		}
		for (int i = 0; i < interests.length; i++) {
			CheckBox cb = (CheckBox) layoutInterests.getChildAt(i);
			cb.setChecked(interests[i].isSelected);
		}

	}

	/**
	 * Translucent only when scrolled to the very top, with the profile loaded and a photo shown.
	 */
	private void onScroll(int scrollY, boolean hasPhoto) {
		if (scrollY == 0 && profile != null && hasPhoto) {
			setIsTranslucent(true);
		} else {
			setIsTranslucent(false);
		}
	}

	private void onScroll(int scrollY) {
		// Photo presence is read from imgPhoto's visibility, which loadPhoto keeps in step with
		// the profile's photo.
		onScroll(scrollY, imgPhoto.getVisibility() != View.GONE);
	}

	@Override
	public String getFriendlyName() {
		return "Profile";
	}
}
