/*
 * A plain id and name pair, the element type expected in RecommendPlainScene's rule list; both
 * fields are null until set.
 */
package com.tuya.smart.scene.model.recommend;

/**
 * A rule (scene) of a recommendation: its id and name.
 */
public class RecommendRuleData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
