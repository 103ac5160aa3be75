/*
 * Combines two asynchronous family requests into one HomeComplexBean for the success callback set
 * by setOnComposeSuccess. The Builder hands one shared CountDownLatch to the available-family
 * request and the extra-info request. run posts both requests to ThreadEnv.ui(), blocks on the
 * latch, and re-queries the current home if its rooms are missing before delivering. Each request
 * counts down once per run, so a latch count above the number of requests ends the wait only by
 * timeout.
 */
package com.tuya.smart.homepage.model.family;

import android.os.Looper;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.model.family.bean.HomeComplexBean;
import com.tuya.smart.homepage.repo.provider.RepoFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FamilyComposeRequest implements Runnable {

    private static final String TAG = "FamilyComposeRequest";

    private ComposeMissionSuccessCallback mComposeMissionSuccessCb;
    private AvailableFamilyListRequest mRequestA;
    private FamilyExtraInfoMapRequest mRequestB;
    private CountDownLatch mCountdownLatch;

    private FamilyComposeRequest(CountDownLatch latch) {
        this.mCountdownLatch = latch;
    }

    public ComposeMissionSuccessCallback getOnComposeSuccess() {
        return mComposeMissionSuccessCb;
    }

    public void setOnComposeSuccess(ComposeMissionSuccessCallback onComposeMissionSuccessCb) {
        this.mComposeMissionSuccessCb = onComposeMissionSuccessCb;
    }

    @Override
    public void run() {

        // 两个请求都在主线程发起
        ThreadEnv.ui().execute(mRequestA);
        ThreadEnv.ui().execute(mRequestB);

        try {

            // 最多等待15秒, 超时后用已有数据继续
            boolean awaitOk = mCountdownLatch.await(15, TimeUnit.SECONDS);
            // awaitOk is only logged. With a latch of 2, one request succeeding and the other
            // failing still gives true; if one never answers, the code continues after 15 seconds
            // with whatever has been collected.
            L.i(TAG, "await result: " + awaitOk + ", continue running...");

            List<HomeBean> availableFamilies = mRequestA.get();
            HomeBean currentFamily = mRequestA.getCurrentFamily();
            // Read from the family service's cache at this moment, not from a value captured by
            // the request.
            Map<Long, FamilyExtraInfoBean> homeExtras = mRequestB.get();

            // 补齐房间数据
            boolean isRoomsUnCompleted = currentFamily != null && (currentFamily.getRooms() == null || currentFamily.getRooms().isEmpty());
            L.i(TAG, "rooms.isRoomsUnCompleted: " + isRoomsUnCompleted);

            // With no current family nothing is fetched and the callback receives null; with
            // missing rooms the home is queried again, and on error the roomless bean is still
            // passed on.
            if (isRoomsUnCompleted) {
                RepoFactory.factoryDeviceCore().getHomeManager().queryHomeInfo(currentFamily.getHomeId(), new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        L.i(TAG, "queryHomeInfo success. with roomList.");
                        invokeOnComposeMissionSuccessCb(availableFamilies, bean, homeExtras);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.e(TAG, "queryHomeInfo error.");
                        // 缺失部分，最后还是触发回调
                        invokeOnComposeMissionSuccessCb(availableFamilies, currentFamily, homeExtras);
                    }
                });
            } else {
                invokeOnComposeMissionSuccessCb(availableFamilies, currentFamily, homeExtras);
            }
        } catch (InterruptedException e) {
            // An interrupted wait only logs and never calls the success callback.
            L.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The callback field is read when the runnable executes, so a null callback drops the result.
     */
    private void invokeOnComposeMissionSuccessCb(List<HomeBean> availableFamilies, HomeBean currentFamily, Map<Long, FamilyExtraInfoBean> homeExtras) {
        Runnable runnable = () -> {
            if (mComposeMissionSuccessCb != null) {
                HomeComplexBean bean = new HomeComplexBean(availableFamilies, currentFamily, homeExtras);
                mComposeMissionSuccessCb.onSuccess(bean);
            }
        };

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // invoke directly.
            runnable.run();
        } else {
            // post as a runnable
            ThreadEnv.ui().execute(runnable);
        }
    }


    /**
     * Runnables of other types are kept in the list but ignored by build.
     */
    public static class Builder {
        CountDownLatch latch;
        List<Runnable> runnables;

        public Builder(CountDownLatch latch) {
            this.latch = latch;
            this.runnables = new CopyOnWriteArrayList<>();
        }

        public Builder add(Runnable r) {
            if (r != null) {
                runnables.add(r);
                // The latch is given to the request when it is added, so it is in place before run
                // posts the request.
                if (r instanceof AvailableFamilyListRequest) {
                    ((AvailableFamilyListRequest)r).setCountdownLatch(latch);
                } else if (r instanceof FamilyExtraInfoMapRequest) {
                    ((FamilyExtraInfoMapRequest)r).setCountdownLatch(latch);
                }
            }
            return this;
        }

        public FamilyComposeRequest build() {
            FamilyComposeRequest familyComposeRequest = new FamilyComposeRequest(latch);
            for (Runnable r : runnables) {
                // If several runnables of one type were added, the last one wins; a type never
                // added leaves its field null, and run needs both.
                if (r instanceof AvailableFamilyListRequest) {
                    familyComposeRequest.mRequestA = ((AvailableFamilyListRequest) r);
                } else if (r instanceof FamilyExtraInfoMapRequest) {
                    familyComposeRequest.mRequestB = ((FamilyExtraInfoMapRequest) r);
                }
            }
            return familyComposeRequest;
        }
    }
}
