/*
 * Shows a dialog describing one media component: its title, a subtitle with the language count and
 * (when known) the running time, its long description, and a two-column list of related Bible
 * citations. newInstance puts the component into the arguments bundle, and onCreate reads it back
 * before onCreateView uses it to fill the views. onCreateView starts a citation lookup whose
 * success and failure callbacks both end in setCitations. setCitations either fills the two
 * citation columns or hides the related-readings section. The dialog's window is built without a
 * title bar.
 */
package com.gartatix.android.jesusfilm.videodetails;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.DialogFragmentBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentBibleCitations;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaComponentBibleCitations;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VideoAboutDialogFragment extends DialogFragmentBase {
	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger(VideoAboutDialogFragment.class);

	/**
	 * Restored from the arguments in onCreate; every view filled in onCreateView reads from it, so
	 * it must be set first.
	 */
	private MediaComponent mediaComponent;
	private ImageButton btnClose;
	private TextView txtTitle;
	private TextView txtSubtitle;

	/**
	 * This view and its header holder are hidden together when no citations come back.
	 */
	private View llRelatedReadings;
	private View llRelatedReadingsHeaderHolder;
	private TextView txtHeaderCitations;
	private TextView txtCitations1;
	private TextView txtCitations2;

	private TextView txtDescription;

	/**
	 * Stores the component under the "mediaComponent" key, the same key onCreate reads, so the
	 * fragment's state lives in its arguments.
	 */
	public static VideoAboutDialogFragment newInstance(MediaComponent mediaComponent) {
		Bundle args = new Bundle();
		args.putParcelable("mediaComponent", mediaComponent);

		VideoAboutDialogFragment fragment = new VideoAboutDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Fragments need an empty public constructor so the framework can recreate them; all state
	 * comes from the arguments bundle.
	 */
	public VideoAboutDialogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mediaComponent = getArguments().getParcelable("mediaComponent");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_video_about, container, false);
		assert(view != null);

		btnClose = (ImageButton)view.findViewById(R.id.btn_close);
		assert(btnClose != null);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoAboutDialogFragment.this.dismiss();
			}
		});

		txtTitle = (TextView)view.findViewById(R.id.txt_title);
		assert(txtTitle != null);
		txtTitle.setText(this.mediaComponent.titleName);

		// Splits the length into total minutes and leftover seconds; for example, 3725000 ms is
		// 3725 s, so minute is 62 and second is 5.
		int minute = this.mediaComponent.lengthInMilliseconds / 1000 / 60;
		int second = this.mediaComponent.lengthInMilliseconds / 1000 % 60;

		String strMinute = "" + minute % 60;
		String strSecond = "" + second;

		// Builds h:mm:ss, with hours from minute/60 and zero-padded minutes and seconds, so the
		// example above becomes "1:02:05"; hours are not padded.
		String strTime = (minute/60) + ":" + (minute%60 < 10?"0":"") + strMinute + ":" + (second < 10?"0":"") + strSecond;

		txtSubtitle = (TextView)view.findViewById(R.id.txt_subtitle);
		assert(txtSubtitle != null);
		// A zero length counts as unknown, so the subtitle falls back to the plural string that
		// shows only the language count.
		if(this.mediaComponent.lengthInMilliseconds != 0) {
			Resources resources = getResources();
			// languageCount is passed once to choose the plural form and again as a format
			// argument, followed by the time string.
			txtSubtitle.setText(resources.getQuantityString(R.plurals.x_languages_x_length, this.mediaComponent.languageCount, this.mediaComponent.languageCount, strTime));
		} else {
			Resources resources = getResources();
			txtSubtitle.setText(resources.getQuantityString(R.plurals.x_languages_available, this.mediaComponent.languageCount, this.mediaComponent.languageCount));
		}

		llRelatedReadings = (View)view.findViewById(R.id.ll_related_readings);
		assert(llRelatedReadings != null);
		llRelatedReadingsHeaderHolder = (View)view.findViewById(R.id.ll_header_holder_related_reading);
		assert(llRelatedReadingsHeaderHolder != null);

		txtHeaderCitations = (TextView)view.findViewById(R.id.txt_header_related_reading);
		assert(txtHeaderCitations != null);
		txtCitations1 = (TextView)view.findViewById(R.id.txt_verses_1);
		assert(txtCitations1 != null);
		txtCitations2 = (TextView)view.findViewById(R.id.txt_verses_2);
		assert(txtCitations2 != null);

		txtDescription = (TextView)view.findViewById(R.id.txt_description);
		assert(txtDescription != null);
		txtDescription.setText(this.mediaComponent.longDescription);

		// Both callbacks feed setCitations; a failed load passes null, which setCitations treats
		// like an empty list, so the readings section is hidden.
		new RetrieveMediaComponentBibleCitations(this, this.mediaComponent.mediaComponentId){
			@Override
			protected void onReceivedData(MediaComponentBibleCitations bibleCitations) {
				VideoAboutDialogFragment.this.setCitations(bibleCitations);
			}
			@Override
			protected void onLoadFailed() {
				VideoAboutDialogFragment.this.setCitations(null);
			}
		}.getAsyncWatch();

		return view;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested on the window of the base dialog right after it is
        // built, before any content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

	private void setCitations(MediaComponentBibleCitations bibleCitations) {
		// Starts from an empty list so that a null result gives a count of zero instead of a null
		// dereference.
		ArrayList<MediaComponentBibleCitations.MediaComponentBibleCitation> citations = new ArrayList<>();
		if(bibleCitations != null) {
			citations = bibleCitations.getCitations();
		}
		int totalCitations = citations.size();

		if(totalCitations > 0) {
			// The citation count selects the singular or plural header text.
			txtHeaderCitations.setText(getResources().getQuantityString(R.plurals.header_related_reading, totalCitations));
			// Citations alternate between the two columns
			StringBuffer sbVerse1 = new StringBuffer("");
			StringBuffer sbVerse2 = new StringBuffer("");
			for(int countVerse=0; countVerse < totalCitations; ++countVerse) {
				// Even indices go to the first column and odd ones to the second; five citations
				// put 0, 2 and 4 in column one and 1 and 3 in column two.
				StringBuffer strBufferToUse = (countVerse % 2 == 1?sbVerse2:sbVerse1);
				// A line break is added only before the second and later entries of each column,
				// so neither column starts with a blank line.
				if(countVerse >= 2) {
					strBufferToUse.append("\n");
				}
				strBufferToUse.append(citations.get(countVerse).toString());
			}
			txtCitations1.setText(sbVerse1.toString());
			txtCitations2.setText(sbVerse2.toString());
		} else {
			// With nothing to show, both the list and its header are hidden instead of being left
			// empty.
			llRelatedReadings.setVisibility(View.GONE);
			llRelatedReadingsHeaderHolder.setVisibility(View.GONE);
		}
	}

	@Override
	public String getFriendlyName() {
		return "About Video";
	}
}
