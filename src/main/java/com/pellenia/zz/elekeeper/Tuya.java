/*
 * Sets up Fresco and the Tuya home, wrapper and Optimus SDKs, then registers a family service that
 * keeps the current home in memory. init is synchronized. When App has already finished onCreate,
 * it relaunches the app's launch activity and kills the current process instead of initialising
 * again.
 */
package com.pellenia.zz.elekeeper;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.wrapper.api.TuyaWrapper;

public class Tuya {

    public synchronized static void init(Application application) {
        if (App.created) {// 已经初始化过：重新启动应用并结束当前进程
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            application.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        Fresco.initialize(application);

        String APPKey = "YOUR_TUYA_APP_KEY";
        String APPSecret = "YOUR_TUYA_APP_SECRET";
        TuyaHomeSdk.init(application, APPKey, APPSecret);
        TuyaWrapper.init(application);
        TuyaOptimusSdk.init(application);
        // EternModule.tuyaHomeDetail and tuyaPage look up this interface to set and read the
        // current home.
        TuyaWrapper.registerService(AbsBizBundleFamilyService.class, new BizBundleFamilyServiceImpl());
    }

    public static class BizBundleFamilyServiceImpl extends AbsBizBundleFamilyService {
        /**
         * Stays zero until the first shiftCurrentFamily call.
         */
        private long mHomeId;
        private String mHomeName;

        @Override
        public long getCurrentHomeId() {
            return mHomeId;
        }

        @Override
        public void shiftCurrentFamily(long homeId, String homeName) {
            // Lets the base class handle the switch first, then records the id and name that
            // getCurrentHomeId and getHomeName return.
            super.shiftCurrentFamily(homeId, homeName);
            mHomeId = homeId;
            mHomeName = homeName;
        }

        public String getHomeName() {
            return mHomeName;
        }
    }
}
