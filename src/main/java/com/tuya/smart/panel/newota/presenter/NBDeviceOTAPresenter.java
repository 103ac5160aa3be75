/*
 * Adapts the normal OTA presenter to devices whose upgrade items can be in status 1, 2 or 5. Items
 * in any of these three statuses count as needing an update and supply the shown version. Status 2
 * alone marks the updating type, and only statuses 1 and 2 appear in the tip text. On otaStart it
 * queries upgrade info when none is held and the product capability is 8, then refreshes the UI.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Nb设备管理类
 */
public class NBDeviceOTAPresenter extends OTANormalPresenter {
    private static final String TAG = "NBDeviceOTAPresenter";

    public NBDeviceOTAPresenter(Context context, String mDevId, IOtaUpdateView view) {
        super(context, mDevId, view);
    }

    @Override
    public void otaStart(int otaType, String dev_id, Object chlid) {
        super.otaStart(otaType, dev_id, chlid);
        // When nothing is queued, OTA info is queried only for products with capability 8. The UI
        // refresh below runs in every case, using the list as it is at that moment.
        if (null == this.upgradeInfoBeanList || this.upgradeInfoBeanList.size() <= 0) {
            //若不存在需要升级的bean,则主动去查询一次,更新界面.
            DeviceBean deviceBean = mModel.getDeviceBean(mDevId);
            if (deviceBean.getProductBean().getCapability() == 8) {
                checkOTAInfo();
            }
        }
        updatingUI(upgradeInfoBeanList);
    }


    @Override
    public void onStatusChanged(int status, int type, String dev_id, Object chlid) {
        super.onStatusChanged(status, type, dev_id, chlid);
    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeanList) {
        super.updatingUI(upgradeInfoBeanList);
    }

    @Override
    protected int getNeedUpdateNum(List<UpgradeInfoBean> infos) {
        // For example, statuses [0, 1, 2, 5, 3] give a count of 3.
        int needUpdateNum = 0;
        for (UpgradeInfoBean nbUpgradeBean : infos) {
            if (nbUpgradeBean.getUpgradeStatus() == 2) {
                needUpdateNum++;
            } else if (nbUpgradeBean.getUpgradeStatus() == 1) {
                needUpdateNum++;
            } else if (nbUpgradeBean.getUpgradeStatus() == 5) {
                needUpdateNum++;
            }
        }
        return needUpdateNum;
    }

    @Override
    protected String getSingleVerion() {
        // Returns null, not an empty string, when no item matches; the first match in list order
        // wins.
        String version = null;
        for (UpgradeInfoBean nbUpgradeBean : upgradeInfoBeanList) {
            if (nbUpgradeBean.getUpgradeStatus() == 1 || nbUpgradeBean.getUpgradeStatus() == 2 || nbUpgradeBean.getUpgradeStatus() == 5) {
                version = nbUpgradeBean.getVersion();
                break;
            }
        }
        return version;
    }

    @Override
    protected int getUpdatingType() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                return upgradeInfoBean.getType();
            }
        }
        // Returns -1 when no item has status 2.
        return -1;
    }

    @Override
    protected String getUpdateTips(int updateNum, List<UpgradeInfoBean> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (UpgradeInfoBean nbUpgradeBean : list) {
            // getNeedUpdateNum counts status 5 items, but they are left out of these tips.
            if (nbUpgradeBean.getUpgradeStatus() == 1 || nbUpgradeBean.getUpgradeStatus() == 2) {
                stringBuilder.append(nbUpgradeBean.getTypeDesc());
                stringBuilder.append(mContext.getString(R.string.ota_new_version));
                stringBuilder.append(":");
                // The version appears only when more than one item needs updating. For example,
                // updateNum 2 and version 1.2.0 add "V1.2.0" after the colon, then a line with the
                // description.
                if (updateNum > 1) {
                    stringBuilder.append("V");
                    stringBuilder.append(nbUpgradeBean.getVersion());
                }
                stringBuilder.append("\n");
                stringBuilder.append(nbUpgradeBean.getDesc());
                stringBuilder.append("\n");
            }

        }
        return stringBuilder.toString();
    }


    @Deprecated
    public void updateNBDeviceUI(List<UpgradeInfoBean> list) {
        L.d(TAG, "updateNBDeviceUI");
        // The loop does not stop at a match, so the last item with status 2 or 5 sets the view.
        // Status 2 gives progress 95 and OTA status 1; status 5 gives progress 30 and OTA status
        // 4.
        for (UpgradeInfoBean nbUpgradeBean : list) {
            if (nbUpgradeBean.getUpgradeStatus() == 2) {
                currentProgress = 1 * 95;
                iView.setCurrentProgress(currentProgress);
                iView.setOTAStatus(1);
                iView.setDescription(nbUpgradeBean.getDownloadingDesc());
            } else if (nbUpgradeBean.getUpgradeStatus() == 5) {
                currentProgress = 1 * 30;
                iView.setCurrentProgress(currentProgress);
                iView.setOTAStatus(4);
                iView.setDescription(nbUpgradeBean.getUpgradingDesc());
            }

        }
    }

}
