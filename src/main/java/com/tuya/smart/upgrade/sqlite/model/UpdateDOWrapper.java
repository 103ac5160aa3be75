/*
 * Pairs an update check's status with the stored update, and can copy that update into an
 * UpdateBean for the dialogs.
 */
package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;

/**
 * The result of an app update check: where the update stands, and the update itself.
 */
public class UpdateDOWrapper {

    public enum Status {
        NONEWVERSION, UNDOWNLOADING, DOWNLOADING, DOWNLOADED
    }

    public Status status;
    public UpdateDO updateDO;

    public UpdateDOWrapper(Status status, UpdateDO updateDO) {
        this.status = status;
        this.updateDO = updateDO;
    }

    public UpdateBean getUpdateBean() {
        // Returns null when no update is attached.
        if (updateDO == null) {
            return null;
        }
        UpdateBean bean = new UpdateBean();
        bean.setVersion(updateDO.version);
        bean.setTitle(updateDO.title);
        bean.setMessage(updateDO.message);
        // filePath is not copied, so the bean always points at the remote url, unlike
        // UpdateUtil.showInstallDialog. A new bean is built on every call.
        bean.setUrl(updateDO.url);
        bean.setUpgradeLevel(updateDO.upgradeLevel);
        return bean;
    }
}
