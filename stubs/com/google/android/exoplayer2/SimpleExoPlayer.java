/*
 * Stand-in for ExoPlayer 2's player (the media engine is not served by Maven Central). It decodes and
 * renders nothing: it keeps the media it was given, its length (read from the file's metadata when
 * prepared), the position, speed, repeat mode and whether it plays, and tells its listeners when
 * playing starts or stops.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;
    private boolean prepared;
    /**
     * Moves only by seekTo; ExoPlayer's position advances while playing.
     */
    private long position;
    /**
     * Stays 0 when unknown, where ExoPlayer reports C.TIME_UNSET.
     */
    private long duration;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        prepared = false;
        position = 0;
    }

    public void setMediaSource(MediaSource mediaSource) {
        setMediaItem(mediaSource.getMediaItem());
    }

    public void prepare(MediaSource mediaSource) {
        setMediaSource(mediaSource);
        prepare();
    }

    public void prepare() {
        if (mediaItem == null || prepared) {
            return;
        }
        prepared = true;
        // Reads the length synchronously here; ExoPlayer prepares on its own thread and reports
        // through listeners.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, mediaItem.uri);
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = length == null ? 0 : Long.parseLong(length);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        notifyPlaying();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        notifyPlaying();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return prepared && playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void release() {
        playWhenReady = false;
        prepared = false;
        listeners.clear();
    }

    private void notifyPlaying() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            // Called on every prepare and play-state set, even unchanged; ExoPlayer calls
            // onIsPlayingChanged only when the value changes.
            listener.onIsPlayingChanged(isPlaying());
        }
    }
}
