/*
 * A plain holder with getters and setters; both fields stay null until set. Whatever draws a
 * MaterialBean finds its icon by looking up the bean's key in materialsMaps.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.materials.bean;

import java.util.HashMap;
import java.util.List;

/**
 * The materials laid on a map (carpets, furniture...) and each material's icon by its key: the
 * icon's "uri", "width" and "height" in dp.
 */
public class MaterialsData {
    private List<MaterialBean> materials;
    /**
     * The outer key is a material's key; a material whose key is missing here has no icon entry.
     */
    private HashMap<String, HashMap<String, Object>> materialsMaps;

    public List<MaterialBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialBean> materials) {
        this.materials = materials;
    }

    public HashMap<String, HashMap<String, Object>> getMaterialsMaps() {
        return materialsMaps;
    }

    public void setMaterialsMaps(HashMap<String, HashMap<String, Object>> materialsMaps) {
        this.materialsMaps = materialsMaps;
    }

    /** A material on the map, drawn with the icon of its key. */
    public static class MaterialBean {
        /**
         * The link between a material and its entry in materialsMaps; null until set.
         */
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
