/* Stand-in for ExoPlayer 2's player API (the media engine is not served by Maven Central): the repeat mode and event listeners the video cutter uses. */
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_OFF = 0;
    /**
     * ExoPlayer's REPEAT_MODE_ONE (1) is absent here.
     */
    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        default void onIsPlayingChanged(boolean isPlaying) {
        }
    }

    /** The old form of a listener that overrides only what it needs. */
    @Deprecated
    abstract class DefaultEventListener implements EventListener {
    }
}
