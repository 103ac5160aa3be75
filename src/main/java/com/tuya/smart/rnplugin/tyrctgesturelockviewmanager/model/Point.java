package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.model;

import android.widget.ImageView;

import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.R;

/**
 * One node of the gesture grid: its hit area, its image and its number in the code (0 to 8).
 */
public class Point {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_ERROR = 2;

    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private final ImageView image;
    private final int num;
    private int state = STATE_NORMAL;

    public Point(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.num = num;
    }

    /** Moves the hit area, when the grid is laid out again at another size. */
    public void setArea(int leftX, int rightX, int topY, int bottomY) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
    }

    public boolean contains(float x, float y) {
        return x >= leftX && x < rightX && y >= topY && y < bottomY;
    }

    public int getCenterX() {
        return (leftX + rightX) / 2;
    }

    public int getCenterY() {
        return (topY + bottomY) / 2;
    }

    public int getNum() {
        return num;
    }

    public int getState() {
        return state;
    }

    /** The node's image follows its state. */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_CHECKED) {
            image.setBackgroundResource(R.drawable.personal_gesture_node_pressed);
        } else if (state == STATE_ERROR) {
            image.setBackgroundResource(R.drawable.personal_gesture_node_wrong);
        } else {
            image.setBackgroundResource(R.drawable.personal_gesture_node_normal);
        }
    }
}
