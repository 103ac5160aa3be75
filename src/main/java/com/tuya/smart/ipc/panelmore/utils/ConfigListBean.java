/*
 * Holds one list of CameraSettingIndexBean entries, each a type string plus a list of bound type
 * strings; its plain getters and setters let a JSON mapper fill it by field name.
 */
package com.tuya.smart.ipc.panelmore.utils;

import java.util.List;

/**
 * The camera settings' order in the bundled configList.json: each entry names a setting's type,
 * or groups several types (bindTypes) under one place.
 */
public class ConfigListBean {
    /**
     * Null until set; the place of each setting is its position in this list.
     */
    private List<CameraSettingIndexBean> cameraSettingIndex;

    public List<CameraSettingIndexBean> getCameraSettingIndex() {
        return cameraSettingIndex;
    }

    public void setCameraSettingIndex(List<CameraSettingIndexBean> cameraSettingIndex) {
        this.cameraSettingIndex = cameraSettingIndex;
    }

    public static class CameraSettingIndexBean {
        private String type;
        /**
         * Null unless set, so readers must check it before iterating; a plain single-type entry
         * has nothing to bind.
         */
        private List<String> bindTypes;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getBindTypes() {
            return bindTypes;
        }

        public void setBindTypes(List<String> bindTypes) {
            this.bindTypes = bindTypes;
        }
    }
}
