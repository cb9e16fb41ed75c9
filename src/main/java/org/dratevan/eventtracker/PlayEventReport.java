package org.dratevan.eventtracker;

/**
 * Report of one playback. It also keeps the play time: when the current play interval started
 * (0 while paused) and the time played so far.
 */
public class PlayEventReport extends EventReport {

    private long playStartedTimeInMilliseconds;
    private long playTimeAccumulatorInMilliseconds;

    public PlayEventReport() {
        super("play-events");
    }

    public long getPlayStartedTimeInMilliseconds() {
        return playStartedTimeInMilliseconds;
    }

    public void setPlayStartedTimeInMilliseconds(long playStartedTimeInMilliseconds) {
        this.playStartedTimeInMilliseconds = playStartedTimeInMilliseconds;
    }

    public long getPlayTimeAccumulatorInMilliseconds() {
        return playTimeAccumulatorInMilliseconds;
    }

    public void setPlayTimeAccumulatorInMilliseconds(long playTimeAccumulatorInMilliseconds) {
        this.playTimeAccumulatorInMilliseconds = playTimeAccumulatorInMilliseconds;
    }
}
