/*
 * Adapts a device to the shortcut plugin's DeviceModel and offers two static entry points. One
 * adds an "add shortcut" menu entry when the plugin reports that a shortcut can be pinned. The
 * other downloads the device icon through Fresco and asks the plugin to pin a shortcut that uses
 * it. Both read the current home id from the family service and stop early when it is 0 or an
 * input is empty. The pin request is posted to the main thread; if the download fails, a bundled
 * default icon is used instead.
 */
package com.tuya.smart.panel.usecase.panelmore.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.panel.usecase.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.IMenuBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShortcutModel extends DeviceModel {
    /**
     * Held weakly so the model does not keep an Activity alive; getOwnerContext returns null once
     * the context has been collected.
     */
    private WeakReference<Context> contextWeakReference;
    private Bitmap icon;
    private String name;

    /**
     * Used by insertShortcutItem, which only asks whether the device can be pinned, so the label
     * and icon stay null.
     */
    public ShortcutModel(Context context, String devId, long homeId) {
        this.contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
        // The home id is kept as a string, so 123L becomes "123".
        this.homeId = String.valueOf(homeId);
    }

    public ShortcutModel(Context context, String devId, long homeId, String name, Bitmap icon) {
        this.contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
        this.homeId = String.valueOf(homeId);
        this.name = name;
        this.icon = icon;
    }

    @Override
    public Context getOwnerContext() {
        return contextWeakReference.get();
    }

    @Override
    public void parseExtParams() {

    }

    @Override
    public Bundle getExtParams() {
        // No extra parameters are supplied to the plugin.
        return null;
    }

    @Override
    public Bitmap icon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return name;
    }

    /**
     * Appends one menu bean, with id "1" and the action_add_shortcut resource id as a string. It
     * does so only when there is a current home, a device id and a list, and the plugin for type 1
     * reports that the device can be pinned.
     */
    public static void insertShortcutItem(Context context, String devId, ArrayList<IMenuBean> devMenuBeans) {
        AbsFamilyService absService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        if (absService != null) {
            homeId = absService.getCurrentHomeId();
        }

        // A home id of 0 covers both a missing family service and a service that reports 0; in
        // either case nothing is added.
        if (homeId == 0 || TextUtils.isEmpty(devId) || devMenuBeans == null) {
            return;
        }

        AbsShortcutService shortcutService = MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
        if (shortcutService == null) {
            return;
        }
        // The factory result is cast without a check, so the object returned for type 1 must
        // implement IDeviceShortcutPlugin.
        IDeviceShortcutPlugin deviceShortcutPlugin = (IDeviceShortcutPlugin) shortcutService.factory(context, 1);
        DeviceModel deviceModel = new ShortcutModel(context, devId, homeId);
        if (deviceShortcutPlugin.canPinShortcut(context, deviceModel)) {
            devMenuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.panel_add_shortcut), "1", String.valueOf(R.id.action_add_shortcut)));
        }

    }

    /**
     * Needs a device name, an icon URL, a device id and a non-zero home. The method returns before
     * the shortcut is requested, because the request happens later, once the image has loaded or
     * failed.
     */
    public static void generateShortcut(final Context context, final String devId, final String devName, String devIcon) {
        AbsFamilyService absService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        if (absService != null) {
            homeId = absService.getCurrentHomeId();
        }

        if (homeId == 0 || TextUtils.isEmpty(devName) || TextUtils.isEmpty(devIcon) || TextUtils.isEmpty(devId)) {
            return;
        }
        // Copied into an effectively final local so the anonymous callbacks can capture it, since
        // homeId itself is reassigned.
        final long capturedHomeId = homeId;
        // autoRotate applies the orientation stored in the image's EXIF data.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(devIcon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bmp) {
                // Only the final result is used. Intermediate results, where isFinished is false,
                // are ignored and the source stays open.
                if (dataSource.isFinished() && bmp != null) {
                    // The pipeline may release the bitmap once the source is closed, so a copy is kept.
                    final Bitmap iconCopy = bmp.copy(Bitmap.Config.ARGB_8888, false);
                    // Closing releases the pipeline's reference, which is why the copy above is
                    // taken first.
                    dataSource.close();
                    // With CallerThreadExecutor the callback runs on whichever thread delivers the
                    // result, so the plugin calls are moved to the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AbsShortcutService shortcutService = MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
                            if (shortcutService == null) {
                                return;
                            }
                            IDeviceShortcutPlugin deviceShortcutPlugin = (IDeviceShortcutPlugin) shortcutService.factory(context, 1);
                            DeviceModel deviceModel = new ShortcutModel(context, devId, capturedHomeId, devName, iconCopy);
                            deviceShortcutPlugin.requestPinShortcut(context, deviceModel);
                        }
                    });

                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // Falls back to the bundled default icon so that a shortcut is still requested
                // when the download fails.
                final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_dev_default_icon, null);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbsShortcutService shortcutService = MicroContext.getServiceManager().findServiceByInterface(AbsShortcutService.class.getName());
                        if (shortcutService == null) {
                            return;
                        }
                        IDeviceShortcutPlugin deviceShortcutPlugin = (IDeviceShortcutPlugin) shortcutService.factory(context, 1);
                        DeviceModel deviceModel = new ShortcutModel(context, devId, capturedHomeId, devName, bitmap);
                        deviceShortcutPlugin.requestPinShortcut(context, deviceModel);
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());
    }
}
