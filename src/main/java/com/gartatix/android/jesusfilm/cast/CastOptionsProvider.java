/*
 * Supplies the Cast framework configuration: a media notification with rewind, play/pause and
 * stop-casting actions, the expanded controls activity and a custom image picker.
 * ClosestImagePicker groups the metadata images by width-to-height ratio and picks the ratio
 * closest to the one asked for in ImageHints. Within that ratio it returns the smallest image at
 * least the requested size, else the largest smaller one.
 */
package com.gartatix.android.jesusfilm.cast;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;
import java.util.List;
import java.util.NavigableSet;

import javax.annotation.Nullable;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // Rewind jumps 10000 ms, ten seconds; the compact notification shows the actions at
        // indices 1 and 2, the play/pause toggle and stop casting.
        NotificationOptions notificationOptions =
                new NotificationOptions.Builder()
                        .setSkipStepMs(10000)
                        .setActions(Arrays.asList(new String[]{
                                        MediaIntentReceiver.ACTION_REWIND,
                                        MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                                        MediaIntentReceiver.ACTION_STOP_CASTING}
                                ),
                                new int[]{1, 2})
                        .setTargetActivityClassName(ExpandedCastControlsActivity.class.getName())
                        .build();
        CastMediaOptions mediaOptions =
                new CastMediaOptions.Builder()
                        .setNotificationOptions(notificationOptions)
                        .setExpandedControllerActivityClassName(
                                ExpandedCastControlsActivity.class.getName())
                        .setImagePicker(new ClosestImagePicker())
                        .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId("YOUR_CAST_RECEIVER_APP_ID")
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No additional session providers are supplied.
        return null;
    }

    private static class ClosestImagePicker extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {

            // Ratios are rounded to two significant digits, so near-equal shapes share a key:
            // 1920/1080 = 1.777… and 1280/720 both become 1.8. The 2.13 default stays only when
            // the hint has no height.
            MathContext mathContext = new MathContext(2);
            BigDecimal desiredImageRatio = new BigDecimal(2.13);

            // Prevent divide by zero if there is no height.
            if (imageHints.getHeightInPixels() != 0) {
                desiredImageRatio = new BigDecimal(imageHints.getWidthInPixels()).divide(new BigDecimal(imageHints.getHeightInPixels()), mathContext);
            }

            // If a square image is requested, use 1.8
            if (desiredImageRatio.compareTo(new BigDecimal(1)) == 0) {
                // A hint such as 300x300 divides to exactly 1 and lands here; rounding 1.8 to two
                // digits keeps it comparable with the rounded keys.
                desiredImageRatio = new BigDecimal(1.8, mathContext);
            }

            // Keys are ordered ascending; images under one key are ordered by height, then width,
            // and two images of the same size count as equal, so only the first one put under a
            // ratio is kept.
            TreeMultimap<BigDecimal, WebImage> correctAspectRatios = TreeMultimap.create(Ordering.natural(), new Ordering<WebImage>() {
                @Override
                public int compare(@Nullable WebImage thisImage, @Nullable WebImage thatImage) {
                    if (thisImage.getHeight() == thatImage.getHeight() && thisImage.getWidth() == thatImage.getWidth()) {
                        return 0;
                    }

                    if (thisImage.getHeight() < thatImage.getHeight() || (thisImage.getHeight() == thatImage.getHeight() && thisImage.getWidth() < thatImage.getWidth())) {
                        return -1;
                    }

                    return 1;
                }
            });

            for (WebImage bestImage : mediaMetadata.getImages()) {
                // Key each image by its width / height ratio, like the desired ratio.
                // Images without a height have no ratio and are passed over.
                if (bestImage.getHeight() == 0) {
                    continue;
                }
                // For example a 640x360 image gets key 1.8, since 640/360 = 1.777… rounds to two
                // digits.
                correctAspectRatios.put(new BigDecimal(bestImage.getWidth()).divide(new BigDecimal(bestImage.getHeight()), mathContext), bestImage);
            }

            BigDecimal bestAspectRatioKey = null;

            // Walks the ratios upward, remembering the last one below the desired ratio until one
            // equal to or above it appears. With desired 1.8 and keys 1.3 and 2.0, 1.3 is
            // remembered, then 2.0 is compared: the deltas are 0.5 and 0.2, so 2.0 wins.
            for (BigDecimal aspectRatioKey : correctAspectRatios.keySet()) {
                if (desiredImageRatio.compareTo(aspectRatioKey) == 0) {
                    bestAspectRatioKey = aspectRatioKey;
                    break;
                } else if (desiredImageRatio.compareTo(aspectRatioKey) == -1) {

                    // Key is greater than the ideal ratio; with no smaller candidate, take it.
                    if (bestAspectRatioKey == null) {
                        bestAspectRatioKey = aspectRatioKey;
                        break;
                    }

                    // Otherwise keep whichever of the smaller candidate and this key
                    // is closer to the ideal ratio (the smaller one on a tie).
                    BigDecimal currentDelta = bestAspectRatioKey.subtract(desiredImageRatio).abs();
                    BigDecimal potentialNewBestDelta = aspectRatioKey.subtract(desiredImageRatio).abs();
                    if (currentDelta.compareTo(potentialNewBestDelta) <= 0) {
                        break;
                    } else {
                        bestAspectRatioKey = aspectRatioKey;
                        break;
                    }
                }
                // Key is less than the ideal ratio; remember it and look at larger ratios.
                bestAspectRatioKey = aspectRatioKey;
            }

            if (bestAspectRatioKey == null) {
                // With no image that has a ratio, the first image, if any, is used as it is.
                if (correctAspectRatios.isEmpty()) {
                    return mediaMetadata.hasImages() ? mediaMetadata.getImages().get(0) : null;
                }
                bestAspectRatioKey = correctAspectRatios.keySet().descendingIterator().next();
            }

            // These are the images sharing the chosen ratio, sorted by height then width.
            NavigableSet<WebImage> betterAspectRatios = correctAspectRatios.get(bestAspectRatioKey);


            // Prefer the smallest image at least the requested size, else the largest smaller one.
            WebImage requestedSizeImage = new WebImage(Uri.EMPTY, imageHints.getWidthInPixels(), imageHints.getHeightInPixels());
            // ceiling and floor use the size ordering above, height first. Asked for 640x360 with
            // images 480x270 and 1280x720, ceiling gives 1280x720; with only 480x270, ceiling is
            // null and floor returns it.
            WebImage finalWebImage = betterAspectRatios.ceiling(requestedSizeImage);

            if (finalWebImage == null) {
                finalWebImage = betterAspectRatios.floor(requestedSizeImage);
            }
            return finalWebImage;
        }

    }
}
