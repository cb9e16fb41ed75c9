/*
 * Builds the About screen with three parts: a share button that sends a plain-text invitation
 * through an ACTION_SEND intent, a description whose links stay clickable but lose their
 * underlines and log each tap, and a watch button that logs analytics, fetches the brand video and
 * plays it. createFragment puts the screen info into the arguments before the fragment is
 * attached. onCreateView wires up every view, and stripUnderlines must run only after the
 * description text is set.
 */
package com.gartatix.android.jesusfilm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaComponent;
import com.gartatix.android.jesusfilm.videoplayer.VideoUtils;

/**
 * Shows information about the app, with buttons to share the app with others and to watch the brand video.
 */
public final class AboutUsFragment extends FragmentBase {
    private TextView textDescription;
    private View btnShare;
    private View btnWatch;

    public AboutUsFragment() {
    }

    public static AboutUsFragment createFragment() {
        Bundle args = new Bundle();
        // Stores the root screen name, null previous and current names, and a set super flag in
        // the arguments bundle.
        bindFragmentScreenInfo(args, "About Us", null, null, true);
        AboutUsFragment frag = new AboutUsFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.about_us);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_about, container, false);

        btnShare = view.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(v -> {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_subject));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_app) + " https://share.example/app");
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        });

        textDescription = (TextView) view.findViewById(R.id.textDescription2);
        // LinkMovementMethod makes the URL spans respond to taps; without it the span's onClick,
        // and its analytics event, would never run.
        textDescription.setMovementMethod(LinkMovementMethod.getInstance());
        textDescription.setText(R.string.about_description2);

        // Must come after setText, because stripUnderlines copies the text the view holds now;
        // text set later would bring the underlines back.
        stripUnderlines(textDescription);
        
        btnWatch = view.findViewById(R.id.btn_watch);
        btnWatch.setOnClickListener(view1 -> {
            // Track play for analytics.
            MediaComponentId id = MediaComponentId.createFromStringFromWeb("2_0-Brand_Video");
            MediaLanguageId id_language = Constants.MEDIA_LANGUAGE_ID_ENGLISH;
            AppAnalytics.getInstance().eventMedia("Onboarding Rebrand Video Play", id, id_language, AppAnalytics.ScreenType.Onboarding, getScreenInfo());
            // The activity is captured at click time, so the callback uses it instead of calling
            // getActivity after the fetch finishes.
            FragmentActivity activity = getActivity();

            new RetrieveMediaComponent(getContext(), id) {
                @Override
                protected void onReceivedData(MediaComponent component) {
                    AppAnalytics.ScreenType screenType = AppAnalytics.ScreenType.Onboarding;
                    // Passes the English language id chosen above and this fragment's next-screen
                    // info to the player.
                    VideoUtils.playVideo(activity, component, id_language, 0L, screenType, false, AboutUsFragment.this.getNextScreenInfo(), null, null);
                }
            }.getAsyncOnce();
        });

        return view;
    }

    /**
     * Strips the underlines from the urls within a textview.
     *
     * @param view the textview to remove underlines from.
     */
    private void stripUnderlines(TextView view) {
        // Works on a SpannableString copy so the spans can be swapped, then sets the copy back on
        // the view.
        Spannable s = new SpannableString(view.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Start and end are read before removal because a removed span has no position; a link
            // over characters 10 to 25 is re-added over 10 to 25 with flags 0.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        view.setText(s);
    }

    @Override
    public String getFriendlyName() {
        return "About Us";
    }

    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Set after super, which turns underlining on, so this setting wins.
            paint.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            // super opens the link; the analytics event then records the same URL.
            super.onClick(view);
            // Track url being clicked.
            AppAnalytics.getInstance().eventUrl("tapped_jfp_website_link", AppAnalytics.ScreenType.About, AboutUsFragment.this.getScreenInfo(), getURL());
        }
    }
}
