/*
 * Holds the output of a contour search: a list of points for each contour, a four-entry hierarchy
 * list for each contour, and an area for each contour, all exposed through plain getters and
 * setters.
 */
package com.tuya.smart.pointmap;

import java.util.ArrayList;

public class ContoursResult {

    /**
     *  轮廓点集
     */
    private ArrayList<ArrayList<PathInfo>> contoursList;

    /**
     * [Next, Previous, First_Child, Parent]
     */
    private ArrayList<ArrayList<Integer>> hierarchysList;

    /**
     * 面积列表
     */
    private float[] areas;

    /**
     * Private, so no Java code outside this class can construct it. The three references are
     * stored as given, with no copying and no check that their sizes agree.
     */
    private ContoursResult(ArrayList<ArrayList<PathInfo>> mContoursList, ArrayList<ArrayList<Integer>> mHierarchysList, float[] mAreas) {
        this.contoursList = mContoursList;
        this.hierarchysList = mHierarchysList;
        this.areas = mAreas;
    }

    public ArrayList<ArrayList<Integer>> getHierarchysList() {
        return hierarchysList;
    }

    public void setHierarchysList(ArrayList<ArrayList<Integer>> hierarchysList) {
        this.hierarchysList = hierarchysList;
    }

    public ArrayList<ArrayList<PathInfo>> getContoursList() {
        return contoursList;
    }

    public void setContoursList(ArrayList<ArrayList<PathInfo>> mContoursList) {
        this.contoursList = mContoursList;
    }

    public float[] getAreas() {
        return areas;
    }

    public void setAreas(float[] mAreas) {
        this.areas = mAreas;
    }
}
