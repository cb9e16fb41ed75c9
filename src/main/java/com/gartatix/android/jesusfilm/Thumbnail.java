/*
 * Loads media-component thumbnails into Fresco SimpleDraweeViews. It picks the low or high
 * cinematic URL according to screen width and the data-saving setting. load pairs the chosen
 * remote URL with a bundled very-low webp asset and hands both, remote first, to
 * IncreasingQualityWithFallbackDataSourceSupplier. loadLarge and loadSmall only choose the URL and
 * then call load.
 */
package com.gartatix.android.jesusfilm;

import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.common.Util;

import java.util.ArrayList;
import java.util.List;

public class Thumbnail {
    /**
     * Pixel width above which the device counts as wide enough for high-quality thumbnails.
     */
    private static int CINEMATIC_LOW_WIDTH_IN_PIXELS = 320;

    private static final String MOBILE_CINEMATIC_VERY_LOW_ASSET_EXTENSION = ".webp";
    private static final String MOBILE_CINEMATIC_VERY_LOW_ASSET_URL_PREFIX = "asset:///MobileCinematicVeryLow/";
    private Context context;

    private boolean showMobileCinematicHigh = false;
    public boolean isShowMobileCinematicHigh() {
        return showMobileCinematicHigh;
    }

    public Thumbnail (Context context){
        this.context = context;

        // The width is measured in dp and converted back to pixels. For example, 360 dp at density
        // 2 gives 720 px, which is above 320, so high quality is allowed. It is computed once per
        // instance.
        int container = Util.getScreenWidthInDp(context);
        int width = Util.convertDpToPx(context, container);
        this.showMobileCinematicHigh = width > CINEMATIC_LOW_WIDTH_IN_PIXELS;
    }

    public void loadLarge(SimpleDraweeView imageView, MediaComponent mediaComponent) {
        if (imageView == null || mediaComponent == null) { return; }

        // Skips when the low URL is null, or when both the low and high URLs are empty.
        // mobileCinematicHigh must be non-null whenever mobileCinematicLow is non-null.
        boolean doNotLoadSmall = mediaComponent.imageUrls.mobileCinematicLow == null ||
                (mediaComponent.imageUrls.mobileCinematicLow.isEmpty() &&
                mediaComponent.imageUrls.mobileCinematicHigh.isEmpty());

        if(doNotLoadSmall) {
            return;
        }

        String largeThumbnailUrl = mediaComponent.imageUrls.mobileCinematicLow;
        // High quality needs a non-empty high URL and either an empty low URL, or a wide screen with data saving off.
        if ((largeThumbnailUrl.isEmpty() || (isShowMobileCinematicHigh() && !JfmUtil.isDataSavingOn(context))) && !mediaComponent.imageUrls.mobileCinematicHigh.isEmpty()) {
            largeThumbnailUrl = mediaComponent.imageUrls.mobileCinematicHigh;
        }

        load(imageView, mediaComponent.mediaComponentId, largeThumbnailUrl);
    }

    public void load(SimpleDraweeView imageView, MediaComponentId mediaComponentId, String remoteImageUrl) {
        String fallbackImageUrl = MOBILE_CINEMATIC_VERY_LOW_ASSET_URL_PREFIX + mediaComponentId.getAsStringForWeb() + MOBILE_CINEMATIC_VERY_LOW_ASSET_EXTENSION;

        List<Supplier<DataSource<CloseableReference<CloseableImage>>>> suppliers = new ArrayList<>();
        // List order matters: the remote image comes first and the bundled asset second.
        suppliers.add(Fresco.getImagePipeline().getDataSourceSupplier(ImageRequest.fromUri(remoteImageUrl), this, ImageRequest.RequestLevel.FULL_FETCH));
        suppliers.add(Fresco.getImagePipeline().getDataSourceSupplier(ImageRequest.fromUri(fallbackImageUrl), this, ImageRequest.RequestLevel.FULL_FETCH));

        IncreasingQualityWithFallbackDataSourceSupplier dataSourceSupplier = IncreasingQualityWithFallbackDataSourceSupplier.create(suppliers);
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it when the view is recycled.
        controllerBuilder.setOldController(imageView.getController());
        controllerBuilder.setDataSourceSupplier(dataSourceSupplier);

        imageView.setController(controllerBuilder.build());
    }


    /**
     * Uses only the low URL and never switches to high; a null or empty low URL leaves the view
     * untouched.
     */
    public void loadSmall(SimpleDraweeView imageView, MediaComponent mediaComponent) {
        if (imageView == null || mediaComponent == null) { return; }

        String smallThumbnailUrl = mediaComponent.imageUrls.mobileCinematicLow;
        if (smallThumbnailUrl == null || smallThumbnailUrl.isEmpty()) { return; }

        load(imageView, mediaComponent.mediaComponentId, mediaComponent.imageUrls.mobileCinematicLow);
    }
}
