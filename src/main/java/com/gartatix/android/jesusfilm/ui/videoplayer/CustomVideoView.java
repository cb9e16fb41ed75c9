/*
 * Wraps the platform VideoView so that start, pause and stop also notify an optional callback with
 * the playback position from getCurrentPosition, in milliseconds.
 */
package com.gartatix.android.jesusfilm.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {


    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until setCallback is called; every override checks for null, so playback works without
     * a listener.
     */
    private CustomVideoViewCallbacks callback;

    public void setCallback(CustomVideoViewCallbacks cb) {
        callback = cb;
    }

    @Override
    public void pause(){
        super.pause();
        if(callback!=null){
            callback.OnVideoPaused(getCurrentPosition());
        }
    }

    @Override
    public void start(){
        super.start();
        if(callback!=null){
            callback.OnVideoPlay(getCurrentPosition());
        }
    }

    /**
     * The callback runs before super.stopPlayback so that the position is read while the player
     * still holds the media.
     */
    @Override
    public void stopPlayback(){
        if(callback!=null){
            callback.OnVideoStop(getCurrentPosition());
        }
       super.stopPlayback();
    }
}
