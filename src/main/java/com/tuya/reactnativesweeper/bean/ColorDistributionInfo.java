/*
 * Holds running totals, not a position: the colour's centre is x/num and y/num, so pixels (2,4)
 * and (4,6) give x 6, y 10, num 2 and the centre (3,5).
 */
package com.tuya.reactnativesweeper.bean;

/** One colour's pixels on the map's picture: the sums of their x and y and how many there are. */
public class ColorDistributionInfo {
    private int x;
    private int y;
    private int num;

    public ColorDistributionInfo(int x, int y, int num) {
        this.x = x;
        this.y = y;
        this.num = num;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
