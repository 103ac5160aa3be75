/*
 * Serves as the micro-service entry point: each create call builds a new AudioSpectrumInstance,
 * which starts playing at once.
 */
package com.tuya.smart.audiospectrum;

import android.content.Context;

import com.tuya.smart.audiospectrum.api.AbsAudioSpectrumService;
import com.tuya.smart.audiospectrum.api.IAudioSpectrumInstance;

public class AudioSpectrumService extends AbsAudioSpectrumService {

    @Override
    public IAudioSpectrumInstance create(Context context, String audioPath) {
        return new AudioSpectrumInstance(context, audioPath);
    }
}
