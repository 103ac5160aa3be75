/*
 * Drives the face-liveness native module through a full React instance built on a Robolectric
 * activity. module() builds that instance from the app's package list, resumes it with the
 * activity and looks the module up by name, while await turns its pair of callbacks into a
 * blocking result. The tests check three things. A zipped model served by the storage host must be
 * fetched, unpacked and reused by its address. initAliveDetect must reject an empty or absent
 * model path. Listening for capture data must bind to a camera view given by its id.
 */
package com.tuya.smart.rnplugin.tyrctfacealivedetectmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.home.sdk.standin.StorageCloud;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;
import com.tuya.smart.rnplugin.tyrctcameraviewmanager.camera.RNCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A panel's face-liveness module: the model download and the checks before the native engine. */
@RunWith(RobolectricTestRunner.class)
public class FaceAliveDetectTest {

    /**
     * Set by module(); the model test reads its emitted events.
     */
    private ReactContext context;
    /**
     * The activity the context is resumed with, and the one the camera view is put into.
     */
    private Activity activity;

    private TYRCTFaceAliveDetectManager module() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactInstanceManager manager = ReactInstanceManager.builder().setApplication(activity.getApplication())
                .addPackages(TYReactPackageUtils.getPackages(activity.getApplication())).build();
        // The context is read right after this call, so it is expected to exist by the time the
        // call returns.
        manager.createReactContextInBackground();
        context = manager.getCurrentReactContext();
        // Resuming with the activity gives the modules a current activity to work with.
        context.onHostResume(activity);
        return (TYRCTFaceAliveDetectManager) context.getNativeModule("TYRCTFaceAliveDetectManager");
    }

    /** Calls back with the first callback's arguments, or "failure" from the second. */
    private static Object[] await(java.util.function.BiConsumer<Callback, Callback> call) throws Exception {
        // A one-slot holder, because the lambdas can only write into an effectively final array.
        Object[][] result = new Object[1][];
        CountDownLatch latch = new CountDownLatch(1);
        // Either callback fills the slot and releases the latch; the second callback's arguments
        // are replaced by the single value "failure".
        call.accept(args -> {
            result[0] = args;
            latch.countDown();
        }, args -> {
            result[0] = new Object[]{"failure"};
            latch.countDown();
        });
        // Fails the test if neither callback comes within ten seconds; waiting on the latch also
        // makes a result written on another thread visible here.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void theModelIsDownloadedUnpackedAndThenKept() throws Exception {
        // Builds a zip with one 3-byte entry face/model.bin, so a correct unpack leaves a file of
        // length 3 under the returned path.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("face/model.bin"));
            out.write(new byte[]{1, 2, 3});
        }
        StorageCloud.FILES.put("/alg/face-model-1.zip", zip.toByteArray());
        String url = "https://" + StorageCloud.HOST + "/alg/face-model-1.zip";
        TYRCTFaceAliveDetectManager module = module();

        Object[] first = await((ok, fail) -> module.downloadAlgModel(url, ok, fail));
        // The success map's path is the directory the archive was unpacked into.
        String path = ((ReadableMap) first[0]).getString("path");
        assertEquals(3, new File(path, "face/model.bin").length());
        List<ReactContext.JSEvent> events = context.getEmittedEvents();
        ReadableMap last = (ReadableMap) events.get(events.size() - 1).data;
        // The last emitted event is expected to be onDownloadAlgProgress with type 1 and progress
        // 1.0, a fraction rather than a percent.
        assertEquals("onDownloadAlgProgress", events.get(events.size() - 1).name);
        assertEquals(1, last.getInt("type"));
        assertEquals(1.0, last.getDouble("progress"), 0);

        // the unpacked model is kept under its address: no second download
        StorageCloud.FILES.remove("/alg/face-model-1.zip");
        // If the module asked the host again, fail would answer, and casting "failure" to
        // ReadableMap would fail the test.
        Object[] again = await((ok, fail) -> module.downloadAlgModel(url, ok, fail));
        assertEquals(path, ((ReadableMap) again[0]).getString("path"));
    }

    @Test
    public void theCheckStartsOnlyFromAnExistingModel() throws Exception {
        TYRCTFaceAliveDetectManager module = module();
        // initAliveDetect answers through its single callback with a code and a message: code 1
        // for an empty path and code 2 for a path with nothing on disk. The fail callback that
        // await passes is not used.
        assertArrayEquals(new Object[]{1, "modelPath\u4e3a\u7a7a"}, await((ok, fail) -> module.initAliveDetect("", ok)));
        assertArrayEquals(new Object[]{2, "\u6587\u4ef6\u4e0d\u5b58\u5728"},
                await((ok, fail) -> module.initAliveDetect("/no/such/face-model", ok)));
    }

    @Test
    public void theCheckBindsToThePanelsCameraView() {
        TYRCTFaceAliveDetectManager module = module();
        // no camera permission: the view opens no camera and refuses a photo
        RNCameraView camera = new RNCameraView(activity);
        // Id 41 is what listenCaptureVideoData is later given to find this view.
        camera.setId(41);
        activity.setContentView(camera);
        Object[][] result = new Object[2][];
        // takePhoto answers synchronously here, so result[0] is set before it is read.
        camera.takePhoto(args -> result[0] = args);
        assertArrayEquals(new Object[]{"E_TAKE_PICTURE_FAILED", "cameraManager is null"}, result[0]);

        module.listenCaptureVideoData(41, args -> result[1] = args);
        // The listener's answer is posted to the main looper, so the looper is idled before
        // result[1] is read; the expected answer is the single value 0.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new Object[]{0}, result[1]);
    }
}
