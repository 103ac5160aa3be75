/*
 * Fetches the user's home list and keeps the homes with status 2, plus the home whose id matches
 * the family service's current home id. run starts the query, and the callback fills the state
 * that get and getCurrentFamily read later. The callback also counts down the latch set by
 * setCountdownLatch, so a waiter knows an answer has arrived, whether success or error.
 */
package com.tuya.smart.homepage.model.family;

import androidx.core.util.Supplier;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.homepage.repo.provider.RepoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AvailableFamilyListRequest implements Runnable, Supplier<List<HomeBean>> {

    private static final String TAG = "AvailableFamilyListRequest";

    /**
     * Filled by the query callback and never cleared, so each successful run appends to it; get
     * returns this list itself, not a copy.
     */
    private final List<HomeBean> mAvailableFamilies = new ArrayList<>();
    /**
     * Stays null when no home matches or the family service is absent; volatile so a write from
     * the callback is seen by a thread reading it later.
     */
    private volatile HomeBean mCurrentFamily = null;
    private CountDownLatch mCountdownLatch;
    private Runnable mOnFailureCb;


    public AvailableFamilyListRequest(Runnable onFailureCallback) {
        mOnFailureCb = onFailureCallback;
    }

    public void setCountdownLatch(CountDownLatch countdownLatch) {
        this.mCountdownLatch = countdownLatch;
    }

    @Override
    public List<HomeBean> get() {
        return mAvailableFamilies;
    }

    public HomeBean getCurrentFamily() {
        return mCurrentFamily;
    }

    @Override
    public void run() {
        RepoFactory.factoryDeviceCore().getHomeManager().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                try {

                    L.i(TAG, "requestAvailableFamilies success.");

                    // A null list throws here; the catch logs it and finally still counts the
                    // latch down. The service is looked up once per home, and the current-home
                    // match ignores the status filter.
                    for (HomeBean homeBean : homeBeans) {
                        if (homeBean.getHomeStatus() == 2) {
                            mAvailableFamilies.add(homeBean);
                        }

                        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
                        if (familyService != null) {
                            if (homeBean.getHomeId() == familyService.getCurrentHomeId()) {
                                mCurrentFamily = homeBean;
                            }
                        }
                    }

                    L.i(TAG, "currentFamily is null? " + (mCurrentFamily == null));

                } catch (Throwable t) {
                    L.e(TAG, t.getMessage(), t);
                } finally {
                    resultOK();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                try {

                    L.e(TAG, "requestAvailableFamilies error.");

                } catch (Throwable t) {
                    L.e(TAG, t.getMessage(), t);
                } finally {
                    resultOK();
                }

                // The failure callback runs only after the latch has been released, so a waiter
                // may continue before or while it runs.
                try {
                    if (mOnFailureCb != null) {
                        mOnFailureCb.run();
                    }
                } catch (Throwable t){
                    L.e(TAG, t.getMessage(), t);
                }
            }
        });
    }

    private void resultOK() {
        if (null != mCountdownLatch) {
            mCountdownLatch.countDown();
            L.i(TAG, "mCountdownLatch: " + mCountdownLatch.toString());
        }
    }
}
