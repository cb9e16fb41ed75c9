/*
 * Binds playlist rows to view holders for a PowerAdapters list. For each bind it fills in the
 * title, subtitle and preview, starts an async check that shows or hides the downloaded mark, and
 * routes taps either to selection toggling or to the row and More listeners. When selection is
 * enabled, each holder remembers the checkmark and More state it last showed and whether it has
 * been detached, so binds animate only real changes on a visible row and snap into place
 * otherwise.
 */
package com.gartatix.android.jesusfilm.playlists;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.couchbase.lite.QueryRow;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.SelectionHelper;
import com.gartatix.android.jesusfilm.dratevan.RetrieveIsPlaylistDownloaded;
import com.gartatix.android.jesusfilm.couchbase.model.NullCouchbaseDocument;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

@SuppressWarnings("WeakerAccess")
public class PlaylistsBinder extends ViewHolderBinder<PlaylistsBinder.PlaylistModel, PlaylistsBinder.PlaylistViewHolder> {
	
	public interface PlaylistOnClickListener {
		void onClick(View view, Playlist playlist);
	}

	private PlaylistOnClickListener onPlaylistClickListener;
	private PlaylistOnClickListener onMoreClickListener;

	/**
	 * Fixed at construction; when false, the checkmark is never made visible, taps always go to
	 * the listeners, and no selection state is applied.
	 */
	private boolean enableSelection;
	
	@Nullable
	private SelectionHelper<Playlist> selectionHelper;

	public PlaylistsBinder(int layoutId, @Nullable SelectionHelper<Playlist> selectionHelper, boolean enableSelection) {
		super(layoutId);
		this.selectionHelper = selectionHelper;
		this.enableSelection = enableSelection;
	}

	/**
	 * When selection is off, the checkmark keeps whatever visibility the layout gives it.
	 */
	@Override protected PlaylistViewHolder newViewHolder(View view) {
		PlaylistViewHolder retVal = new PlaylistViewHolder(view);

		if (enableSelection) {
			retVal.checkmark.setVisibility(View.VISIBLE);
		}
		return retVal;
	}

