/*
 * Groups one day's records under its date for the detail list; the list passed in is kept as is,
 * so select flags set on its records later show through it.
 */
package com.tuya.smart.ipc.recognition.bean;

import java.util.List;

/** The records of one day (date "yyyy-MM-dd"). */
public class FaceDetailCatalogBean {
    private final List<FaceRecordAllBean> beanList;
    private final String date;

    public FaceDetailCatalogBean(List<FaceRecordAllBean> beanList, String date) {
        this.beanList = beanList;
        this.date = date;
    }

    public List<FaceRecordAllBean> getBeanList() {
        return beanList;
    }

    public String getDate() {
        return date;
    }
}
