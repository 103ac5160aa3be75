/*
 * Builds a cache of scaled icon bitmaps for room properties whose property type is "uri". loadIcon
 * gathers the distinct URLs and skips work when a batch is already running or the URL list matches
 * the last one. Otherwise it starts a background task that sends one Fresco request per URL and
 * waits on a CountDownLatch sized to the URL count. Each request callback stores a bitmap scaled
 * to defaultIconHeight in iconMap and counts the latch down, whether the request succeeded or
 * failed. When the wait ends, the task clears the busy flag and notifies the listener.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.property.icon;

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
import com.tuya.smart.asynclib.schedulers.ThreadEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PropertyIconManager {

    private List<String> iconUrls;

    /**
     * Created inside the background task before any request is sent, and counted down from the
     * Fresco callbacks of that batch.
     */
    private CountDownLatch downloadNum;

    // icon下载完成后统一放入map，key值为url
    public HashMap<String, Bitmap> iconMap = new HashMap<>();

    /**
     * Target height for every cached icon; it is static, so a change affects all instances.
     */
    public static float defaultIconHeight = 50;

    /**
     * Written on the background thread and read on the caller's thread, hence volatile.
     */
    public volatile boolean loadFinish = true;

    public void loadIcon(final List<RoomPropertyInfo> data, final Context context, final ILoadIconBitmap listener) {
        if (CollectionUtils.isEmpty(data)) {
            listener.onIconLoadFinish();
            return;
        }

        // 获取到所有图片的网络地址，并去掉重复
        final List<String> iconUrls = getAllIconUrl(data);

        if (CollectionUtils.isEmpty(iconUrls)) {
            listener.onIconLoadFinish();
            return ;
        }

        // 如果图片正在下载，不重复下载
        if (!loadFinish) {
            return;
        }

        // 如果图片url列表没有刷新的话，直接取缓存
        if (!isDiffList(this.iconUrls, iconUrls)) {
            listener.onIconLoadFinish();
            return;
        }

        // Recorded before downloading, so URLs that fail are not retried when the same list is
        // passed again.
        this.iconUrls = iconUrls;

        loadFinish = false;
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                downloadNum = new CountDownLatch(iconUrls.size());

                // 加载所有图片（下载并保存在map中，key值为imageUrl）
                for (String url : iconUrls) {
                    createRequest(url, context, listener);
                }

                // 保证图片加载完毕（必须在子线程中，加载所有图片的过程中，此方法会阻塞在await处）
                try {
                    // Blocks the I/O thread, and the listener is then called on that background
                    // thread, not on the caller's thread.
                    downloadNum.await();
                    loadFinish = true;
                    listener.onIconLoadFinish();
                } catch (InterruptedException e) {
                    // Interruption is handled like completion: the flag is reset and the listener
                    // still fires.
                    loadFinish = true;
                    listener.onIconLoadFinish();
                }
            }
        });
    }

    /**
     * Returns URLs in order of first appearance, skipping repeats and entries with empty property
     * lists.
     */
    private List<String> getAllIconUrl(List<RoomPropertyInfo> data) {
        List<String> iconUrls = new ArrayList<>();

        for (RoomPropertyInfo roomPropertyInfo : data) {

            List<RoomPropertyPanelBean.RoomPropertyBean> roomPropertyBeanList = roomPropertyInfo.getRoomProperty();

            if (CollectionUtils.isEmpty(roomPropertyBeanList)) {
                continue;
            }

            for (RoomPropertyPanelBean.RoomPropertyBean roomPropertyBean : roomPropertyBeanList) {

                // 非icon（propertyType="uri"），不处理
                if (!TextUtils.equals(roomPropertyBean.getPropertyType(), "uri")) {
                    continue;
                }
                if (!iconUrls.contains(roomPropertyBean.getValue())) {
                    iconUrls.add(roomPropertyBean.getValue());
                }

            }
        }
        return iconUrls;
    }

    private void createRequest(final String url, Context context, final ILoadIconBitmap listener) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        // Callbacks run through CallerThreadExecutor, on whatever thread delivers the result.
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    // Keeps the aspect ratio: a 200x100 bitmap gets scale 50/100 = 0.5 and becomes
                    // 100x50.
                    float scale = defaultIconHeight / (float)bmp.getHeight();
                    final Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

                    PropertyIconManager.this.iconMap.put(url, resizeBmp);
                    dataSource.close();
                }
                // Runs on every new-result call, including when the bitmap was not stored.
                PropertyIconManager.this.downloadNum.countDown();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                PropertyIconManager.this.downloadNum.countDown();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Returns true if exactly one list is empty, the sizes differ, or any position holds unequal
     * strings under TextUtils.equals.
     */
    private boolean isDiffList(List<String> l1, List<String> l2) {
        if (CollectionUtils.isEmpty(l1) && !CollectionUtils.isEmpty(l2)) {
            return true;
        }
        if (CollectionUtils.isEmpty(l2) && !CollectionUtils.isEmpty(l1)) {
            return true;
        }

        if (l1.size() != l2.size()) {
            return true;
        }


        boolean ret = false;
        for (int i = 0; i < l1.size(); i ++) {
            if (!TextUtils.equals(l1.get(i), l2.get(i))) {
                ret = true;
                break;
            }
        }

        return ret;
    }


}
