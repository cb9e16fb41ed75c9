/*
 * Shows the details screen for one media language by hosting one or two LanguageStackFragment
 * children. createFragment packs the language, country id and screen info into the arguments, and
 * onCreate reads them back under the same keys. onCreate also resolves the country through
 * CurrentCountry and decides whether to use split view. onCreateView then inflates the one-pane or
 * two-pane layout, sets the action bar title and adds the child stacks into stub containers of
 * that layout. The host context must implement LanguageDetailFragmentListener, which onAttach
 * checks.
 */
package com.gartatix.android.jesusfilm.language;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.CurrentCountry;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.browse.ListStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanguageDetailFragment extends FragmentBase {
    private final static Logger logger = LoggerFactory.getLogger(LanguageDetailFragment.class);

    public interface LanguageDetailFragmentListener {
    }

    private LanguageDetailFragmentListener callback;
    private boolean splitView;
    private MediaLanguage mediaLanguage;
    private MediaCountryId parentMediaCountryId;

    /**
     * Stores the inputs in the arguments Bundle so they survive fragment recreation; the keys
     * "mediaLanguage" and "countryId" must match the reads in onCreate.
     */
    public static LanguageDetailFragment createFragment(MediaLanguage mediaLanguage, MediaCountryId countryId, ScreenInfo screenInfo) {
        Bundle args = new Bundle();
        args.putParcelable("mediaLanguage", mediaLanguage);
        args.putParcelable("countryId", countryId);
        bindFragmentScreenInfo(args, screenInfo);
        LanguageDetailFragment fragment = new LanguageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LanguageDetailFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast at attach time if the host does not implement the listener, rethrowing
            // with a message that names the context.
            callback = (LanguageDetailFragmentListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement LanguageDetailFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mediaLanguage = args.getParcelable("mediaLanguage");
        parentMediaCountryId = args.getParcelable("countryId");
        // Replaces the country id from the arguments with the one CurrentCountry derives from the
        // language and that id, so both child stacks get the resolved value.
        parentMediaCountryId = CurrentCountry.getCurrentMediaCountryId(mediaLanguage, parentMediaCountryId);
        // Two panes are used only when the is_tablet_landscape resource is true and the language
        // is not English; for example, English on a landscape tablet still gets one pane.
        // onCreateView relies on this flag being set here first.
        splitView = getResources().getBoolean(R.bool.is_tablet_landscape)
                && !mediaLanguage.mediaLanguageId.equals(Constants.MEDIA_LANGUAGE_ID_ENGLISH);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; both
        // layouts must have a FrameLayout root or the cast throws.
        FrameLayout fragmentLayout = (FrameLayout) inflater.inflate(
                splitView ? R.layout.fragment_language_details_twopane : R.layout.fragment_language_details_onepane,
                container,
                false);

        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.language);
        }

        if (splitView) {
            // In split view the main stack shows cards over two-thirds of the width.
            ListStyle mainLanguageListStyle = new ListStyle(
                            ListStyle.ItemStyle.Card,
                            R.integer.browse_columns_two_thirds_width,
                            R.dimen.browse_top_padding_none,
                            R.dimen.browse_side_padding_none);
            ListStyle mainLanguageSidebarStyle = new ListStyle(
                            ListStyle.ItemStyle.List,
                            R.integer.browse_columns_narrow_width,
                            R.dimen.browse_top_padding_none,
                            R.dimen.browse_side_padding_none);

            // The main stack carries the chosen language and only the details header.
            LanguageStackFragment.addFragment(
                    getChildFragmentManager(),
                    R.id.language_stack_stub,
                    LanguageStackFragment.createFragment(
                            getContext(),
                            mediaLanguage,
                            parentMediaCountryId,
                            null,
                            mainLanguageListStyle,
                            LanguageStackFragment.LanguageStackStyle.WithLanguageDetailsHeaderOnly,
                            getNextScreenInfo()));

            // The sidebar stack gets no language, only the country id, so it lists by country with
            // the sidebar header style beside the main stack.
            LanguageStackFragment.addFragment(
                    getChildFragmentManager(),
                    R.id.language_stack_side_stub,
                    LanguageStackFragment.createFragment(
                            getContext(),
                            null,
                            parentMediaCountryId,
                            null,
                            mainLanguageSidebarStyle,
                            LanguageStackFragment.LanguageStackStyle.WithLanguageDetailsSidebarHeader,
                            getNextScreenInfo()));
        } else {
            // In one pane a full-width list carries both the language and its details header.
            ListStyle mainLanguageListStyle = new ListStyle(
                    ListStyle.ItemStyle.List,
                    R.integer.browse_columns_full_width,
                    R.dimen.browse_top_padding_none,
                    R.dimen.browse_side_padding_none);

            LanguageStackFragment.addFragment(
                    getChildFragmentManager(),
                    R.id.language_stack_stub,
                    LanguageStackFragment.createFragment(
                            getContext(),
                            mediaLanguage,
                            parentMediaCountryId,
                            null,
                            mainLanguageListStyle,
                            LanguageStackFragment.LanguageStackStyle.WithLanguageDetailsHeader,
                            getNextScreenInfo()));
        }

        return fragmentLayout;
    }

    @Override
    public String getFriendlyName() {
        // Fixed label for this screen, independent of the language shown.
        return "Language Details";
    }
}
