package com.tuya.smart.rpc;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.StorageCloud;
import com.tuya.smart.rpc.model.UploadFileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadFileModelTest {

    /**
     * Returns whatever answer exists once the main looper is idled; a result that arrives later is
     * seen only through the latch, and then the returned string is null.
     */
    private static String upload(File file, CountDownLatch done) {
        AtomicReference<String> answer = new AtomicReference<>();
        new UploadFileModel(RuntimeEnvironment.getApplication()).upload("icon.png", file, "image", "DEVICE_ICON",
                new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse response, UploadFileModel.FileUploadData data, String api) {
                        answer.set("failed " + response.getErrorCode());
                        done.countDown();
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, UploadFileModel.FileUploadData data, String api) {
                        answer.set(data.cloudKey + " " + data.endUri);
                        done.countDown();
                    }
                });
        ShadowLooper.idleMainLooper();
        return answer.get();
    }

    @Test
    public void aSignedUploadStoresTheFileUnderItsKey() throws Exception {
        File file = File.createTempFile("icon", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        Cloud.INSTANCE.current = null;
        // The session check answers before the helper returns, so its string can be asserted
        // directly.
        assertEquals("failed USER_SESSION_LOSS", upload(file, new CountDownLatch(1)));

        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "uploader", "pw", true);
        CountDownLatch done = new CountDownLatch(1);
        upload(file, done);
        // The signed-in upload may finish after the helper returns, so the test waits up to ten
        // seconds on the latch instead of using the returned string.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Type DEVICE_ICON and name icon.png give the storage key /DEVICE_ICON/icon.png.
        assertArrayEquals(new byte[]{1, 2, 3}, StorageCloud.FILES.get("/DEVICE_ICON/icon.png"));
    }
}
