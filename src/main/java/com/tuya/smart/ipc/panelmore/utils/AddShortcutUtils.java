/*
 * Requests a home-screen shortcut for a camera device through the shortcut plugin that
 * AbsShortcutService builds with factory(context, 1). isSupportShortcutItem asks that plugin
 * whether a CameraShortcutModel for the device can be pinned. generateShortcut reads the device's
 * name and icon URL, fetches the icon through the Fresco pipeline or falls back to the bundled
 * default drawable, and hands the bitmap to showShortcut. showShortcut then builds the full model
 * on the main thread and issues the pin request. generateShortcut does not call
 * isSupportShortcutItem itself, so callers check support first if they need to.
 */
package com.tuya.smart.ipc.panelmore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.bean.CameraShortcutModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class AddShortcutUtils {

    /**
     * Returns false when no shortcut service is registered or devId is empty; the model here
     * carries only the context and id, since only the capability check needs it.
     */
    public static boolean isSupportShortcutItem(Context context,  String devId){
        AbsShortcutService shortcutService = MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
        if (shortcutService == null || TextUtils.isEmpty(devId)) {
            return false;
        }
        // The cast fails with ClassCastException if the factory returns some other type; the same
        // factory(context, 1) call is repeated in showShortcut.
        IDeviceShortcutPlugin pinShortcutManager = (IDeviceShortcutPlugin)shortcutService.factory(context, 1);
        DeviceModel deviceModel = new CameraShortcutModel(context , devId);
        return pinShortcutManager != null && pinShortcutManager.canPinShortcut(context, deviceModel);

    }

    public static void generateShortcut(final Context context, final String devId) {
        // The device comes from the home data cache; an unknown devId returns silently and no
        // shortcut is requested.
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) return;
        String url = deviceBean.getIconUrl();
        final String name = deviceBean.getName();

        // An empty or null icon URL goes straight to the default icon.
        if (TextUtils.isEmpty(url)) {
            showShortcut(context, devId, name, BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_dev_default_icon, null));
            return;
        }
        // autoRotate makes the pipeline apply the image's EXIF orientation before decoding.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(request, context);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, which
        // is why showShortcut posts its work to the main looper.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bmp) {
                // The isFinished check skips intermediate progressive results. The bitmap handed
                // to this callback is only valid while the callback runs, so an ARGB_8888 copy is
                // passed on before the data source is closed.
                if (dataSource.isFinished() && bmp != null) {
                    showShortcut(context,  devId, name, bmp.copy(Bitmap.Config.ARGB_8888, false));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On a failed fetch the default drawable is used instead, so a shortcut is still
                // requested.
                if (dataSource != null) {
                    dataSource.close();
                }
                showShortcut(context,   devId, name, BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_dev_default_icon, null));
            }
        }, CallerThreadExecutor.getInstance());
    }

    private static void showShortcut(final Context context, final String devId, final String name, final Bitmap bitmap) {
        // Posting to the main looper means the service lookup and the pin request always run on
        // the UI thread, whatever thread called in.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AbsShortcutService shortcutService = MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
                if (shortcutService == null) {
                    return;
                }
                IDeviceShortcutPlugin pinShortcutManager = (IDeviceShortcutPlugin)shortcutService.factory(context, 1);
                DeviceModel deviceModel = new CameraShortcutModel(context , devId, name, bitmap);
                // A model whose label comes out empty is dropped without a request.
                if (pinShortcutManager != null && !TextUtils.isEmpty(deviceModel.getLabel())) {
                    pinShortcutManager.requestPinShortcut(context, deviceModel);
                }
            }
        });


    }


}
