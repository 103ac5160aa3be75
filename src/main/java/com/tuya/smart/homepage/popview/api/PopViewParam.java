/*
 * The uid, pop-up, priority and crowd-out flag are fixed once Builder builds them; only showing
 * and prepareShow change afterwards.
 */
package com.tuya.smart.homepage.popview.api;

import java.util.UUID;

/**
 * A queued pop-up with its priority (higher shows first) and its state in the queue.
 */
public class PopViewParam {
    private final String uid;
    private final IPopView popView;
    private final int priority;
    private final boolean crowdOutOtherView;
    /**
     * Both flags start false and are changed only through their setters, by whoever manages the
     * queue.
     */
    private boolean showing;
    private boolean prepareShow;

    private PopViewParam(Builder builder) {
        // Without a uid from the builder, each param gets its own random UUID, so two params built
        // without a uid do not share one.
        uid = builder.uid != null ? builder.uid : UUID.randomUUID().toString();
        popView = builder.popView;
        priority = builder.priority;
        crowdOutOtherView = builder.crowdOutOtherView;
    }

    public String getUid() {
        return uid;
    }

    public IPopView getPopView() {
        return popView;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCrowdOutOtherView() {
        return crowdOutOtherView;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isPrepareShow() {
        return prepareShow;
    }

    public void setPrepareShow(boolean prepareShow) {
        this.prepareShow = prepareShow;
    }

    public static class Builder {
        private String uid;
        private IPopView popView;
        /**
         * Left unset, priority is 0 and crowdOutOtherView is false.
         */
        private int priority;
        private boolean crowdOutOtherView;

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * The pop-up is set through this method, named dialog. build() does not check it, so a
         * builder without it gives a null getPopView().
         */
        public Builder dialog(IPopView popView) {
            this.popView = popView;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder crowdOutOtherView(boolean crowdOutOtherView) {
            this.crowdOutOtherView = crowdOutOtherView;
            return this;
        }

        public PopViewParam build() {
            return new PopViewParam(this);
        }
    }
}
