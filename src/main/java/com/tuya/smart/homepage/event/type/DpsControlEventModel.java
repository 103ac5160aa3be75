/*
 * Bundles single DP controls into one event.
 */
package com.tuya.smart.homepage.event.type;

import java.util.List;

/**
 * Several DP controls asked at once (the useful functions of a home page item).
 */
public class DpsControlEventModel {
    private final List<DpControlEventModel> models;

    public DpsControlEventModel(List<DpControlEventModel> models) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getModels.
        this.models = models;
    }

    public List<DpControlEventModel> getModels() {
        return models;
    }
}
