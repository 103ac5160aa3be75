/*
 * Keeps one new face's values for the pager, fixed at construction; a page shows the face path's
 * picture, the camera name and createTime formatted by WidgetUtil.parseTime.
 */
package com.tuya.smart.ipc.recognition.adapter.item;

/**
 * One page of the new-faces pager: the face, the scene it was seen in, when and by which camera.
 */
public class FaceViewPagerItem {
    /**
     * The pager page does not show it; it uses only the face path.
     */
    private final String scenePath;
    private final String facePath;
    private final int createTime;
    private final String devName;
    private final String id;
    /**
     * Passed to the decryption together with the face path; when it is null, the page loads no
     * picture.
     */
    private final Object encryption;

    public FaceViewPagerItem(String scenePath, String facePath, int createTime, String devName, String id, Object encryption) {
        this.scenePath = scenePath;
        this.facePath = facePath;
        this.createTime = createTime;
        this.devName = devName;
        this.id = id;
        this.encryption = encryption;
    }

    public String getScenePath() {
        return scenePath;
    }

    public String getFacePath() {
        return facePath;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDevName() {
        return devName;
    }

    public String getId() {
        return id;
    }

    public Object getEncryption() {
        return encryption;
    }
}
