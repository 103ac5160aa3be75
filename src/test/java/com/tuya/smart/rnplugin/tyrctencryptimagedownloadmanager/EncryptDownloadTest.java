/*
 * Checks that encrypted videos and pictures placed on the storage host are downloaded, decrypted
 * with the shared key and reported back through callbacks and emitted events. The helper store
 * encrypts plain bytes, puts them in the host's file map and returns the address a bean points at.
 * The video test then polls the context's emitted events, while the picture helper polls the
 * answers list that the beans' callbacks fill. Each downloadVideo call is preceded by addParams,
 * and one video manager is reused across three tasks so a repeated file id can be answered from
 * what it saved.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.home.sdk.standin.StorageCloud;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.ImageDownLoadBean;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download.DownloadResponseBody;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download.ProgressDownloadListenerImpl;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager.ImageDownLoadManager;
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.manager.VideoDownLoadManager;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

/** A panel's encrypted pictures and videos, fetched from the cloud's storage and decrypted. */
@RunWith(RobolectricTestRunner.class)
public class EncryptDownloadTest {
    /**
     * Sixteen characters, used both to encrypt in store and as every bean's encryptKey, so the
     * managers decrypt with the same key the bytes were encrypted with.
     */
    private static final String KEY = "0123456789abcdef";
    private ReactApplicationContext context;
    /**
     * Written from callback threads while the test thread polls it, hence a copy-on-write list;
     * each test instance gets its own empty list, so answers.get(0) is that test's first answer.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @Before
    public void start() {
        // A new context per test, so the videoDownloadProgress events counted by videoEvents start
        // from zero.
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication(), null);
    }

    /** Stores the bytes encrypted with the key, as a camera stores them, and gives their address. */
    private String store(String name, byte[] plain) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The plain file goes into the app's cache dir, and encryptFile writes the ciphertext
        // beside it with a .enc suffix.
        File origin = new File(app.getCacheDir(), name);
        Files.write(origin.toPath(), plain);
        File encrypted = EncryptUtils.encryptFile(KEY, origin, origin.getPath() + ".enc");
        StorageCloud.FILES.put("/dl/" + name, Files.readAllBytes(encrypted.toPath()));
        return "https://" + StorageCloud.HOST + "/dl/" + name;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, until count video progress events exist.
     * It then asserts exactly that many and returns the data of the last emitted event of any
     * name.
     */
    private ReadableMap awaitVideoEvent(int count) throws InterruptedException {
        for (int i = 0; i < 100 && videoEvents() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, videoEvents());
        List<ReactContext.JSEvent> events = context.getEmittedEvents();
        return (ReadableMap) events.get(events.size() - 1).data;
    }

    /**
     * Counts only events named videoDownloadProgress, over a toArray snapshot of the emitted list.
     */
    private int videoEvents() {
        int count = 0;
        for (Object event : context.getEmittedEvents().toArray()) {
            count += "videoDownloadProgress".equals(((ReactContext.JSEvent) event).name) ? 1 : 0;
        }
        return count;
    }

    /**
     * Builds a video bean with the shared key and a fixed device id; its success callback records
     * args[0], which the first test expects to be the task id right after addParams.
     */
    private VideoDownLoadBean video(String taskId, String path, String fileId) {
        VideoDownLoadBean bean = new VideoDownLoadBean();
        bean.setTaskId(taskId);
        bean.setVideoPath(path);
        bean.setEncryptKey(KEY);
        bean.setFileId(fileId);
        bean.setDeviceId("dl-cam1");
        bean.setSuccessCb(args -> answers.add(args[0]));
        return bean;
    }