	@SuppressLint("StaticFieldLeak")
	@Override protected void bindViewHolder(Container container, final PlaylistModel playlist, final PlaylistViewHolder playlistViewHolder, Holder h) {
		super.bindViewHolder(container, playlist, playlistViewHolder, h);
		playlistViewHolder.title.setText(playlist.getPlaylistName());
		playlistViewHolder.subtitle.setText(playlist.getNumVideosAndOwner(playlistViewHolder.view.getResources()));
		playlistViewHolder.playlistPreviewView.setPlaylist(playlist);

		// The download indicator is filled in asynchronously on every bind. The application
		// context is used so the task does not hold the activity. The tag marks the playlist
		// bound last, so a late result for a recycled holder's earlier playlist is dropped.
		playlistViewHolder.downloadIndicator.setTag(playlist);
		// The listener is checked each time a tap happens, not at bind time, so
		// setOnPlaylistClickListener can be called after rows are bound.
		new RetrieveIsPlaylistDownloaded(container.getViewGroup().getContext().getApplicationContext(), playlist.getPlaylistId()) {

			@Override
			protected void onReceivedData(Boolean result) {
				if (playlistViewHolder.downloadIndicator.getTag() != playlist) {
					return;
				}
				if (result) {
					playlistViewHolder.downloadIndicator.setVisibility(View.VISIBLE);
				} else {
					playlistViewHolder.downloadIndicator.setVisibility(View.GONE);
				}
			}
		}.getAsyncOnce();

		playlistViewHolder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the helper is in selecting mode, a tap toggles selection instead of
				// opening the playlist; with no listener set, a tap does nothing.
				if (enableSelection && selectionHelper.isSelecting()) {
					selectionHelper.toggleSelected(playlist);
				} else if (onPlaylistClickListener != null) {
					onPlaylistClickListener.onClick(v, playlist);
				}
			}

		});
		
		playlistViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The More button follows the same rule, so tapping it during selection toggles
				// the row as well.
				if (enableSelection && selectionHelper.isSelecting()) {
					selectionHelper.toggleSelected(playlist);
				} else if (onMoreClickListener != null) {
					onMoreClickListener.onClick(v, playlist);
				}
			}

		});

		if (enableSelection) {
			// detachedFlag is true for a new or reattached holder, so its first bind applies the
			// state instantly; later binds while attached may animate. The flag is then cleared
			// until the next detach.
			playlistViewHolder.setSelectionViewProperties(playlist.isSelected, !playlistViewHolder.detachedFlag);
			playlistViewHolder.detachedFlag = false;
		}
	}

	public static class PlaylistModel extends PlaylistWithPreview {
		
		/**
		 * Set by PlaylistsData each time the model is built, so it reflects the selection at that
		 * moment.
		 */
		boolean isSelected;

		PlaylistModel(QueryRow row) throws NullCouchbaseDocument {
			super(row);
		}
	}

	@SuppressWarnings("WeakerAccess")
	public class PlaylistViewHolder extends ViewHolder {
		/**
		 * The state last applied to this holder's views; setSelectionViewProperties compares
		 * against it to decide whether anything changed.
		 */
		boolean isShowingSelected = true;
		boolean isShowingSelecting = false;
		boolean detachedFlag = true;
		public final LinearLayout ll;
		public final TextView title;
		public final TextView subtitle;
		public final PlaylistPreviewView playlistPreviewView;
		public final ImageView downloadIndicator;
		public final View btnMore;
		public final View checkmark;

		PlaylistViewHolder(View view) {
			super(view);
			ll = view.findViewById(R.id.ll);
			title = view.findViewById(R.id.title);
			subtitle = view.findViewById(R.id.subtitle);
			playlistPreviewView = view.findViewById(R.id.playlist_preview);
			downloadIndicator = view.findViewById(R.id.img_download_indicator);
			btnMore = view.findViewById(R.id.button_more);
			checkmark = view.findViewById(R.id.checkmark);
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					
				}
	
				@Override
				public void onViewDetachedFromWindow(View v) {
					detachedFlag = true;
				}
			});
		}

		/**
		 * Sets the checkmark to fully visible when selected and hides the More button while
		 * selecting. Example: an attached row that was unselected becomes selected with animate
		 * true, so doAnimate is true and the checkmark reveals; binding it again with the same
		 * state gives doAnimate false, so values are set directly and nothing restarts.
		 */
		void setSelectionViewProperties(boolean isSelected, boolean animate) {
			View checkmark = this.checkmark;
			View btnMore = this.btnMore;

			btnMore.setEnabled(!selectionHelper.isSelecting());
			view.setSelected(isSelected);
			boolean doAnimate = animate && (isShowingSelected != isSelected || isShowingSelecting != selectionHelper.isSelecting());
			float checkmarkAlpha = isSelected ? 1 : 0;
			float btnMoreAlpha = selectionHelper.isSelecting() ? 0 : 1;

			if (doAnimate) {
				// Circular reveal needs API 21 and an attached view; otherwise fade in
				if (checkmarkAlpha == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && checkmark.isAttachedToWindow()) {
					checkmark.animate().cancel();
					checkmark.clearAnimation();

					// Reveals from the center, growing from radius 0 to the view width.
					ViewAnimationUtils.createCircularReveal(checkmark, checkmark.getWidth() / 2, checkmark.getHeight() / 2, 0, checkmark.getWidth()).start();
					checkmark.setAlpha(checkmarkAlpha);
				} else {
					checkmark.animate().alpha(checkmarkAlpha);
				}
				btnMore.animate().alpha(btnMoreAlpha);
			} else {
				// Cancels any running fade first; otherwise it could finish later and overwrite
				// the alpha set here.
				checkmark.animate().cancel();
				checkmark.setAlpha(checkmarkAlpha);

				btnMore.animate().cancel();
				btnMore.setAlpha(btnMoreAlpha);
			}

			// Recorded last so the next call compares against what was just applied.
			isShowingSelected = isSelected;
			isShowingSelecting = selectionHelper.isSelecting();
		}
	}

	public void setOnPlaylistClickListener(PlaylistOnClickListener onPlaylistClickListener) {
		this.onPlaylistClickListener = onPlaylistClickListener;
	}

	void setOnMoreClickListener(PlaylistOnClickListener onMoreClickListener) {
		this.onMoreClickListener = onMoreClickListener;
	}

	/**
	 * Stable ids come from the playlist id's hash, so a row keeps its id when it moves to another
	 * position.
	 */
	@Override public long getItemId(PlaylistModel bindingModel, int position) {
		// Explicitly ignore position; the id comes from the model only.
		return bindingModel.getId().hashCode();
	}

}
