/*
 * Checks that ClearCacheService measures and empties the app's Tuya cache. The cache is first
 * cleared and polled until its size reads "0KB". A 3 KB file is written under the cache's "h5"
 * folder and must read as "3KB". A second clear is awaited until the file is gone, after which the
 * size must read "0KB" again.
 */
package com.tuya.smart.clearcache;

import android.app.Application;

import com.syteno.stencil.utils.StorageUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.clearcache.api.ClearCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheServiceTest {

    @Test
    public void measuresThenClearsTheCacheFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClearCacheService service = MicroContext.findServiceByInterface(ClearCacheService.class.getName());
        // Clearing finishes asynchronously, so the size is polled for up to 100 rounds of 20 ms.
        // This gives the test a known empty start.
        service.clearCache(app);
        for (int i = 0; i < 100 && !"0KB".equals(service.getCacheSize(app)); i++) {
            Thread.sleep(20);
        }
        File h5 = new File(StorageUtil.getTuyaCacheDirectory() + "/h5/page.html");
        h5.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(h5)) {
            // 3 * 1024 = 3072 bytes, which getCacheSize reports as "3KB".
            out.write(new byte[3 * 1024]);
        }
        assertEquals("3KB", service.getCacheSize(app));

        service.clearCache(app);
        // Waits for this clear to delete the file, for up to about 2 seconds, before checking that
        // it is gone.
        for (int i = 0; i < 100 && h5.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(h5.exists());
        assertEquals("0KB", service.getCacheSize(app));
    }
}
