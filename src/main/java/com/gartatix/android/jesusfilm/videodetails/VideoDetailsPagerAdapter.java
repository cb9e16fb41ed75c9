/*
 * Supplies the pages of a video-details pager whose tabs are any of three kinds (questions,
 * sub-videos and discover), chosen at construction. The constructor records the chosen tab types
 * in order, with a fresh id for each. Every position-based method maps a position to its tab type
 * through that list. getItem builds a new fragment for each tab type from the stored media and
 * display settings. instantiateItem and destroyItem keep a map from position to attached page,
 * which getFragmentOfType uses to reach a live page by type.
 */
package com.gartatix.android.jesusfilm.videodetails;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.browse.BrowseCinematicsFragment;
import com.gartatix.android.jesusfilm.browse.ListStyle;
import com.gartatix.android.jesusfilm.language.LanguageStackFragment;

import java.util.ArrayList;
import java.util.List;

public final class VideoDetailsPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Shared by all adapter instances and only ever incremented, so each tab of each adapter gets
	 * an id that no earlier adapter used.
	 */
	private static int tId = 0;

	/**
	 * These are tab types stored in tabTypes, not positions; an absent tab shifts the later ones
	 * left.
	 */
	public static final int TAB_QUESTIONS = 0;
	public static final int TAB_VIDEOS = 1;
	public static final int TAB_DISCOVER = 2;

	/**
	 * Holds a fragment only between instantiateItem and destroyItem, keyed by position.
	 */
	private SparseArray<Fragment> registeredFragments = new SparseArray<>();
	private Context context;

	private MediaComponent mediaComponent;
	private MediaLanguage mediaLanguage;
	private MediaCountryId parentMediaCountryId;
	private int numSubVideos;

	private ListStyle discoverListStyle;
	private ListStyle videosListStyle;
	private ScreenInfo screenInfo;

	/**
	 * tabTypes and tabIds are parallel lists: index i holds the type and the id of the tab at
	 * position i.
	 */
	private List<Integer> tabTypes;
	private List<Integer> tabIds;

	public VideoDetailsPagerAdapter(
		FragmentManager fmanager,
		Context context,
		MediaComponent mediaComponent, MediaLanguage mediaLanguage, MediaCountryId parentMediaCountryId,
		boolean hasQuestions, boolean hasVideos, boolean hasDiscover,
		int numSubVideos, ListStyle videosListStyle, ListStyle discoverListStyle,
		ScreenInfo screenInfo
	) {
		super(fmanager);
		this.context = context;

		this.mediaComponent = mediaComponent;
		this.mediaLanguage = mediaLanguage;
		this.parentMediaCountryId = parentMediaCountryId;
		this.numSubVideos = numSubVideos;

		this.videosListStyle = videosListStyle;
		this.discoverListStyle = discoverListStyle;

		this.screenInfo = screenInfo;

		tabTypes = new ArrayList<>();
		tabIds = new ArrayList<>();

		// Tabs are appended in the fixed order questions, videos, discover; with no questions,
		// videos sits at position 0 and discover at 1.
		if(hasQuestions) {
			tabTypes.add(TAB_QUESTIONS);
			tabIds.add(tId++);
		}
		if(hasVideos) {
			tabTypes.add(TAB_VIDEOS);
			tabIds.add(tId++);
		}
		if(hasDiscover) {
			tabTypes.add(TAB_DISCOVER);
			tabIds.add(tId++);
		}
	}

	/**
	 * Linear search over the tab list; returns -2 when the type is absent, a position no page has,
	 * so lookups at that position find nothing.
	 */
	public int getTabPosition(int tabType) {
		int totalTabs = tabTypes.size();
		for(int countTab = 0; countTab < totalTabs; ++countTab) {
			if(tabTypes.get(countTab) == tabType)
				return countTab;
		}
		return -2;
	}

	@Override
	public int getCount() {
		return tabTypes.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch(getTabType(position)) {
			case TAB_VIDEOS: {
				String title = this.context.getResources().getString(R.string.tab_videos) + " ";
				String videoCount = "(" + numSubVideos + ")";
				SpannableString spannableString = new SpannableString(title + videoCount);
				// Only the "(n)" suffix gets the regular typeface; a 7-character title plus space
				// and "(12)" gives a span from 7 to 11.
				spannableString.setSpan(new TypefaceSpan(context.getResources().getString(R.string.font_roboto_regular)), title.length(), title.length() + videoCount.length(), 0);
				return spannableString;
			}
			case TAB_QUESTIONS: {
				return this.context.getResources().getString(R.string.tab_questions);
			}
			case TAB_DISCOVER: {
				return this.context.getResources().getString(R.string.tab_discover);
			}
			default: {
				// Out-of-range positions map to type -1 and get no title.
				return null;
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		switch(getTabType(position)) {
			case TAB_VIDEOS: {
				return BrowseCinematicsFragment.createFragment(
					this.mediaComponent.mediaComponentId,
					this.mediaLanguage, this.parentMediaCountryId,
					this.videosListStyle, false,
					this.screenInfo
				);
			}
			case TAB_QUESTIONS: {
				return VideoQuestionsFragment.createFragment(
					this.mediaComponent, this.screenInfo
				);
			}
			case TAB_DISCOVER: {
				return LanguageStackFragment.createFragment(
					context, this.mediaLanguage, this.parentMediaCountryId,
					this.mediaComponent.mediaComponentId,
					this.discoverListStyle, LanguageStackFragment.LanguageStackStyle.Normal,
					this.screenInfo
				);
			}
			default: {
				return null;
			}
		}
	}

	/**
	 * First tries the page registered at the type's position. If that slot is empty or holds
	 * another class, it scans all registered pages for the matching class and returns null if none
	 * is attached. An unknown type finds nothing at position -2 and also yields null.
	 */
	public Fragment getFragmentOfType(int tabType) {
		Fragment fragment = getRegisteredFragment(getTabPosition(tabType));
		Class fragmentClass = null;
		if(tabType == TAB_QUESTIONS && !(fragment instanceof VideoQuestionsFragment)) {
			fragmentClass = VideoQuestionsFragment.class;
		} else
		if(tabType == TAB_DISCOVER && !(fragment instanceof LanguageStackFragment)) {
			fragmentClass = LanguageStackFragment.class;
		} else
		if(tabType == TAB_VIDEOS && !(fragment instanceof BrowseCinematicsFragment)) {
			fragmentClass = BrowseCinematicsFragment.class;
		}
		if(fragmentClass != null) {
			return findFragmentByClass(fragmentClass);
		} else {
			return fragment;
		}
	}

	public Fragment findFragmentByClass(Class fragmentClass) {
		// Scans only positions 0 to getCount()-1 and returns the first registered fragment that is
		// an instance of the class.
		for(int countFragment = 0; countFragment < getCount(); ++countFragment) {
			Fragment fragment = registeredFragments.get(countFragment);
			if(fragment != null && fragmentClass.isInstance(fragment))
				return fragment;
		}
		return null;
	}

	/**
	 * Returns -1 for out-of-range positions; -1 matches no tab constant, so getPageTitle and
	 * getItem fall to their default branches.
	 */
	public int getTabType(int position) {
		if(position < 0 || position >= getCount())
			return -1;
		else
			return tabTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter tags fragments with this id, so the unique ids from tId keep a new
		// adapter from reusing a previous adapter's fragment at the same position.
		return tabIds.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may hand back an existing fragment found by its tag instead of calling
		// getItem, and that instance is the one recorded.
		Fragment fragment = (Fragment)super.instantiateItem(container, position);
		registeredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before the base class detaches the fragment, so the map never reports a page the
		// pager has released.
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}
}
