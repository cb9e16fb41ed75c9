/*
 * Static helpers that wrap deprecated Android calls for display size, view background, resource
 * colour and file-backed audio player setup, so callers need no deprecation suppression.
 */
package com.gartatix.android.jesusfilm;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains all of the deprecated functionality we use.
 */
@SuppressWarnings("deprecation")
public class Deprecated {

  private static final Logger logger = LoggerFactory.getLogger(Deprecated.class);

  public static int displayGetWidth(Display display) {
    return display.getWidth();
  }

  public static int displayGetHeight(Display display) {
    return display.getHeight();
  }

  public static void drawableSetBackgroundDrawable(View view, Drawable drawable) {
    view.setBackgroundDrawable(drawable);
  }

  /**
   * Returns the player even when opening or preparing fails; such failures are only logged, so the
   * player may be unprepared.
   */
  public static MediaPlayer createMediaPlayer(File file) {
    MediaPlayer mediaPlayer = new MediaPlayer();

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);

      mediaPlayer.setDataSource(fis.getFD());
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // Synchronous prepare, so the player is ready or has thrown before the stream is closed in
      // finally.
      mediaPlayer.prepare();

    } catch (IOException ioException) {
      logger.error("Unable to open audio file: {}", file, ioException);

    } finally {
      try {
        // fis stays null when the stream constructor threw, so only an opened stream is closed.
        if (fis != null) {fis.close();}
      } catch (IOException ioException) {
        //do nothing
      }
    }

    return mediaPlayer;
  }

  public static int getColor(Resources resources, int id) {
    return resources.getColor(id);
  }
}
