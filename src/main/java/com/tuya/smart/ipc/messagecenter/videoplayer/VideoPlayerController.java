/*
 * Builds its own children in code: a text play button and a read-only SeekBar that fills the rest
 * of the row. A tap does not change the state; it reports the current state to the owner's
 * listener, which must call setPlayState itself. setProgress moves the bar.
 */
package com.tuya.smart.ipc.messagecenter.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * A video message's play controls: the play / pause button (its word and selected state follow the
 * play state) and a bar of the played position.
 */
public class VideoPlayerController extends LinearLayout {

    public enum VideoPlayState {
        PLAY, PAUSE
    }

    public interface OnPlayClickListener {
        void onPlayClick(VideoPlayState state);
    }

    private final TextView mPlay;
    private final SeekBar mProgress;
    private VideoPlayState mState = VideoPlayState.PAUSE;

    public VideoPlayerController(Context context) {
        this(context, null);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlay = new TextView(context);
        mPlay.setId(R.id.tv_video_play);
        mPlay.setPadding(32, 24, 32, 24);
        mPlay.setTextColor(0xFFFFFFFF);
        mPlay.setBackgroundResource(R.drawable.camera_audio_play_bg);
        addView(mPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mProgress = new SeekBar(context);
        // Disabled, so only setProgress moves the bar, never the user.
        mProgress.setEnabled(false);
        // Width 0 with weight 1 gives the bar all the space the button leaves.
        addView(mProgress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setPlayState(VideoPlayState.PAUSE);
    }

    public void setOnPlayClickListener(final OnPlayClickListener listener) {
        mPlay.setOnClickListener(v -> listener.onPlayClick(mState));
    }

    public void setPlayState(VideoPlayState state) {
        mState = state;
        // The button offers the opposite action: while playing it shows the pause word and is
        // selected.
        mPlay.setText(state == VideoPlayState.PLAY ? R.string.ipc_audio_pause : R.string.ipc_audio_play);
        mPlay.setSelected(state == VideoPlayState.PLAY);
    }

    public VideoPlayState getPlayState() {
        return mState;
    }

    public void setProgress(long progress, long duration) {
        // Max is set first because SeekBar clamps progress to the current max. With an old max of
        // 100, a progress of 3000 out of 5000 would otherwise stick at 100. Both longs are cast to
        // int.
        mProgress.setMax((int) duration);
        mProgress.setProgress((int) progress);
    }
}
