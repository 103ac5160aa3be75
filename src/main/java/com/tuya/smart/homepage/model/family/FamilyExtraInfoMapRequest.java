/*
 * Refreshes the family service's per-home extra info and exposes it as a map. run asks the service
 * to reload and counts the shared latch down once, whether the request succeeds, fails or the
 * service is missing. The request callback carries no data, so get reads the service's cache
 * afterwards.
 */
package com.tuya.smart.homepage.model.family;

import androidx.core.util.Supplier;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class FamilyExtraInfoMapRequest implements Runnable, Supplier<Map<Long, FamilyExtraInfoBean>>{

    private static final String TAG = "FamilyExtraInfoMapRequest";
    private CountDownLatch mCountdownLatch;

    public void setCountdownLatch(CountDownLatch countdownLatch) {
        this.mCountdownLatch = countdownLatch;
    }

    @Override
    public Map<Long, FamilyExtraInfoBean> get() {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            return familyService.getHomeExtraCache();
        } else {
            return new HashMap<>();
        }
    }

    @Override
    public void run() {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.requestHomeExtraInfo(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    try {

                        L.e(TAG, "requestHomeExtraInfo error.");

                    } catch (Throwable t) {
                        L.e(TAG, t.getMessage(), t);
                    } finally {
                        resultOk();
                    }
                }

                @Override
                public void onSuccess() {
                    try {

                        L.i(TAG, "requestHomeExtraInfo success.");

                    } catch (Throwable t) {
                        L.e(TAG, t.getMessage(), t);
                    } finally {
                        resultOk();
                    }
                }
            });
        } else {
            // Without the service nothing is requested, but the latch is still counted down so a
            // waiter is not held until its timeout.
            try {

                L.w(TAG, "AbsFamilyService can't be found, is null. mark resultOk directly.");

            } catch (Throwable t) {
                L.e(TAG, t.getMessage(), t);
            } finally {
                resultOk();
            }
        }
    }

    /**
     * A null latch means no waiter was wired to this request, and the countdown is skipped.
     */
    private void resultOk() {
        if (null != mCountdownLatch) {
            mCountdownLatch.countDown();
            L.i(TAG, "mCountdownLatch: " + mCountdownLatch.toString());
        }
    }
}
