/*
 * Turns layout resource ids and root-view tags into the generated binding objects for twelve
 * layouts, and maps tags and BR ids back to ids and names. getDataBinder converts an R.layout id
 * into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag
 * against the expected "layout/<name>_0" string and builds the matching BindingImpl. getLayoutId
 * runs the same mapping the other way, from tag string to R.layout id. All lookup tables are
 * filled in static initializers and only read after that, and collectDependencies hands over the
 * library mapper for anything not listed here.
 */
package com.gartatix.android.jesusfilm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gartatix.android.jesusfilm.databinding.ActivityOnboardingBindingImpl;
import com.gartatix.android.jesusfilm.databinding.BrowseDownloadsEmptyBindingImpl;
import com.gartatix.android.jesusfilm.databinding.BrowseFavoritesEmptyBindingImpl;
import com.gartatix.android.jesusfilm.databinding.BrowseHistoryEmptyBindingImpl;
import com.gartatix.android.jesusfilm.databinding.BrowsePlaylistsEmptyBindingImpl;
import com.gartatix.android.jesusfilm.databinding.FragmentVideoDetailsBindingImpl;
import com.gartatix.android.jesusfilm.databinding.LanguagePreviewListItemSingleBindingImpl;
import com.gartatix.android.jesusfilm.databinding.LanguagePreviewListItemTripleBindingImpl;
import com.gartatix.android.jesusfilm.databinding.LanguageSelectionScreenListBindingImpl;
import com.gartatix.android.jesusfilm.databinding.ListItemRecentBindingImpl;
import com.gartatix.android.jesusfilm.databinding.ListItemRecentTopPaddingBindingImpl;
import com.gartatix.android.jesusfilm.databinding.VideoDetailsBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "layout not handled by this mapper".
   */
  private static final int LAYOUT_ACTIVITYONBOARDING = 1;

  private static final int LAYOUT_BROWSEDOWNLOADSEMPTY = 2;

  private static final int LAYOUT_BROWSEFAVORITESEMPTY = 3;

  private static final int LAYOUT_BROWSEHISTORYEMPTY = 4;

  private static final int LAYOUT_BROWSEPLAYLISTSEMPTY = 5;

  private static final int LAYOUT_FRAGMENTVIDEODETAILS = 6;

  private static final int LAYOUT_LANGUAGEPREVIEWLISTITEMSINGLE = 7;

  private static final int LAYOUT_LANGUAGEPREVIEWLISTITEMTRIPLE = 8;

  private static final int LAYOUT_LANGUAGESELECTIONSCREENLIST = 9;

  private static final int LAYOUT_LISTITEMRECENT = 10;

  private static final int LAYOUT_LISTITEMRECENTTOPPADDING = 11;

  private static final int LAYOUT_VIDEODETAILSBAR = 12;

  /**
   * Keys are R.layout resource ids and values are the local constants above; the capacity of 12
   * matches the twelve entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // This runs once when the class is initialized. A layout is handled only once it has a
    // constant, an entry here, a switch case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.browse_downloads_empty, LAYOUT_BROWSEDOWNLOADSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.browse_favorites_empty, LAYOUT_BROWSEFAVORITESEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.browse_history_empty, LAYOUT_BROWSEHISTORYEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.browse_playlists_empty, LAYOUT_BROWSEPLAYLISTSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.fragment_video_details, LAYOUT_FRAGMENTVIDEODETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.language_preview_list_item_single, LAYOUT_LANGUAGEPREVIEWLISTITEMSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.language_preview_list_item_triple, LAYOUT_LANGUAGEPREVIEWLISTITEMTRIPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.language_selection_screen_list, LAYOUT_LANGUAGESELECTIONSCREENLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.list_item_recent, LAYOUT_LISTITEMRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.list_item_recent_top_padding, LAYOUT_LISTITEMRECENTTOPPADDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.gartatix.android.jesusfilm.R.layout.video_details_bar, LAYOUT_VIDEODETAILSBAR);
  }

  /**
   * Builds the binding for a layout with a single root view. A layout id missing from the table
   * returns null. For a known id, the root view must carry exactly the "_0" tag for that layout,
   * or this throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table, for example a layout from another module, yields 0 and skips
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched to a layout, so this throws instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own "_0" tag. For LAYOUT_LISTITEMRECENT, the tag
      // "layout/list_item_recent_1" falls through to the IllegalArgumentException, which reports
      // the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYONBOARDING: {
          // equals is called on the literal, so a tag that is not a String just fails the
          // comparison and does not throw ClassCastException.
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEDOWNLOADSEMPTY: {
          if ("layout/browse_downloads_empty_0".equals(tag)) {
            return new BrowseDownloadsEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_downloads_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEFAVORITESEMPTY: {
          if ("layout/browse_favorites_empty_0".equals(tag)) {
            return new BrowseFavoritesEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_favorites_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEHISTORYEMPTY: {
          if ("layout/browse_history_empty_0".equals(tag)) {
            return new BrowseHistoryEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_history_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_BROWSEPLAYLISTSEMPTY: {
          if ("layout/browse_playlists_empty_0".equals(tag)) {
            return new BrowsePlaylistsEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for browse_playlists_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEODETAILS: {
          if ("layout/fragment_video_details_0".equals(tag)) {
            return new FragmentVideoDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_details is invalid. Received: " + tag);
        }
        case  LAYOUT_LANGUAGEPREVIEWLISTITEMSINGLE: {
          if ("layout/language_preview_list_item_single_0".equals(tag)) {
            return new LanguagePreviewListItemSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for language_preview_list_item_single is invalid. Received: " + tag);
        }
        case  LAYOUT_LANGUAGEPREVIEWLISTITEMTRIPLE: {
          if ("layout/language_preview_list_item_triple_0".equals(tag)) {
            return new LanguagePreviewListItemTripleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for language_preview_list_item_triple is invalid. Received: " + tag);
        }
        case  LAYOUT_LANGUAGESELECTIONSCREENLIST: {
          if ("layout/language_selection_screen_list_0".equals(tag)) {
            return new LanguageSelectionScreenListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for language_selection_screen_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMRECENT: {
          if ("layout/list_item_recent_0".equals(tag)) {
            return new ListItemRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMRECENTTOPPADDING: {
          if ("layout/list_item_recent_top_padding_0".equals(tag)) {
            return new ListItemRecentTopPaddingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_recent_top_padding is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEODETAILSBAR: {
          if ("layout/video_details_bar_0".equals(tag)) {
            return new VideoDetailsBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_details_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids, because every local value from 1 to 12 has a case that
    // either returns or throws.
    return null;
  }

  /**
   * Variant for layouts with several root views. A null or empty array returns null. For a known
   * layout id it only checks that the first view has a tag and throws if it does not. No binding
   * is built on this path, so the result is null whenever nothing is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags on the other roots are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from tag to layout id. A null or unknown tag gives 0:
   * "layout/video_details_bar_0" yields R.layout.video_details_bar, while
   * "layout/video_details_bar_1" yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Returning the Integer directly would throw a NullPointerException on auto-unboxing for a
    // missing key, so a missing key is turned into 0 here.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 ("_all") is registered, so any other id gets null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the library's baseAdapters mapper as the only dependency, so layouts and BR ids
   * defined in that library can be resolved alongside the ones here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested class means it is built only when convertBrIdToString first
   * reads it, because the JVM initializes a nested class on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Key 0 matches BR._all, so this table must be kept in step with BR.
      sKeys.put(0, "_all");
    }
  }

  /**
   * This table is also built on first use, the first time getLayoutId is called. Its keys must
   * match the tag literals in getDataBinder exactly; otherwise a tag would resolve to an id here
   * but be rejected when the binding is built.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_onboarding_0", com.gartatix.android.jesusfilm.R.layout.activity_onboarding);
      sKeys.put("layout/browse_downloads_empty_0", com.gartatix.android.jesusfilm.R.layout.browse_downloads_empty);
      sKeys.put("layout/browse_favorites_empty_0", com.gartatix.android.jesusfilm.R.layout.browse_favorites_empty);
      sKeys.put("layout/browse_history_empty_0", com.gartatix.android.jesusfilm.R.layout.browse_history_empty);
      sKeys.put("layout/browse_playlists_empty_0", com.gartatix.android.jesusfilm.R.layout.browse_playlists_empty);
      sKeys.put("layout/fragment_video_details_0", com.gartatix.android.jesusfilm.R.layout.fragment_video_details);
      sKeys.put("layout/language_preview_list_item_single_0", com.gartatix.android.jesusfilm.R.layout.language_preview_list_item_single);
      sKeys.put("layout/language_preview_list_item_triple_0", com.gartatix.android.jesusfilm.R.layout.language_preview_list_item_triple);
      sKeys.put("layout/language_selection_screen_list_0", com.gartatix.android.jesusfilm.R.layout.language_selection_screen_list);
      sKeys.put("layout/list_item_recent_0", com.gartatix.android.jesusfilm.R.layout.list_item_recent);
      sKeys.put("layout/list_item_recent_top_padding_0", com.gartatix.android.jesusfilm.R.layout.list_item_recent_top_padding);
      sKeys.put("layout/video_details_bar_0", com.gartatix.android.jesusfilm.R.layout.video_details_bar);
    }
  }
}
