/*
 * Callback contract for video pause, play and stop events, each passing progressPercent.
 */
package com.gartatix.android.jesusfilm.ui.videoplayer;

interface CustomVideoViewCallbacks {
    void OnVideoPaused(int progressPercent);
    void OnVideoPlay(int progressPercent);
    void OnVideoStop(int progressPercent);
}
