/*
 * Binds rows of a sectioned cursor list into card or list item views, with the view type fixed by
 * the ListStyle given at construction. Each cursor row holds one media component joined with one
 * language. For each row, onBindItemViewHolder builds a MediaComponent and a MediaLanguage from
 * the cursor and stores them on the VideoHolder. It then fills in the title, the length or video
 * count, the language text and the thumbnail, and wires three click areas to optional listeners
 * set through the setters. A background thread then asks the Downloads store whether the row is
 * downloaded and posts back to the UI thread to show or hide a pin, dropping the answer if the
 * holder has since been rebound.
 */
package com.gartatix.android.jesusfilm.browse;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter;
import com.gartatix.android.jesusfilm.Thumbnail;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.database.Downloads;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.gartatix.common.Util;
import com.twotoasters.sectioncursoradapter.adapter.viewholder.SViewHolder;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for browsing lists, bound to a cursor of media components with their languages.
 */
public abstract class BrowseAdapter<SectionId, SectionHeaderViewHolder extends SViewHolder, SectionFooterViewHolder extends SViewHolder>
   extends SectionHeaderAndFooterCursorAdapter<SectionId, SectionHeaderViewHolder, SectionFooterViewHolder, BrowseAdapter.VideoHolder> {
   static final Logger logger = LoggerFactory.getLogger(BrowseAdapter.class);

   /**
    * Fixed at construction; its itemStyle picks both the row layout and the thumbnail size, so the
    * two match.
    */
   private ListStyle listStyle;
   protected ScreenInfo nextScreenInfo;

   private Thumbnail thumbnailLoader;
   /**
    * Each of these may stay null; the matching onItem click method then does nothing.
    */
   protected OnClickListenerInterface onCinematicClickListener;
   protected OnClickListenerInterface onDescriptionClickListener;
   protected OnClickListenerInterface onMoreClickListener;

   /**
    * The base adapter starts with no cursor. The layout id is computed before this instance
    * exists, which is why getItemBrowseId is static.
    */
   public BrowseAdapter(Activity context, ListStyle listStyle, int headerResource, int footerResource, ScreenInfo nextScreenInfo) {
      super(context, null, 0, headerResource, footerResource, getItemBrowseId(listStyle.itemStyle));
      this.listStyle = listStyle;
      thumbnailLoader = new Thumbnail(context);
      this.nextScreenInfo = nextScreenInfo;
   }

   /**
    * Notify on data changed when wifi box state changes.
    */
   public void updateWifiBoxStatus(boolean isConnected, boolean isDownloading) {
      // Neither flag is read; the full rebind reruns each visible row's download check.
      notifyDataSetChanged();
   }

   /**
    * Maps Card to the card layout and List to the list layout; any other style throws
    * IllegalArgumentException, which fails construction.
    */
   protected static int getItemBrowseId(ListStyle.ItemStyle itemStyle) {
      switch (itemStyle) {
         case Card:
            return R.layout.item_browse_card;
         case List:
            return R.layout.item_browse_list;
      }
      throw new IllegalArgumentException("Unknown ListItemStyle: " + itemStyle);
   }

   @Override
   protected VideoHolder onCreateItemViewHolder(View view, ViewGroup viewGroup, int viewType) {
      return new VideoHolder(view);
   }

   @Override
   public void onBindItemViewHolder(final VideoHolder videoHolder, final Cursor cursor) {
      // Any exception from here on is caught and logged at debug level. A failing row keeps
      // whatever views were already filled by this bind or an earlier one, instead of crashing the
      // list.
      try {
         final MediaComponent mediaComponent = new MediaComponent(cursor);
         final MediaLanguage mediaLanguage = new MediaLanguage(cursor);
         videoHolder.mediaComponent = mediaComponent;
         videoHolder.mediaLanguage = mediaLanguage;

         //setText Title
         videoHolder.title.setText(mediaComponent.titleName);

         //setText Length
         int lengthInSeconds = mediaComponent.lengthInMilliseconds / 1000;
         String lengthString;
         // Integer division truncates. For example, 999 ms gives 0 s and an empty length, and
         // 45000 ms gives 45 s and the seconds string. 95000 ms gives 95 s, then floor(95 / 60.0)
         // = 1 and the minutes string.
         if (lengthInSeconds == 0) {
            lengthString = "";
         }
         else if (lengthInSeconds < 60) {
            lengthString = Util.getString(mContext, R.string.x_sec, lengthInSeconds);
         }
         else {
            int lengthInMinutes = (int) Math.floor(lengthInSeconds / 60.0);
            lengthString = Util.getString(mContext, R.string.x_min, lengthInMinutes);
         }
         videoHolder.setLength(lengthString, mContext);

         //setText Languages
         String languageString = mContext.getResources().getQuantityString(R.plurals.x_languages, mediaComponent.languageCount, mediaComponent.languageCount);
         // Each holder setter redraws the shared line. The plural language count set here is
         // replaced at once by displayNativeLanguageName.
         videoHolder.setLanguageDescription(languageString, mContext);
         // Overridable hook; the default shows the row language's name with its native name.
         displayNativeLanguageName(videoHolder);

         //Load Thumbnail
         switch(listStyle.itemStyle) {
            // Card rows get the large thumbnail and list rows the small one. The default branch
            // can only be reached by a style the constructor would already have rejected.
            case Card:
               thumbnailLoader.loadLarge(videoHolder.thumbnail, mediaComponent);
               break;
            case List:
               thumbnailLoader.loadSmall(videoHolder.thumbnail, mediaComponent);
               break;
            default:
               throw new IllegalArgumentException("Unknown ListItemStyle: " + listStyle.itemStyle);
         }

         //Click Listener
         cursor.getPosition();
         // The listeners read the model from the holder at click time, so a recycled holder
         // reports the row it is currently bound to.
         videoHolder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemDescriptionClick(v, videoHolder);
            }
         });
         videoHolder.thumbnailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemCinematicClick(v, videoHolder);
            }
         });
         videoHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemMoreClick(v, videoHolder);
            }
         });

         //Video vs Container
         if (mediaComponent.componentType.equals(DratevanCacheDatabase.MediaComponents.ComponentType.Container)) {
            // Container rows hide the play button. When a container holds at least one item, the
            // duration text is replaced by a plural video count; with a count of 0, the duration
            // text set above stays.
            videoHolder.playButton.setVisibility(View.GONE);
            if (mediaComponent.containsCount > 0) {
               String containsString = prettyCountVideos(mediaComponent.containsCount);
               videoHolder.setLength(containsString, mContext);
            }
         }
         else {
            // Visibility is reset explicitly because a recycled holder may come from a container
            // row with the button hidden.
            videoHolder.playButton.setVisibility(View.VISIBLE);
         }

         // The Downloads lookup runs off the UI thread, with one new thread per bind. Posting the
         // result back through runOnUiThread relies on mContext being the Activity passed to the
         // constructor.
         new Thread() {
            @Override
            public void run() {
               final boolean isDownloaded = isDownloaded(mContext, mediaComponent, mediaLanguage);
               ((Activity) mContext).runOnUiThread(() -> {
                  // The holder may have been rebound while the lookup ran. Comparing by reference
                  // against the objects created in this bind discards a stale answer.
                  if (videoHolder.mediaComponent != mediaComponent || videoHolder.mediaLanguage != mediaLanguage) {
                     return;
                  }
                  // -1 means no indicator, and only the downloaded state has a drawable. So the
                  // pin shows only when isDownloaded is true, and hiding it otherwise also clears
                  // a pin left by a recycled row.
                  int downloadResId = -1;

                  if (isDownloaded) {
                     downloadResId = R.drawable.ic_file_downloaded_pin_red_20_x_20;
                  }

                  if(downloadResId != -1) {
                     videoHolder.downloadIndicator.setImageDrawable(mContext.getResources().getDrawable(downloadResId));
                  }

                  videoHolder.downloadIndicator.setVisibility(downloadResId != -1? View.VISIBLE : View.GONE);
               });
            }
         }.start();

      }
      catch (Exception e) {
         logger.debug("BrowseAdapter bind:", e);
      }
   }

   /**
    * Each onItem click method forwards the holder's current component and language to its
    * listener, or does nothing when none is set; subclasses may override them.
    */
   protected void onItemDescriptionClick(View v, final VideoHolder videoHolder) {
      if (onDescriptionClickListener != null) {
         onDescriptionClickListener.onClick(v, videoHolder.mediaComponent, videoHolder.mediaLanguage);
      }
   }

   protected void onItemCinematicClick(View v, final VideoHolder videoHolder) {
      if (onCinematicClickListener != null) {
         onCinematicClickListener.onClick(v, videoHolder.mediaComponent, videoHolder.mediaLanguage);
      }
   }

   protected void onItemMoreClick(View v, final VideoHolder videoHolder) {
      if (onMoreClickListener != null) {
         onMoreClickListener.onClick(v, videoHolder.mediaComponent, videoHolder.mediaLanguage);
      }
   }

   @Override
   public void onViewRecycled(SViewHolder holder) {
      // Runs the base cleanup first, then removes the holder from the default EventBus so it no
      // longer receives events once its row is recycled.
      super.onViewRecycled(holder);
      EventBus.getDefault().unregister(holder);
   }

   private String prettyCountVideos(int count) {
      // The count is passed twice: once to pick the plural form and once as the format argument.
      return mContext.getResources().getQuantityString(R.plurals.x_videos, count, count);
   }

   protected void displayNativeLanguageName(VideoHolder videoHolder) {
      videoHolder.setLanguageDescription(videoHolder.mediaLanguage.getNameWithNative(), mContext);
   }

   public void setOnCinematicClickListener(OnClickListenerInterface onCinematicClickListener) {
      this.onCinematicClickListener = onCinematicClickListener;
   }

   public void setOnDescriptionClickListener(OnClickListenerInterface onDescriptionClickListener) {
      this.onDescriptionClickListener = onDescriptionClickListener;
   }

   public void setOnMoreClickListener(OnClickListenerInterface onMoreClickListener) {
      this.onMoreClickListener = onMoreClickListener;
   }

   /**
    * Holds the row's views plus the component and language last bound to it; the click listeners
    * and the download check read those two model fields.
    */
   public static class VideoHolder extends SViewHolder {
      public MediaComponent mediaComponent = null;
      public TextView title;
      private TextView languageDescriptionAndLength;
      public SimpleDraweeView thumbnail;
      public ImageView playButton;
      public ImageView downloadIndicator;
      public ImageButton moreButton;
      public View descriptionLayout;
      public View thumbnailLayout;
      public MediaLanguage mediaLanguage = null;

      String length;
      String languageDescription;

      public VideoHolder(View view) {
         super(view);
         title = (TextView) view.findViewById(R.id.txt_title);
         languageDescriptionAndLength = (TextView) view.findViewById(R.id.txt_language_description_and_length);
         thumbnail = (SimpleDraweeView) view.findViewById(R.id.img_thumbnail);
         playButton = (ImageView) view.findViewById(R.id.img_btn_play);
         downloadIndicator = (ImageView) view.findViewById(R.id.img_download_indicator);
         moreButton = (ImageButton) view.findViewById(R.id.button_more);
         thumbnailLayout = view.findViewById(R.id.thumbnail_layout);
         descriptionLayout = view.findViewById(R.id.description_layout);

         // Layouts without dedicated containers fall back to the thumbnail image and the whole
         // row, so the click listeners still get a target.
         if (thumbnailLayout == null) {
            thumbnailLayout = thumbnail;
         }

         if (descriptionLayout == null) {
            descriptionLayout = view;
         }
      }

      /**
       * Both setters store their part and rebuild the shared line, so each can be called alone. A
       * part never set shows as the text "null", since Java string concatenation renders a null
       * reference that way.
       */
      public void setLanguageDescription(String description, Context context) {
         languageDescription = description;
         updateLanguageDescriptionAndLength(context);
      }

      public void setLength(String length, Context context) {
         this.length = length;
         updateLanguageDescriptionAndLength(context);
      }

      private void updateLanguageDescriptionAndLength(Context context) {
         // Language and length share one TextView, separated by two tab characters.
         String combinedString = languageDescription + "\t\t" + length;
         JfmUtil.setNativeLanguageText(context, languageDescriptionAndLength, combinedString);
      }

   }

   /**
    * Base for click callbacks; subclasses carry the AppAnalytics screen type given at construction
    * for use in onClick.
    */
   public abstract static class OnClickListenerInterface {
      protected final AppAnalytics.ScreenType screenType;

      public OnClickListenerInterface(AppAnalytics.ScreenType screenType) {
         this.screenType = screenType;
      }

      public abstract void onClick(View v, final MediaComponent mediaComponent, final MediaLanguage mediaLanguage);
   }

   private boolean isDownloaded(Context context, MediaComponent mediaComponent, MediaLanguage mediaLanguage) {
      // Called on the background thread started in onBindItemViewHolder; asks the shared Downloads
      // instance about this exact component and language pair.
      Downloads downloads = Downloads.Companion_2.getInstance(context);
      return downloads.isDownloaded(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId);
   }

   @Override
   protected boolean useSuperSlim() {
      return false;
   }

}
