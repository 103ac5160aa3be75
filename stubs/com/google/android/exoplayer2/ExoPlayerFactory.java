/* Stand-in for ExoPlayer 2's old player factory. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

@Deprecated
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // Ignores the track selector; ExoPlayer's factory used it.
        return new SimpleExoPlayer.Builder(context).build();
    }
}
