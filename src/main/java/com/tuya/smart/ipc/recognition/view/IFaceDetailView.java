/*
 * initList fills the page with the face's day-grouped records first; updateList later replaces
 * them, and updateName changes the shown name.
 */
package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean;

import java.util.List;

/** A known face's page as its presenter drives it: its records by day and its name. */
public interface IFaceDetailView {
    void initList(List<FaceDetailCatalogBean> list);

    void updateList(List<FaceDetailCatalogBean> list);

    void updateName(String name);
}
