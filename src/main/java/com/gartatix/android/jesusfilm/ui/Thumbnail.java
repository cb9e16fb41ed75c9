package com.gartatix.android.jesusfilm.ui;

import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.gartatix.android.jesusfilm.model.ImageUrls;
import com.gartatix.android.jesusfilm.model.MediaData;
import com.gartatix.android.jesusfilm.model.MediaDataJava;
import com.gartatix.android.jesusfilm.util.IncreasingQualityWithFallbackDataSourceSupplier;
import com.gartatix.android.jesusfilm.util.JfmUtil;
import com.gartatix.android.jesusfilm.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class for thumbnails.
 */
public class Thumbnail {

    /**
     * The mobile cinematic very low assets url prefix.
     */
    private static final String MOBILE_CINEMATIC_VERY_LOW_ASSET_URL_PREFIX = "asset:///MobileCinematicVeryLow/";

    /**
     * The mobile cinematic very low assets file extension.
     */
    private static final String MOBILE_CINEMATIC_VERY_LOW_ASSET_EXTENSION = ".webp";

    /**
     * The minimum pixel width to show the high resolution mobile cinematic url.
     */
    private static int CINEMATIC_LOW_WIDTH_IN_PIXELS = 320;

    /**
     * Flag to show the high resolution mobile cinematic.
     */
    private boolean showMobileCinematicHigh;

    /**
     * The current context.
     */
    private Context context;

    public Thumbnail(Context context) {
        this.context = context;

        // Width is checked once per instance, in pixels. Only screens wider than 320 px get the
        // high-resolution image.
        float width = Util.convertDpToPx(context, Util.getScreenWidthInDp(context));
        showMobileCinematicHigh = width > CINEMATIC_LOW_WIDTH_IN_PIXELS;
    }

    /**
     * Loads a large version (mobile cinematic) of a thumbnail.
     *
     * @param imageView The image view.
     * @param mediaData The model.
     */
    public void loadLarge(SimpleDraweeView imageView, MediaData mediaData) {
        if (mediaData != null) {
            loadLarge(imageView, mediaData.getImageUrls(), mediaData.getMediaComponentId());
        }
    }

    /**
     * Loads a large version (mobile cinematic) of a thumbnail.
     *
     * @param imageView The image view.
     * @param mediaData The model.
     */
    public void loadLarge(SimpleDraweeView imageView, MediaDataJava mediaData) {
        if (mediaData != null) {
            loadLarge(imageView, mediaData.imageUrls, mediaData.mediaComponentId.getAsStringForWeb());
        }
    }

    /**
     * Loads a large version (mobile cinematic) of a thumbnail.
     *
     * @param imageView         The image view.
     * @param imageUrls         The image urls.
     * @param mediaComponentId The media component id.
     */
    private void loadLarge(SimpleDraweeView imageView, ImageUrls imageUrls, String mediaComponentId) {
        // The high url is dereferenced without a null check, so it must be non-null whenever the
        // low url is. imageUrls itself must be non-null too.
        if (imageView != null && imageUrls.getMobileCinematicLow() != null && !(imageUrls.getMobileCinematicLow().isEmpty() && imageUrls.getMobileCinematicHigh().isEmpty())) {
            String mobileCinematicUrl = imageUrls.getMobileCinematicLow();
            // High resolution is used when the low url is empty, or on wide screens with data saving
            // off and a non-empty high url. Otherwise the low url is used.
            if (mobileCinematicUrl.isEmpty() || (isShowMobileCinematicHigh() && !JfmUtil.isDataSavingOn(context) && !imageUrls.getMobileCinematicHigh().isEmpty())) {
                mobileCinematicUrl = imageUrls.getMobileCinematicHigh();
            }
            load(imageView, mediaComponentId, mobileCinematicUrl);
        }
    }

    /**
     * Gets the show mobile cinematic high flag.
     *
     * @return True if high resolution mobile cinematic should be shown, otherwise false.
     */
    public boolean isShowMobileCinematicHigh() {
        return showMobileCinematicHigh;
    }

    /**
     * Loads an image to an image view.
     *
     * @param imageView         The image view.
     * @param mediaComponentId The model id.
     * @param mobileCinematicUrl The mobile cinematic url.
     */
    public void load(SimpleDraweeView imageView, String mediaComponentId, String mobileCinematicUrl) {
        String mobileCinematicVeryLowUrl = MOBILE_CINEMATIC_VERY_LOW_ASSET_URL_PREFIX + mediaComponentId + MOBILE_CINEMATIC_VERY_LOW_ASSET_EXTENSION;

        // Order matters to the supplier built below: the requested url comes first and the bundled
        // asset second.
        List<Supplier<DataSource<CloseableReference<CloseableImage>>>> requesSupplierList = new ArrayList<>();

        requesSupplierList.add(
                Fresco.getImagePipeline().getDataSourceSupplier(ImageRequest.fromUri(mobileCinematicUrl), this,
                        ImageRequest.RequestLevel.FULL_FETCH));
        requesSupplierList.add(
                Fresco.getImagePipeline().getDataSourceSupplier(ImageRequest.fromUri(mobileCinematicVeryLowUrl), this,
                        ImageRequest.RequestLevel.FULL_FETCH));

        IncreasingQualityWithFallbackDataSourceSupplier increasingQualityDataSourceSupplier = IncreasingQualityWithFallbackDataSourceSupplier.create(requesSupplierList);
        // Passes the view's current controller to the builder so it can be reused instead of
        // always building a new one.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setOldController(imageView.getController());
        controller.setDataSourceSupplier(increasingQualityDataSourceSupplier);
        imageView.setController(controller.build());
    }

    /**
     * Loads small version (mobile cinematic low url) of an image.
     *
     * @param imageView The image view.
     * @param mediaData The model.
     */
    public void loadSmall(SimpleDraweeView imageView, MediaDataJava mediaData) {
        // Always uses the low url, whatever the screen width or data-saving setting. Nothing is
        // loaded when that url is null or empty.
        if (imageView != null && mediaData != null && mediaData.imageUrls.getMobileCinematicLow() != null && !mediaData.imageUrls.getMobileCinematicLow().isEmpty()) {
            load(imageView, mediaData.mediaComponentId.getAsStringForWeb(), mediaData.imageUrls.getMobileCinematicLow());
        }
    }
}
