/*
 * Event value that carries one of two actions: removing the shimmer placeholder, or changing the
 * red-dot state. The constructor is private, so events come only from the two static factories.
 * Receivers test the kind with isType.
 */
package com.tuya.smart.dsl.usecase.intellgencebiz.model;

public class TYIntelligenceEvent {
    public static final int REMOVE_SHIMMER = 1;
    public static final int CHANGE_RED_DOT = 2;
    private int type;
    private boolean showRedDot;

    private TYIntelligenceEvent() {
    }

    /**
     * Leaves showRedDot at false, so the flag only has meaning for CHANGE_RED_DOT events.
     */
    public static TYIntelligenceEvent removeShimmer() {
        TYIntelligenceEvent event = new TYIntelligenceEvent();
        event.type = REMOVE_SHIMMER;
        return event;
    }

    public static TYIntelligenceEvent changeRedDot(boolean showRedDot) {
        TYIntelligenceEvent event = new TYIntelligenceEvent();
        event.type = CHANGE_RED_DOT;
        event.showRedDot = showRedDot;
        return event;
    }

    /**
     * Compares the event's kind with one of the public constants, for example
     * isType(REMOVE_SHIMMER).
     */
    public boolean isType(int type) {
        return type == this.type;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }
}
