/*
 * Shows a bottom sheet that lets a signed-in user add one or more media items to an existing
 * playlist or to a new one, then hands the chosen playlist id to the host activity. Construction
 * goes through newInstance, which packs the items, the ids of playlists that must not be picked,
 * and the screen naming into the arguments; onCreate unpacks them. setupDialog builds the list
 * from a live playlist data source, with a create-playlist row in front. Each resume checks login
 * and, if needed, offers the login screen, whose result can close the sheet. Analytics reads a
 * screen type from an optional parent callback and falls back to Unknown when none is set.
 */
package com.gartatix.android.jesusfilm.playlists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.util.ArraySet;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.couchbase.LoginActivity;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.common.Util;
import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.ViewFactory;
import com.nextfaze.poweradapters.data.DataBindingAdapter;
import com.nextfaze.poweradapters.recyclerview.RecyclerPowerAdapters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaylistSelectionDialogFragment extends BottomSheetDialogFragment {

	/**
	 * Must be implemented by the host activity; onAttach casts the context to it. showToast is
	 * true when an existing playlist was picked and false for a newly created one.
	 */
	public interface PlaylistSelectionDialogFragmentListener {
		void openPlaylistDetails(@NonNull PlaylistId playlistId, boolean showToast); 
	}
	
	private static final Logger logger = LoggerFactory.getLogger(BottomSheetDialogFragment.class);

	/**
	 * Read from the arguments in onCreate; every item in it is added to whichever playlist the
	 * user picks or creates.
	 */
	private List<PlaylistItemMedia> itemsToAdd;
	/**
	 * Rebuilt in onCreate from the argument list; rows whose playlist id is in it are shown
	 * disabled.
	 */
	private Set<PlaylistId> disallowedPlaylistIds;
	
	private PlaylistSelectionDialogFragmentListener listener;
	/**
	 * Optional and not kept in the arguments, so it must be set again on each new instance; while
	 * it is null, analytics uses ScreenType.Unknown and an error is logged.
	 */
	private PlaylistSelectionDialogFragmentParentCallback parentCallback;
	
	// FOR APP ANALYTICS BEGIN //
	private String screenNameRoot;
	private String screenNamePrevious;
	private String screenNameCurrent; // For this fragment.
	private boolean screenIsSuper;
	
	
	/**
	 * Writes the four screen-naming values under fixed keys; onCreate reads back the three string
	 * keys.
	 */
	protected static final void bindFragmentScreenInfo(@NonNull final Bundle arguments, 
													   final String screenNameRoot, 
													   final String screenNamePrevious, 
													   final String screenNameCurrent, 
													   final boolean screenIsSuper) {
		arguments.putString("screen_name_root", screenNameRoot);
		arguments.putString("screen_name_previous", screenNamePrevious);
		arguments.putString("screen_name_current", screenNameCurrent);
		arguments.putBoolean("screen_is_super", screenIsSuper);
	}
	
	
	protected static final void bindFragmentScreenInfo(@NonNull final Bundle arguments,
													   @NonNull final ScreenInfo screenInfo) {
		bindFragmentScreenInfo(arguments,
				screenInfo.getRoot(),
				screenInfo.getPrevious(),
				screenInfo.getCurrent(),
				screenInfo.isSuper());
	}
	
	private static final String ARGS_KEY_PLAYLISTITEMMEDIA = "playlist_item_media";
	private static final String ARGS_KEY_PLAYLISTAddID = "disallowedplaylistid";
	/**
	 * Wraps the single item in a one-element list so both factories share the same argument
	 * layout.
	 */
	public static PlaylistSelectionDialogFragment newInstance(PlaylistItemMedia item, Set<PlaylistId> disallowedPlaylistIds,
															  @NonNull ScreenInfo screenInfo) {
		return newInstance(Collections.singletonList(item), disallowedPlaylistIds, screenInfo);
	}

	public static PlaylistSelectionDialogFragment newInstance(List<PlaylistItemMedia> items, Set<PlaylistId> disallowedPlaylistIds,
															  @NonNull ScreenInfo screenInfo) {
		final PlaylistSelectionDialogFragment fragment = new PlaylistSelectionDialogFragment();
		
		final Bundle args = new Bundle();
		// Bundle only stores ArrayList, so an ArrayList is passed through as is and any other list
		// is copied into one.
		ArrayList<PlaylistItemMedia> itemsList = (items instanceof ArrayList) ? (ArrayList<PlaylistItemMedia>) items : new ArrayList<>(items);
		args.putParcelableArrayList(ARGS_KEY_PLAYLISTITEMMEDIA, itemsList);
		// A Bundle has no Set type, so the ids travel as a list; when the set is null the key is
		// left out.
		if (disallowedPlaylistIds != null) {
			ArrayList<PlaylistId> disallowedPlaylistIdList = new ArrayList<>(disallowedPlaylistIds);
			args.putParcelableArrayList(ARGS_KEY_PLAYLISTAddID, disallowedPlaylistIdList);
		}
		// APP ANALYTICS
		bindFragmentScreenInfo(args, screenInfo);
		
		fragment.setArguments(args);
		return fragment;
	}

	public void setParentCallback(PlaylistSelectionDialogFragmentParentCallback parentCallback) {
		this.parentCallback = parentCallback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		itemsToAdd = args.getParcelableArrayList(ARGS_KEY_PLAYLISTITEMMEDIA);
		screenNameRoot = args.getString("screen_name_root");
		screenNamePrevious = args.getString("screen_name_previous");
		screenNameCurrent = args.getString("screen_name_current");

		ArrayList<PlaylistId> disallowedPlaylistIdList = args.getParcelableArrayList(ARGS_KEY_PLAYLISTAddID);
		// Turns the list back into a set so the bind-time contains check works by lookup rather
		// than by scanning a list.
		disallowedPlaylistIds = new ArraySet<>(disallowedPlaylistIdList);
	}
	
	@SuppressWarnings("NullableProblems")
	@Override
	public void setupDialog(final Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		dialog.setContentView(R.layout.fragment_playlist_selection_dialog);
		RecyclerView list = dialog.findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(getContext()));

		// Unlimited query, so every playlist is listed; the same object is also passed to the
		// binder as its selection helper, with selection turned off.
		PlaylistsData data = new PlaylistsData(false);
		PlaylistsBinder binder = new PlaylistsBinder(R.layout.playlists_item_list, data, false) {
			@Override protected PlaylistViewHolder newViewHolder(View view) {
				PlaylistViewHolder holder = super.newViewHolder(view);
				// The per-row More menu is not offered in this picker.
				holder.btnMore.setVisibility(View.GONE);
				return holder;
			}

			@Override protected void bindViewHolder(Container container, PlaylistsBinder.PlaylistModel playlist, PlaylistViewHolder viewHolder, Holder h) {
				super.bindViewHolder(container, playlist, viewHolder, h);
				// Both branches are needed because holders are recycled: a row disabled for one
				// playlist must be enabled again when it is reused for another. A disabled row
				// does not fire its click listener.
				if (disallowedPlaylistIds.contains(playlist.getPlaylistId())) {
					viewHolder.view.setEnabled(false);
				} else {
					viewHolder.view.setEnabled(true);
				}
			}
		};
		if (parentCallback == null) {
			logger.error("Null parentCallback");
		}
		binder.setOnPlaylistClickListener(new PlaylistsBinder.PlaylistOnClickListener() {
			@Override public void onClick(View view, Playlist playlist) {
				// Only an existing playlist reaches here, so the order is: one analytics event per
				// item, store the items, update the playlist, open its details with a toast, then
				// close the sheet.
				AppAnalytics.ScreenType screenTypeTemp = AppAnalytics.ScreenType.Unknown;
				if (parentCallback != null) {
					screenTypeTemp = parentCallback.getScreenType();
				} else {
					logger.error("Null parentCallback");
				}
				final AppAnalytics.ScreenType screenType = screenTypeTemp;

				for (PlaylistItemMedia item : itemsToAdd) {
					AppAnalytics.getInstance().eventMedia("Add Item To Playlist", item.mediaComponentId, item.mediaLanguageId, screenType, playlist, getScreenInfo());
				}
				playlist.addItemsToPlaylist(itemsToAdd);
				playlist.setPlaylistByToMe();
				listener.openPlaylistDetails(playlist.getPlaylistId(), true);
				dismiss();
			}
		});
		// A single fixed view that opens the create-playlist dialog when its button is tapped.
		PowerAdapter createPlaylistButton = PowerAdapter.asAdapter(new ViewFactory() {
			@Override public View create(ViewGroup parent) {
				View v = dialog.getLayoutInflater().inflate(R.layout.fragment_playlist_selection_create_playlist, parent, false);
				v.findViewById(R.id.create_new_playlist).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						createPlaylistDialog().show();
					}

				});
				return v;
			}
		});

		// prepend puts the create button ahead of the playlists, so adapter position 0 is always
		// that row and playlist rows follow.
		list.setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(new DataBindingAdapter<>(binder, data).prepend(createPlaylistButton)));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		
		// A bottom sheet opens collapsed at its peek height by default; on tablets in landscape it
		// is forced fully open once it is shown.
		if (Util.isTabletLandscape(getContext())) {
			dialog.setOnShowListener(
					new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							BottomSheetDialog d = (BottomSheetDialog)dialog;
							
							FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);
						
							BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
							
							behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
						}
					});
		}
		return dialog;
	}

	private static final int REQUEST_LOGIN = 1;
	/**
	 * Builds but does not show the name prompt. An empty name does nothing, though the dialog
	 * still closes because AlertDialog buttons dismiss by default. A non-empty name creates a new
	 * Playlist holding all items, sends one create event plus one event per item, closes the
	 * sheet, and opens the new playlist without a toast.
	 */
	AlertDialog createPlaylistDialog() {
		final View fields = getActivity().getLayoutInflater().inflate(R.layout.create_playlist_dialog_layout, null, false);
		AlertDialog.Builder bldr = new AlertDialog.Builder(getContext());
		bldr.setTitle(R.string.create_new_playlist);
		bldr.setView(fields);
		bldr.setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final EditText text = fields.findViewById(R.id.playlist_name);
				String playlistName = text.getText().toString();
				if (!playlistName.isEmpty()) {
					AppAnalytics.ScreenType screenTypeTemp = AppAnalytics.ScreenType.Unknown;
					if (parentCallback != null) {
						screenTypeTemp = parentCallback.getScreenType();
					} else {
						logger.error("Null parentCallback");
					}
					final AppAnalytics.ScreenType screenType = screenTypeTemp;
					Playlist playlist = new Playlist();
					playlist.setPlaylistName(playlistName);
					playlist.addItemsToPlaylist(itemsToAdd);
					AppAnalytics.getInstance().eventPlaylist("Create Playlist", playlist, getScreenInfo());
					for (PlaylistItemMedia item : itemsToAdd) {
						AppAnalytics.getInstance().eventMedia("Add Item To Playlist", item.mediaComponentId, item.mediaLanguageId, screenType, playlist, getScreenInfo());
					}
					dismiss();
					listener.openPlaylistDetails(playlist.getPlaylistId(), false);
				}
			}
		});
		bldr.setNegativeButton(R.string.cancel, null);
		AlertDialog alertDialog = bldr.create();
		Window bottomSheet = alertDialog.getWindow();
		// Asks for the keyboard to be shown as soon as the dialog appears, so the name field can
		// be typed into right away.
		bottomSheet.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		return alertDialog;
	}

	
	/**
	 * Positive starts the login activity, and its result comes back through onActivityResult.
	 * Negative and back both cancel the prompt, which the cancel listener turns into dismissing
	 * the whole sheet.
	 */
	public void showMustLoginDialog(@NonNull final Intent loginActivityIntent, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.need_login_to_make_a_playlist);
		builder.setPositiveButton(R.string.login, (dialog, which) -> {	
			// startActivityForResult from a fragment needs it to be attached, so the tap is
			// ignored once the fragment has been removed.
			if (isAdded()) {
				startActivityForResult(loginActivityIntent, requestCode);
			}
		});
		builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
		builder.setCancelable(true);
		builder.setOnCancelListener(dialog -> dismiss());
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override 
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			listener = (PlaylistSelectionDialogFragmentListener) context;
		} catch (ClassCastException e) {
			// Rethrown with the offending context in the message, so a host that does not
			// implement the listener fails at attach time and not at the first click.
			throw new ClassCastException(context + " must implement BrowseFragmentListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the login screen.
		if (!Login.INSTANCE.isLoggedIn()) {
			showMustLoginDialog(new Intent(getContext(), LoginActivity.class), REQUEST_LOGIN);
		}
	}
	
	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN) {
			// Any result other than OK, including a back press out of login, closes the sheet with
			// a message. The state-loss variant is used because this can run before the fragment's
			// state is restored.
			if (resultCode != Activity.RESULT_OK) {
				Crashlytics.log(getContext().getString(R.string.need_login_to_make_a_playlist));
				Toast.makeText(getContext(), R.string.need_login_to_make_a_playlist, Toast.LENGTH_LONG).show();
				dismissAllowingStateLoss();
			}
		}
	}

	protected final String getScreenNameRoot() {
		return screenNameRoot;
	}

	protected final String getScreenNamePrevious() {
		return screenNamePrevious;
	}

	protected final String getScreenNameCurrent() {
		// Defaults lazily to "Playlist" and stores the default, so later calls and all ScreenInfo
		// builders agree.
		if (screenNameCurrent == null) {
			screenNameCurrent = "Playlist";
		}
		return screenNameCurrent;
	}

	protected final boolean getIsScreenSuper() {
		return screenIsSuper;
	}

	@NonNull
	public final ScreenInfo getScreenInfo() {
		return new ScreenInfo(
				getScreenNameRoot(),
				getScreenNamePrevious(),
				getScreenNameCurrent(),
				getIsScreenSuper()
		);
	}

	@NonNull
	protected final ScreenInfo getChildScreenInfo() {
		return new ScreenInfo(
				getScreenNameRoot(),
				getScreenNamePrevious(),
				getScreenNameCurrent(),
				false
		);
	}

	@NonNull
	protected final ScreenInfo getNextScreenInfo() {
		return new ScreenInfo(
				getScreenNameRoot(),
				getScreenNameCurrent(),
				null,
				true
		);
	}

	/**
	 * Supplies the screen type attached to the add-to-playlist analytics events.
	 */
	public interface PlaylistSelectionDialogFragmentParentCallback{
		public AppAnalytics.ScreenType getScreenType();
	}
}
