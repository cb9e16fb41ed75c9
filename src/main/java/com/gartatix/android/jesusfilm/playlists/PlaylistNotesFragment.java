/*
 * Shows and edits the notes of one stored playlist. The factory packs the playlist id, a title
 * flag and the parent screen info into the fragment arguments. onCreate unpacks them and loads the
 * playlist from the Couchbase database, and onCreateView fills the views from it. onPause compares
 * the edited text and share checkbox with the stored values and writes them back when they differ.
 * When the document cannot be loaded, the activity is closed and the null playlist makes every
 * later step skip its work.
 */
package com.gartatix.android.jesusfilm.playlists;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseUtil;
import com.gartatix.android.jesusfilm.couchbase.model.NullCouchbaseDocument;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class PlaylistNotesFragment extends FragmentBase {
    static final Logger logger = LoggerFactory.getLogger(PlaylistNotesFragment.class);

    private TextView txtTitle;
    private TextView txtTimeModified;
    private CheckBox chkSendOnShare;
    private EditText txtNotes;
    private Playlist playlist;
    private PlaylistId playlistId;
    private boolean showPlaylistName;

    /**
     * The argument keys used here must match the ones read back in onCreate, since the fragment
     * gets its state only from these arguments.
     */
    public static PlaylistNotesFragment createFragment(Context context, PlaylistId playlistId, boolean showPlaylistName, ScreenInfo parentScreenInfo) {
        PlaylistNotesFragment fragment = new PlaylistNotesFragment();
        final Bundle args = new Bundle();
        args.putParcelable("ExtraPlaylistId", playlistId);
        args.putBoolean("showplaylistname", showPlaylistName);
        bindFragmentScreenInfo(args, parentScreenInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFriendlyName() {
        return "Playlist Notes";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
        // The arguments are set by createFragment, so a fragment built another way would find no
        // id here.
        playlistId = getArguments().getParcelable("ExtraPlaylistId");
        showPlaylistName = getArguments().getBoolean("showplaylistname");

        // The document is looked up by the web-string form of the playlist id.
        try {
            playlist = Playlist.of(CouchbaseUtil.getDatabase().getExistingDocument(playlistId.getAsStringForWeb()));
        } catch (NullCouchbaseDocument exception) {
            logger.error("Playlist is null", exception);
            // The playlist stays null after this, which onCreateView and onPause both check,
            // because finishing the activity does not stop this fragment's lifecycle at once.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_playlist_notes, container, false);
        txtTitle = view.findViewById(R.id.txt_title);
        txtTimeModified = view.findViewById(R.id.txt_last_modified);
        chkSendOnShare = view.findViewById(R.id.chk_share_notes);
        txtNotes = view.findViewById(R.id.txt_notes);

        // The typeface is loaded from the app's assets each time the view is created.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "RobotoSlab-Regular.ttf");
        txtNotes.setTypeface(tf);

        if (null != playlist) {
            updateViews();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        JfmUtil.hideKeyboard(getActivity());
        // Nothing is saved when the playlist failed to load in onCreate.
        if (null == playlist) {
            return;
        }
        final String notes = txtNotes.getText().toString();
        final boolean shareWithGroup = chkSendOnShare.isChecked();
        // A change in either the text or the checkbox counts: with a stored note "Hi" and
        // unchecked share, typing "Hi" and ticking the box still gives true. A null stored note
        // also counts as changed, because String.equals(null) is false.
        final boolean notesChanged = !notes.equals(playlist.getNote()) || shareWithGroup != playlist.getShareNote();
        // Only playlists with a name are written back; for one with a null name, the edits are
        // dropped.
        if (notesChanged && null != playlist.getPlaylistName()) {
            // The analytics event only reports whether the new notes are empty, not their text.
            AppAnalytics.getInstance().eventEditPlaylistNotes(playlist, notes.isEmpty(), getScreenInfo());

            playlist.setNote(notes);
            playlist.setShareNote(shareWithGroup);
            playlist.setPlaylistByToMe();
        }
    }

    /**
     * Requires the views from onCreateView and a loaded playlist; it copies the stored values into
     * the views.
     */
    private void updateViews() {
        final Instant timeModified = playlist.getModifiedDate();
        final ZonedDateTime date;
        // A playlist without a modified date hides the label instead of showing an empty one.
        if (null == timeModified) {
            txtTimeModified.setVisibility(View.GONE);
        } else {
            txtTimeModified.setVisibility(View.VISIBLE);
            // The stored Instant is shown in the device's default time zone before formatting.
            date = timeModified.atZone(ZoneId.systemDefault());
            txtTimeModified.setText(getResources().getString(R.string.last_modified, JfmUtil.formatDate(date, getContext())));
        }

        // The flag from the arguments chooses between a title with the playlist name and the plain
        // notes title.
        if (showPlaylistName) {
            txtTitle.setText(getResources().getString(R.string.playlist_notes, playlist.getPlaylistName()));
        } else {
            txtTitle.setText(R.string.notes);
        }

        chkSendOnShare.setChecked(playlist.getShareNote());
        txtNotes.setText(playlist.getNote());
    }
}
