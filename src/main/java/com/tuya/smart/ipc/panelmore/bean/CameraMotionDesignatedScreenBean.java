/*
 * A plain holder for a detection area read from or written to the camera: a count and a single
 * rectangle. Nothing links the two or checks their values.
 */
package com.tuya.smart.ipc.panelmore.bean;

/**
 * The motion detection area as the camera keeps it in its DP (JSON): how many regions, and the
 * first one in percent of the picture.
 */
public class CameraMotionDesignatedScreenBean {
    /**
     * Kept as given. Only region0 can be held here, whatever this count says.
     */
    private int num;
    /**
     * Null until set.
     */
    private Region region0;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Region getRegion0() {
        return region0;
    }

    public void setRegion0(Region region0) {
        this.region0 = region0;
    }

    /**
     * A rectangle of the picture: its left and top and its width and height, each 0 to 100.
     */
    public static class Region {
        /**
         * Plain float setters with no range check, so the 0 to 100 rule holds only if callers keep
         * it. For example, x 25 with xlen 50 spans from a quarter to three quarters of the width.
         */
        private float x;
        private float y;
        private float xlen;
        private float ylen;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getXlen() {
            return xlen;
        }

        public void setXlen(float xlen) {
            this.xlen = xlen;
        }

        public float getYlen() {
            return ylen;
        }

        public void setYlen(float ylen) {
            this.ylen = ylen;
        }
    }
}
