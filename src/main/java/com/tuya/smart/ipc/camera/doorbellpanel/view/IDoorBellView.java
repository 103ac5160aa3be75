/*
 * Called back while a doorbell call's picture loads: loading is shown, then either the picture or
 * an error code with its status.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

/**
 * A doorbell's call screen: the picture the doorbell took of its caller.
 */
public interface IDoorBellView {
    void showLoading();

    void hideLoading();

    /** The picture's address as the doorbell reports it. */
    void loadPicture(String picture);

    void errorPictureStatue(String errorCode, int status);
}