    @Test
    public void videoIsDecryptedOnceAndAMissingOneReportsAnError() throws Exception {
        // 40000 bytes with values i*7 cut to a byte, so the decrypted file must match byte for
        // byte and not only in length.
        byte[] clip = new byte[40000];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) (i * 7);
        }
        VideoDownLoadManager manager = new VideoDownLoadManager(context);
        manager.addParams(video("dl-task1", store("clip1.mp4", clip), "f1"));
        // addParams answers with the task id at once, before downloadVideo is called.
        assertEquals("dl-task1", answers.get(0));
        manager.downloadVideo();
        // The finished download is expected to report code 0, the batch task id and the saved
        // file's path under success.videoUri.
        ReadableMap done = awaitVideoEvent(1);
        assertEquals(0, done.getInt("code"));
        assertEquals("dl-task1", done.getString("batchTaskId"));
        File saved = new File(done.getMap("success").getString("videoUri"));
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));

        // the same file again is answered from the saved copy, with no request
        StorageCloud.FILES.remove("/dl/clip1.mp4");
        manager.addParams(video("dl-task2", "https://" + StorageCloud.HOST + "/dl/clip1.mp4", "f1"));
        manager.downloadVideo();
        // awaitVideoEvent(2) counts all video events so far, because the context's events are
        // never cleared between tasks on the same manager.
        assertEquals(saved.getPath(), awaitVideoEvent(2).getMap("success").getString("videoUri"));

        // New file id f2 with nothing served at none.mp4, so there is no saved copy and the
        // download must fail.
        manager.addParams(video("dl-task3", "https://" + StorageCloud.HOST + "/dl/none.mp4", "f2"));
        manager.downloadVideo();
        ReadableMap failed = awaitVideoEvent(3);
        // Code 2 marks the failure here, where 0 marked success and the next test expects 1 for
        // progress reports.
        assertEquals(2, failed.getInt("code"));
        assertEquals("dl-task3", failed.getString("batchTaskId"));
    }

    @Test
    public void readingADownloadReportsEachWholePercent() throws Exception {
        // The path is never fetched here; the bean only supplies the task id and callbacks to the
        // listener.
        VideoDownLoadBean bean = video("dl-task4", "unused", "f4");
        // Wraps a 300000-byte body of zeros, so reading through the wrapper drives the listener.
        DownloadResponseBody body = new DownloadResponseBody(ResponseBody.create(null, new byte[300000]),
                new ProgressDownloadListenerImpl(context, bean));
        // bytes() reads the whole body, which must come through whole while progress is emitted
        // along the way.
        assertEquals(300000, body.bytes().length);
        List<ReactContext.JSEvent> events = context.getEmittedEvents();
        // At least two events and at most 101, one for each whole percent from 0 to 100, however
        // the read is chunked.
        assertTrue(events.size() > 1 && events.size() <= 101);
        ReadableMap last = (ReadableMap) events.get(events.size() - 1).data;
        // Code 1 is a progress report, and the last one must reach 100.
        assertEquals(1, last.getInt("code"));
        assertEquals(100, last.getInt("progress"));
    }

    @Test
    public void pictureIsDecryptedIntoTheAlbum() throws Exception {
        // Any bytes will do, because the check compares the decrypted file and does not decode an
        // image.
        byte[] picture = "not really a jpeg".getBytes();
        assertTrue(((ReadableMap) downloadImage("dl-img1", store("img1.jpg", picture))).getBoolean("success"));
        // The picture is expected in EncryptImage under the app's external Pictures dir, named
        // image-<taskId>.jpg.
        File saved = new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "EncryptImage/image-dl-img1.jpg");
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPictureNotInTheStorageFails() throws Exception {
        // Nothing is served at none.jpg, so the failure callback adds "failed" as the first
        // answer.
        assertEquals("failed", downloadImage("dl-img2", "https://" + StorageCloud.HOST + "/dl/none.jpg"));
    }

    /** Downloads one picture through the manager and waits for its first answer. */
    private Object downloadImage(String taskId, String path) throws InterruptedException {
        ImageDownLoadBean bean = new ImageDownLoadBean();
        bean.setTaskId(taskId);
        bean.setImagePath(path);
        bean.setEncryptKey(KEY);
        // Success records the callback's first argument, a map with a success flag, and failure
        // records the string failed, so the caller can tell them apart.
        bean.setSuccessCb(args -> answers.add(args[0]));
        bean.setFailureCb(args -> answers.add("failed"));
        ImageDownLoadManager manager = new ImageDownLoadManager(context);
        manager.addParams(bean);
        manager.downloadImage();
        // Waits up to about five seconds for a first answer; answers.get(0) throws if none came.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return answers.get(0);
    }
}
