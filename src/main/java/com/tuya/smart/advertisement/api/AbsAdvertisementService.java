/*
 * Service contract: an implementation builds a banner view for the named page and returns it for
 * the caller to place.
 */
package com.tuya.smart.advertisement.api;

import android.content.Context;
import android.view.View;

import com.tuya.smart.api.service.MicroService;

/**
 * Advertisement banners for a page (ADConstants.ADTEMPLATECONFIGE_SHOWPAGE*).
 */
public abstract class AbsAdvertisementService extends MicroService {

    public abstract View getADBannerView(Context context, String showPage);
}
