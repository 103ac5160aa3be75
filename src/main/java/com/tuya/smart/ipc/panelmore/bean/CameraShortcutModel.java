/*
 * Supplies the device model used to make a camera shortcut: the label and icon given at
 * construction, the context it came from, and the current home's id. devId and homeId are
 * inherited fields filled here.
 */
package com.tuya.smart.ipc.panelmore.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

import java.lang.ref.WeakReference;

/**
 * A camera's home-screen shortcut: its device, the current home, its name and icon; the context
 * is held weakly.
 */
public class CameraShortcutModel extends DeviceModel {
    /**
     * Weak, so this model does not keep the context alive. getOwnerContext can return null once
     * the context is collected.
     */
    private final WeakReference<Context> contextWeakReference;
    private String name;
    private Bitmap icon;

    public CameraShortcutModel(Context context, String devId) {
        this.contextWeakReference = new WeakReference<>(context);
        this.devId = devId;
    }

    public CameraShortcutModel(Context context, String devId, String name, Bitmap icon) {
        this(context, devId);
        this.name = name;
        this.icon = icon;
    }

    @Override
    public void parseExtParams() {
        // homeId holds the current home as of this call, not as of construction, and stays unset
        // until this runs.
        homeId = String.valueOf(FamilyManagerUtils.getCurrentHomeId());
    }

    @Override
    public Context getOwnerContext() {
        return contextWeakReference.get();
    }

    @Override
    public Bundle getExtParams() {
        // There are never extra parameters: always null.
        return null;
    }

    @Override
    public Bitmap icon() {
        // Null, like the label, when the two-argument constructor was used.
        return icon;
    }

    @Override
    public String getLabel() {
        return name;
    }
}
