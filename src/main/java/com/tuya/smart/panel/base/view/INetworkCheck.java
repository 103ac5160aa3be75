/*
 * Groups the contracts of the network check. The view shows the rows and a checking state, and the
 * model supplies the rows and fetches results and signal extremes by device id. Each fetch reports
 * back through its own pair of success and failure callbacks.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RssiExtremityBean;

import java.util.List;

/**
 * The device network check: its page, its model and the model's answers.
 */
public interface INetworkCheck {

    interface INetworkCheckView {
        /** The check rows; showResult once the run has ended. */
        void setCheckData(List<NetworkCheckBean> list, boolean showResult);

        /** checking while a run goes on; success whether the network was found good. */
        void setUIAndAnimation(boolean checking, boolean success);
    }

    interface INetworkCheckModelView {
        List<NetworkCheckBean> getCheckData();

        /**
         * The result arrives through checkResultCallback, not as a return value.
         */
        void getCheckResultData(String devId, CheckResultCallback checkResultCallback);

        /**
         * The extremes arrive through getRssiExtremityCallback, not as a return value.
         */
        void getRssiExtremity(String devId, GetRssiExtremityCallback getRssiExtremityCallback);
    }

    interface CheckResultCallback {
        void onGetCheckResultSuccess(List<NetworkCheckBean> list);

        /**
         * Failure carries no reason, so the caller learns only that the fetch failed.
         */
        void onGetCheckResultFailure();
    }

    interface GetRssiExtremityCallback {
        void getRssiExtremitySuccess(RssiExtremityBean rssiExtremityBean);

        void getRssiExtremityFailure();
    }
}
