/*
 * Joins the platform's MicroService base with the IAudioSpectrumService contract.
 */
package com.tuya.smart.audiospectrum.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsAudioSpectrumService extends MicroService implements IAudioSpectrumService {
}
