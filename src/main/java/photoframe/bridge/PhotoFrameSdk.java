/*
 * Forwards process-wide SDK calls (initialisation with a profile and listener, teardown, and the
 * version string) straight to the static JNI bindings and returns their results unchanged; unlike
 * PhotoFrameClient, the class holds no native handle.
 */
package photoframe.bridge;

import com.tuya.smart.photoframe.api.TuyaPhotoFrameSDKInterface;
import com.tuya.smart.photoframe.callback.TuyaPhotoFrameSDKListener;
import com.tuya.smart.photoframe.jni.TuyaPhotoFrameSDKJni;

public class PhotoFrameSdk implements TuyaPhotoFrameSDKInterface {
    public static PhotoFrameSdk instance;

    @Override
    public int initPhotoFrameSDK(String profile, TuyaPhotoFrameSDKListener sdkListener) {
        return TuyaPhotoFrameSDKJni.initPhotoFrameSDK(profile, sdkListener);
    }

    @Override
    public int deInitPhotoFrameSDK() {
        return TuyaPhotoFrameSDKJni.deInitPhotoFrameSDK();
    }

    @Override
    public String getSDKVersion() {
        return TuyaPhotoFrameSDKJni.getSDKVersion();
    }
}
