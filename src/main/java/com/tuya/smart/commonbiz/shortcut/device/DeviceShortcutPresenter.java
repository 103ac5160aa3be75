/*
 * Decides whether a device may get a home-screen shortcut and drives the pin flow through the
 * view. canPinShortcut and hasPinnedShortcut act only on DeviceModel params. requestPinShortcut
 * uses hasPinnedShortcut to pick the view's already-pinned callback or its request-pin callback.
 * createPinShortcut runs the PinDeviceShortcut use case on the UseCaseHandler and reports success
 * or failure back to the view.
 */
package com.tuya.smart.commonbiz.shortcut.device;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.util.Preconditions;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.arch.clean.UseCase;
import com.tuya.smart.arch.clean.UseCaseHandler;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.shortcut.Contract;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.commonbiz.shortcut.device.domain.usecase.PinDeviceShortcut;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class DeviceShortcutPresenter implements Contract.Presenter {

    private static final String TAG = "DeviceShortcutPresenter";

    private final UseCaseHandler mUseCaseHandler;
    private final Contract.View mView;

    private final PinDeviceShortcut mPinDeviceShortcut;


    public DeviceShortcutPresenter(
        UseCaseHandler useCaseHandler,
        Contract.View view,
        PinDeviceShortcut pinDeviceShortcut) {

        // checkNotNull throws with the given message on null, so a missing collaborator fails
        // construction rather than a later call.
        mUseCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        mPinDeviceShortcut = Preconditions.checkNotNull(pinDeviceShortcut, "pinDeviceShortcut cannot be null!");

        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        // Registered only after every field is assigned, so the view never holds a presenter with
        // unset collaborators.
        mView.setPresenter(this);
    }

    @Override
    public boolean canPinShortcut(Context context, IShortcutPlugin.Params params) {
        L.d(TAG, "canPinShortcut");

        if (params instanceof DeviceModel) {

            DeviceModel tmpModel = (DeviceModel) params;
            // Missing ids are filled from the model's extension parameters before the cache
            // lookup, which needs devId.
            if (tmpModel.devId == null || tmpModel.homeId == null) {
                tmpModel.parseExtParams();
            }

            DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache()
                    .getDeviceBean(tmpModel.devId);

            L.i(TAG, String.format("devId{%s} queried bean is null? %b",
                    tmpModel.devId, bean == null));

            L.i(TAG, String.format("devId{%s} queried bean is share? %b",
                    tmpModel.devId, bean != null && bean.isShare));

            // query group bean
            boolean isGroup = false;
            // Group ids are numeric: a devId such as "42" is parsed and looked up as a group. A
            // non-numeric id throws NumberFormatException, which is only logged and leaves isGroup
            // false.
            try {
                long groupId = Long.parseLong(tmpModel.devId);
                isGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId) != null;
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
            L.i(TAG, String.format("devId{%s} queried bean is groupBean? %b",
                    tmpModel.devId, isGroup));

            // Allowed only for a cached device that is not shared, is not a group, and whose
            // launcher supports pin requests. The tests run left to right, so the launcher query
            // is skipped once an earlier test fails.
            return bean != null && bean.isShare == false
                && !isGroup // !!!不给分享设备添加快捷方式!!!
                && isRequestPinShortcutSupported(context);
        }

        return false;
    }

    @Override
    public boolean isRequestPinShortcutSupported(Context context) {
        L.d(TAG, "isRequestPinShortcutSupported");


        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    @Override
    public boolean hasPinnedShortcut(Context context, IShortcutPlugin.Params params) {
        L.d(TAG, "hasPinnedShortcut");

        if (isRequestPinShortcutSupported(context) && params instanceof DeviceModel) {

            // Pinned shortcuts can only be listed through ShortcutManager from API 26, so older
            // versions always report false here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                if (shortcutManager == null) return false;
                List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
                for (ShortcutInfo shortcutInfo: shortcutInfoList) {
                    L.d(TAG, "shortcutInfo.getId() -> " + shortcutInfo.getId());
                    String toMatchShortcutId = params.shortcutId();
                    // Matches by id alone, so any pinned shortcut with the same shortcutId counts
                    // as present.
                    if (TextUtils.equals(shortcutInfo.getId(), toMatchShortcutId)) {
                        L.d(TAG, "matched shortcut id: " + toMatchShortcutId);
                        return true;
                    }
                }
            } else {
                L.w(TAG, "hasPinnedShortcut is not support at below Android API 26.");
            }
        }

        return false;
    }

    @Override
    public boolean requestPinShortcut(IShortcutPlugin.Params params) {
        L.d(TAG, "requestPinShortcut");

        // Returns true only when the pin request was handed to the view; an existing pin goes to
        // onHasPinnedShortcut and gives false.
        if (hasPinnedShortcut(params.getOwnerContext(), params)) {
            L.d(TAG, String.format("hasPinnedShortcut? %b", true));
            mView.onHasPinnedShortcut(params);
        } else {
            mView.onRequestPinShortcut(params);
            return true;
        }

        return false;
    }

    @Override
    public void createPinShortcut(IShortcutPlugin.Params params) {
        L.d(TAG, "createPinShortcut");

        // Non-DeviceModel params are only logged, so the view gets neither a success nor a failure
        // callback.
        if (params instanceof DeviceModel) {
            // The model is wrapped in RequestValues, and the use case's outcome maps to the view's
            // create-success or create-failed callback.
            mUseCaseHandler.execute(
                    mPinDeviceShortcut, new PinDeviceShortcut.RequestValues((DeviceModel) params),
                    new UseCase.UseCaseCallback<PinDeviceShortcut.ResponseValue>() {
                        @Override
                        public void onSuccess(PinDeviceShortcut.ResponseValue response) {
                            L.d(TAG, "onSuccess");

                            mView.onShortcutCreateSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(TAG, "onError");

                            mView.onShortcutCreateFailed();
                        }
                    }
            );

        } else {
            L.e(TAG,
                "unbelievable, IShortcutPlugin.Params is not instance of DeviceModel, pls check it!!!");
        }
    }

    @Override
    public void start() {
        L.d(TAG, "start");

    }
}
