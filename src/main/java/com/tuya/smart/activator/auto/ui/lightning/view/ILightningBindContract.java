/*
 * Pairs a view told when activation has a result with a presenter that starts and stops activation
 * for a list of scan configs.
 */
package com.tuya.smart.activator.auto.ui.lightning.view;

import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;

import java.util.List;

public interface ILightningBindContract {
    interface View {
        void onShowActiveResult();
    }

    interface Presenter {
        void startActive(List<DeviceScanConfigBean> beanList);
        void stopActive();
    }
}
