/* Stand-in for ExoPlayer 2's track selector: the stand-in player plays no tracks, so it picks none. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
