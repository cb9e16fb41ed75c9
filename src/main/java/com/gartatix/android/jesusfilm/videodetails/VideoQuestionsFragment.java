/*
 * Shows a media component's study questions as one block of text. createFragment packs the
 * component and the screen info into the arguments, and onCreate reads the component back.
 * onCreateView then starts a lookup by the component's id, and the lookup's result is joined into
 * the single text view. No failure callback is overridden here, so a failed load leaves the view's
 * text unchanged.
 */
package com.gartatix.android.jesusfilm.videodetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentStudyQuestion;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaComponentStudyQuestions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VideoQuestionsFragment extends FragmentBase {
	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger(VideoQuestionsFragment.class);

	private MediaComponent mediaComponent;
	private TextView txtQuestions;

	public static VideoQuestionsFragment createFragment(
		MediaComponent mediaComponent,
		ScreenInfo screenInfo
	) {
		Bundle args = new Bundle();
		args.putParcelable("mediaComponent", mediaComponent);

		// Adds the screen info to the same arguments bundle through the base class helper.
		FragmentBase.bindFragmentScreenInfo(args, screenInfo);

		VideoQuestionsFragment fragment = new VideoQuestionsFragment();
		fragment.setArguments(args);

		return fragment;
	}

	public VideoQuestionsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before onCreateView, which needs the component's id to request the questions.
		this.mediaComponent = getArguments().getParcelable("mediaComponent");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_questions, container, false);

		txtQuestions = (TextView)view.findViewById(R.id.txt_questions);
		assert(txtQuestions != null);

		new RetrieveMediaComponentStudyQuestions(this, this.mediaComponent.mediaComponentId){
			@Override
			protected void onReceivedData(List<MediaComponentStudyQuestion> mediaComponentStudyQuestions) {
				// Writes the text only once txtQuestions has been assigned in onCreateView.
				if(VideoQuestionsFragment.this.txtQuestions != null) {
					int totalQuestions = mediaComponentStudyQuestions.size();
					StringBuffer sbQuestions = new StringBuffer("");
					// Questions are separated by a blank line and the last ends with a single
					// newline; three questions give "Q1\n\nQ2\n\nQ3\n", and an empty list gives
					// empty text.
					for(int iQuestion=0; iQuestion < totalQuestions; ++iQuestion) {
						sbQuestions.append(mediaComponentStudyQuestions.get(iQuestion).getStudyQuestion());
						if(iQuestion < totalQuestions - 1) {
							sbQuestions.append("\n\n");
						} else {
							sbQuestions.append("\n");
						}
					}
					VideoQuestionsFragment.this.txtQuestions.setText(sbQuestions.toString());
				}
			}
		}.getAsyncWatch();

		return view;
	}

	@Override
	public String getFriendlyName() {
		return "Video Questions";
	}
}
