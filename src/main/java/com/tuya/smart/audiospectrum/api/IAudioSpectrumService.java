/*
 * Factory contract that turns a context and an audio path into an instance.
 */
package com.tuya.smart.audiospectrum.api;

import android.content.Context;

public interface IAudioSpectrumService {

    IAudioSpectrumInstance create(Context context, String audioPath);

}
