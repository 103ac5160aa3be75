/*
 * Has one call, finishActivity, which closes the page.
 */
package com.tuya.smart.ipc.messagecenter.view;

/**
 * A camera picture message's page.
 */
public interface ICameraPhotoView {
    void finishActivity();
}
