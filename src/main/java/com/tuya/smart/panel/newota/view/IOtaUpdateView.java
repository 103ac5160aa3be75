/*
 * Contract between an upgrade presenter and its page; OTAUpdateActivity implements it, mapping
 * each call onto its widgets and dialogs.
 */
package com.tuya.smart.panel.newota.view;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The firmware upgrade page as its presenter drives it: the versions, the progress of an
 * upgrade, the operation button, the auto-upgrade switch, and its dialogs.
 */
public interface IOtaUpdateView {
    void finishActivity();

    void refreshPage();

    void hideLoadingView();

    void showUpdatingUI();

    void hideUpdatingUI();

    void showLatestVersionUI(String tips);

    void hideLatestVersionUI();

    void showOperationButton();

    void hideOperationButton();

    void setOperationButtonText(String text);

    /**
     * Disables the operation button; in OTAUpdateActivity, showUpdatingUI enables it again.
     */
    void setUpdateBtnUnClick();

    void showProgressBar();

    void hideProgressBar();

    /**
     * Makes the bar determinate so setCurrentProgress values are visible.
     */
    void stopProgressAnim();

    void setCurrentProgress(int progress);

    void setProgressBarLeftText(boolean show, String text);

    void setProgressBarRightText(boolean show, String text);

    /** The upgrade's stage, as the presenter numbers it. */
    void setOTAStatus(int status);

    /**
     * Status change from the presenter; OTAUpdateActivity treats it the same as setOTAStatus.
     */
    void onStatusChanged(int status);

    /**
     * Call after setOTAStatus, because OTAUpdateActivity reads the stage stored there.
     */
    void updateElectionState();

    void setSubTitle(String subTitle);

    void setDescription(String description);

    void setBottomText(String text);

    void setAutoUpgradeDescText(String text);

    void showAutoUpgradeStateAfterChange(boolean open);

    void setShowNotUpdateTip();

    void setNotUpdateTipText(String text);

    void showStatusToast(String text);

    void showDialog(String title, String message);

    /**
     * Without explicit labels the page uses its default cancel and confirm strings.
     */
    void showDialog(String title, String message, BooleanConfirmAndCancelListener listener);

    void showDialog(String title, String message, String cancel, String confirm, BooleanConfirmAndCancelListener listener);
}
