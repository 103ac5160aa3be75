/*
 * Runs one pin request: it reads the device model from the request, builds an intent carrying the
 * pinned action, this app's package and the device id, and passes the model and intent to the biz
 * model. The biz model's boolean answer picks the callback path: success with an empty response,
 * or an error.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.usecase;

import android.content.Intent;

import com.tuya.smart.arch.clean.UseCase;
import com.tuya.smart.commonbiz.shortcut.device.domain.business.CreateDeviceShortcutBizModel;
import com.tuya.smart.commonbiz.shortcut.device.domain.exception.PinDeviceShortcutFailedException;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * Asks the launcher to pin a device's shortcut; fails with {@link PinDeviceShortcutFailedException}
 * when the launcher refuses or can't pin.
 */
public class PinDeviceShortcut extends UseCase<PinDeviceShortcut.RequestValues, PinDeviceShortcut.ResponseValue> {

    public static final String ACTION_SHORTCUT_PINNED = "com.tuya.smart.action.DEVICE_SHORTCUT_PINNED";

    /**
     * Made along with the use case, so every execution of one instance goes through the same biz
     * model.
     */
    private final CreateDeviceShortcutBizModel mBizModel = new CreateDeviceShortcutBizModel();

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        DeviceModel model = requestValues.getDeviceModel();
        // The model's owner context must be set, because its package name is read here; setPackage
        // limits the intent to this app's own components.
        Intent resultWho = new Intent(ACTION_SHORTCUT_PINNED)
                .setPackage(model.getOwnerContext().getPackageName())
                .putExtra(DeviceModel.EXTRA_KEY_DEV_ID, model.devId);
        if (mBizModel.createPinShortcut(model, resultWho)) {
            getUseCaseCallback().onSuccess(new ResponseValue());
        } else {
            getUseCaseCallback().onError(new PinDeviceShortcutFailedException());
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final DeviceModel mDeviceModel;

        public RequestValues(DeviceModel deviceModel) {
            mDeviceModel = deviceModel;
        }

        public DeviceModel getDeviceModel() {
            return mDeviceModel;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
