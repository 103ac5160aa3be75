/*
 * Downloads material icons through Fresco's image pipeline, scales each one to a requested size in
 * dp, and keeps the bitmaps in iconMap under their map keys. loadIcon compares the new maps with
 * the last accepted set. Only when they differ and no load is running does it start one task on
 * the io executor. That task starts one fetch per entry and waits on a CountDownLatch that every
 * success or failure callback counts down, then clears the busy flag and notifies the listener.
 * Each entry map is read for "uri", "width" and "height".
 */
package com.tuya.reactnativesweeper.view.sweepercommon.materials.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.reactnativesweeper.bean.RoomPropertyInfo;
import com.tuya.reactnativesweeper.bean.RoomPropertyPanelBean;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.reactnativesweeper.util.SizeUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.property.icon.ILoadIconBitmap;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class MaterialIconManager {
    /**
     * Filled from Fresco callbacks; entries are added or replaced but never removed, so keys
     * missing from a later set stay here.
     */
    public HashMap<String, Bitmap> iconMap = new HashMap<>();
    /**
     * True when no load is running, and it starts true so the first call can go ahead. It is
     * volatile because the io thread writes it and other threads read it.
     */
    public volatile boolean loadFinish = true;
    /**
     * The last accepted request maps, which isDiffList compares against to skip reloading an
     * identical set.
     */
    private HashMap<String, HashMap<String, Object>> materialsMaps;
    private CountDownLatch downloadNum;

    public MaterialIconManager() {

    }

    public void loadIcon(final HashMap<String, HashMap<String, Object>> data, final Context context, final ILoadIconBitmap listener) {
        // For null or empty input the listener is called at once on the caller's thread, and no
        // state changes.
        if (data == null || data.size() == 0) {
            listener.onIconLoadFinish();
            return;
        }
        // While a load is running the request is dropped and its listener is never called.
        if (!loadFinish) {
            return;
        }
        // For an unchanged set the listener is called at once, and the bitmaps already in iconMap
        // are reused.
        if (!isDiffList(materialsMaps, data)) {
            listener.onIconLoadFinish();
            return;
        }
        // Stored before the downloads begin, so an identical call that follows is treated as
        // unchanged.
        materialsMaps = data;
        loadFinish = false;
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                // The count equals data.size(), so await returns once every entry has reported,
                // either by success or by failure.
                downloadNum = new CountDownLatch(data.size());
                for (Map.Entry<String, HashMap<String, Object>> entry : data.entrySet()) {
                    // createRequest only subscribes; the fetches finish asynchronously and count
                    // the latch down.
                    createRequest(entry.getKey(), entry.getValue(), context, listener);
                }

                try {
                    // Blocks the io thread until every fetch has counted down.
                    downloadNum.await();
                    loadFinish = true;
                    listener.onIconLoadFinish();
                } catch (InterruptedException e) {
                    loadFinish = true;
                    listener.onIconLoadFinish();
                }
            }
        });

    }

    private List<String> getAllIconUrl(List<RoomPropertyInfo> data) {
        List<String> iconUrls = new ArrayList<>();
        for (RoomPropertyInfo roomPropertyInfo : data) {
            List<RoomPropertyPanelBean.RoomPropertyBean> roomPropertyBeanList = roomPropertyInfo.getRoomProperty();
            if (CollectionUtils.isEmpty(roomPropertyBeanList)) {
                continue;
            }
            for (RoomPropertyPanelBean.RoomPropertyBean roomPropertyBean : roomPropertyBeanList) {
                if (TextUtils.equals(roomPropertyBean.getPropertyType(), "uri")) {
                    if (!iconUrls.contains(roomPropertyBean.getValue())) {
                        iconUrls.add(roomPropertyBean.getValue());
                    }
                }
            }
        }
        return iconUrls;
    }

    private void createRequest(final String key, final HashMap<String, Object> icon, final Context context, final ILoadIconBitmap listener) {
        // The "uri" value is cast to String, so a value of any other type throws here.
        String url = (String) icon.get("uri");
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs the callbacks on whichever thread the pipeline delivers the
        // result on.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bmp) {

                // The bitmap is stored only when the source has finished and the bitmap is
                // non-null. The latch is counted down in either case.
                if (dataSource.isFinished() && bmp != null) {
                    int width = (Integer) icon.get("width");
                    int height = (Integer) icon.get("height");
                    float sWidth = SizeUtils.dip2px(context, width);
                    float sHeight = SizeUtils.dip2px(context, height);
                    if (width > 0 && height > 0) {
                        // The smaller ratio fits the bitmap inside the width-by-height box and
                        // keeps its aspect ratio. For example, a 100x50 bitmap fitted into a 40x40
                        // px box gets min(40/50, 40/100) = 0.4 and becomes 40x20.
                        float scale = Math.min(sHeight / bmp.getHeight(), sWidth / bmp.getWidth());
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        final Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        iconMap.put(key, resizeBmp);
                    } else {
                        // With a non-positive width or height the icon keeps its own size. A copy
                        // is stored because the subscriber's bitmap is only valid during this
                        // callback.
                        iconMap.put(key, bmp.copy(bmp.getConfig(), false));
                    }
                    dataSource.close();
                }
                downloadNum.countDown();

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // Failures also count down, so await still returns when a fetch fails.
                downloadNum.countDown();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Returns true when exactly one side is null, when the sizes differ, when a key of data2 is
     * missing from data1, or when a shared key differs in uri, width or height. Two nulls count as
     * equal, and other fields in the maps are ignored.
     */
    private boolean isDiffList(HashMap<String, HashMap<String, Object>> data1, HashMap<String, HashMap<String, Object>> data2) {
        if (data1 == null && data2 != null) {
            return true;
        }
        if (data2 == null && data1 != null) {
            return true;
        }
        if (data1 == null && data2 == null) {
            return false;
        }
        if (data1.size() != data2.size()) {
            return true;
        }
        boolean ret = false;
        for (Map.Entry<String, HashMap<String, Object>> entry : data2.entrySet()) {
            if (!data1.containsKey(entry.getKey())) {
                ret = true;
                break;
            } else {
                HashMap<String, Object> oldIcon = data1.get(entry.getKey());
                HashMap<String, Object> newIcon = data2.get(entry.getKey());
                // Width and height are compared with Objects.equals, so a null on both sides
                // counts as equal.
                if (!TextUtils.equals((String) oldIcon.get("uri"), (String) newIcon.get("uri"))
                        || !Objects.equals(oldIcon.get("width"), newIcon.get("width"))
                        || !Objects.equals(oldIcon.get("height"), newIcon.get("height"))) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
}
