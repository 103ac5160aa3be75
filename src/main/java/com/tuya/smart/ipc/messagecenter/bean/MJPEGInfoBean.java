/*
 * Plain data holder for a list of MJPEG info items, exposed through a getter and setter.
 */
package com.tuya.smart.ipc.messagecenter.bean;

import java.util.List;

public class MJPEGInfoBean {

    private List<MJPEGInfoItemBean> jpegInfo;

    public List<MJPEGInfoItemBean> getJpegInfo() {
        return jpegInfo;
    }

    public void setJpegInfo(List<MJPEGInfoItemBean> jpegInfo) {
        this.jpegInfo = jpegInfo;
    }
}
