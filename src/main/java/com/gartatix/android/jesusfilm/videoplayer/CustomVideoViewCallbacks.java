/*
 * Listener for stop, pause and play events, each given the playback position in milliseconds.
 */
package com.gartatix.android.jesusfilm.videoplayer;

interface CustomVideoViewCallbacks {
    void OnVideoStop(int millisec);
    void OnVideoPaused(int millisec);
    void OnVideoPlay(int millisec);
}
