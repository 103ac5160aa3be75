/*
 * Checks that TYIPCStitchManager stitches a folder's images side by side in file-name order. Two
 * solid 40x30 JPEGs are written in reverse name order next to a text file, and the result is
 * written into a folder that does not exist yet. Progress, done and fail callbacks are Kotlin
 * lambdas that return Unit and record what they get. The test waits for done or fail. It then
 * decodes the output and checks its size and which colour lies on which side. An empty folder must
 * fail at once with code 0.
 */
package com.tuya.smart.camera.stitch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera album's panorama: the folder's pictures stitched in file-name order into one JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TYIPCStitchManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 40x30 image of one colour. Quality 100 keeps the colour close, but JPEG is still
     * lossy, so the checks below use thresholds rather than exact values.
     */
    private static void jpeg(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void stitchesFolderInNameOrder() throws Exception {
        File src = folder.newFolder("frames");
        // b.jpg is written before a.jpg, so a stitched order of red then blue follows the names
        // and not the write order.
        jpeg(new File(src, "b.jpg"), Color.BLUE);
        jpeg(new File(src, "a.jpg"), Color.RED);
        // A non-image file in the folder. The 80-pixel width asserted below shows that only the
        // two images were stitched.
        new File(src, "notes.txt").createNewFile();
        String out = new File(folder.getRoot(), "panorama/out.jpg").getPath();
        List<Integer> progress = new ArrayList<>();
        List<String> done = new ArrayList<>();
        List<Integer> failed = new ArrayList<>();
        TYIPCStitchManager.INSTANCE.startStitchPanorama(src.getPath(), out,
                p -> { progress.add(p); return Unit.INSTANCE; },
                path -> { done.add(path); return Unit.INSTANCE; },
                code -> { failed.add(code); return Unit.INSTANCE; });
        // Stitching runs off the main thread. Each of up to 50 rounds sleeps 100 ms of real time,
        // then runs the main looper so callbacks posted there are delivered. The wait is about 5
        // seconds at most.
        for (int i = 0; i < 50 && done.isEmpty() && failed.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0, failed.size());
        assertEquals(out, done.get(0));
        assertTrue(progress.contains(100));
        Bitmap panorama = BitmapFactory.decodeFile(out);
        // Two 40x30 images side by side give 80x30.
        assertEquals(80, panorama.getWidth());
        assertEquals(30, panorama.getHeight());
        // x=10 falls in the left image, a.jpg (red), and x=70 in the right image, b.jpg (blue).
        assertTrue(Color.red(panorama.getPixel(10, 15)) > 200 && Color.blue(panorama.getPixel(10, 15)) < 60);
        assertTrue(Color.blue(panorama.getPixel(70, 15)) > 200 && Color.red(panorama.getPixel(70, 15)) < 60);

        // An empty folder fails before startStitchPanorama returns: the failure is asserted
        // without waiting. It adds a second code, 0, making the earlier 0 the same entry checked
        // next.
        TYIPCStitchManager.INSTANCE.startStitchPanorama(folder.newFolder("empty").getPath(), out,
                p -> Unit.INSTANCE, path -> Unit.INSTANCE, code -> { failed.add(code); return Unit.INSTANCE; });
        assertEquals(1, failed.size());
        assertEquals(0, (int) failed.get(0));
    }
}
