/*
 * Gives feedback for an option bitmask as vibration and a bundled sound, each gated by its own
 * stored user preference. The sound player is created and prepared on first use, then reused until
 * destroy releases it.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;
import com.syteno.stencil.utils.PreferencesUtil;

public class ShakeAndVoiceHolder {

    private static final int OPTION_SHAKE = 1;
    private static final int OPTION_VOICE = 1 << 1;
    /**
     * Equals 3. action compares option with ==, so only the values 1, 2 and 3 trigger anything.
     */
    private static final int OPTION_VOICE_SHAKE = OPTION_SHAKE | OPTION_VOICE;

    MediaPlayer mMediaPlayer;

    public void action(int option) {

        //如果震动开关开启，进行震动控制
        boolean shakeSet = PreferencesUtil.getBoolean("setting_shake_state", false);
        if (shakeSet && (option == OPTION_SHAKE || option == OPTION_VOICE_SHAKE)){
            Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {10, 400};//一个震动
            // Waits 10 ms and then vibrates for 400 ms, and -1 means the pattern does not repeat.
            vibrator.vibrate(pattern, -1);
        }

        //如果声音开关开启，播放声音
        boolean voiceSet = PreferencesUtil.getBoolean("setting_voice_state", false);
        if (voiceSet && (option == OPTION_VOICE || option == OPTION_VOICE_SHAKE)) {
            try {
                // The player is prepared only once, and later calls replay the same player.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setVolume(1.0f, 1.0f);// 设置播放时候的音量控制
                    AssetFileDescriptor afd = MicroContext.getApplication().getAssets().openFd("dp_sound.mp3");
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mMediaPlayer.prepare();// 缓冲
                    afd.close();
                }
                // Any exception while loading or playing the sound is caught and dropped, so
                // action never throws from the sound step.
                mMediaPlayer.start();
            } catch (Exception e) {

            }
        }
    }

    public void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }
}
