/*
 * Holds the pager items built from a list of FacePhoto and tracks which one is showing.
 * initFaceList rebuilds the items, setCurIndex records the position, and getCurFaceItemId reads
 * the id at that position; it makes no network calls.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

public class AddFaceModel extends BaseModel {

    private List<FaceViewPagerItem> faceViewPagerItemList;

    /**
     * Set without bounds checks and not reset by initFaceList, so after a shorter reload it may
     * point past the end.
     */
    private int curIndex = 0;

    public AddFaceModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        faceViewPagerItemList = new ArrayList<>();
    }

    public List<FaceViewPagerItem> getFaceViewPageItems() {
        return faceViewPagerItemList;
    }

    public int viewPagerSize() {
        return faceViewPagerItemList != null ? faceViewPagerItemList.size() : 0;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getFaceSum() {
        return faceViewPagerItemList == null ? 0 : faceViewPagerItemList.size();
    }

    public void setCurIndex(int curIndex) {
        L.i("setCurIndex", curIndex + "");
        this.curIndex = curIndex;
    }


    public String getCurFaceItemId() {

        // Guards the upper bound: with 3 items, curIndex 3 returns "" and so does a null item.
        if (curIndex < viewPagerSize()) {
            return faceViewPagerItemList.get(curIndex) == null ? "" : faceViewPagerItemList.get(curIndex).getId();
        }
        return "";
    }

    public void initFaceList(List<FacePhoto> facePhotoList) {

        // Clearing in place keeps the same list object, so a reference obtained from
        // getFaceViewPageItems sees the new contents.
        if (faceViewPagerItemList == null) {
            faceViewPagerItemList = new ArrayList<>();
        } else {
            faceViewPagerItemList.clear();
        }

        // facePhotoList must be non-null because it is iterated directly; an empty list leaves no
        // items.
        for (FacePhoto facePhoto : facePhotoList) {
            faceViewPagerItemList.add(convertFacePhotoToFaceViewPagerItem(facePhoto));
        }

    }

    private FaceViewPagerItem convertFacePhotoToFaceViewPagerItem(FacePhoto facePhoto) {
        return new FaceViewPagerItem(facePhoto.getScenePath(), facePhoto.getFacePath(), facePhoto.getCreateTime(), facePhoto.getDevName(), facePhoto.getId(), facePhoto.getEncryption());
    }

    @Override
    public void onDestroy() {

    }
}
