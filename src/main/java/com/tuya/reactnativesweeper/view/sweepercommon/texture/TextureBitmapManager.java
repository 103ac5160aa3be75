/*
 * Loads a list of image addresses through Fresco's pipeline and stores a copy of each decoded
 * bitmap in iconMap under its address. A countdown, starting at one per address, goes down on each
 * success or failure. The callback that brings it to zero sets loadFinish and tells the listener,
 * so the listener hears once per load. A failed address gets no entry, and entries from earlier
 * loads stay.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The map textures' images by address, loaded through Fresco; loadFinish is false while a load
 * runs, and the listener is told once every image has loaded or failed.
 */
public class TextureBitmapManager {

    public interface ILoadTextureBitmap {
        void onTextureLoadFinish();
    }

    /**
     * A concurrent map, since results can be stored from pipeline threads while other threads read
     * it.
     */
    public final Map<String, Bitmap> iconMap = new ConcurrentHashMap<>();

    public volatile boolean loadFinish;

    public void loadTextureBitmap(List<String> urls, Context context, final ILoadTextureBitmap listener) {
        loadFinish = false;
        // Three addresses start it at 3; two loads and one failure take it 3, 2, 1, 0, and only
        // the last settles.
        final AtomicInteger left = new AtomicInteger(urls.size());
        if (urls.isEmpty()) {
            // With no callbacks to lower the count, an empty list settles at once on the caller's
            // thread.
            settle(listener);
            return;
        }
        for (final String url : urls) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
            final DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, context);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Fresco recycles its own copy once the source closes.
                        iconMap.put(url, bitmap.copy(Bitmap.Config.ARGB_8888, false));
                    }
                    dataSource.close();
                    if (left.decrementAndGet() == 0) {
                        settle(listener);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                    dataSource.close();
                    if (left.decrementAndGet() == 0) {
                        settle(listener);
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    private void settle(ILoadTextureBitmap listener) {
        loadFinish = true;
        listener.onTextureLoadFinish();
    }
}
