/*
 * The presenter hands the screen the whole face list each time, the service state, and the
 * outcomes of adding, transforming, merging and deleting faces. The merge and delete results
 * arrive as full face lists that the screen shows in place of the old one.
 */
package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.List;

/** The face-recognition list screen as its presenter drives it. */
public interface IFaceDetectView {
    void updateFaceList(List<FaceDetectItem> list);

    void updateServiceState(FaceServiceStatueBean bean);

    void showAddFaceListDialog(int num);

    void finishTransform();

    void finishMerge(List<FaceDetectItem> list);

    void deleteFace(List<FaceDetectItem> list);
}
