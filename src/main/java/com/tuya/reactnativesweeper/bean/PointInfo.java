/*
 * Holds a grid cell as two immutable floats and gives it value equality, so cells can serve as
 * keys in hash maps and sets.
 */
package com.tuya.reactnativesweeper.bean;

/**
 * A cell of the vision map's grid, in cell units; two cells at the same place are equal.
 */
public class PointInfo {
    private final float x;
    private final float y;

    public PointInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PointInfo)) {
            return false;
        }
        PointInfo other = (PointInfo) o;
        // Float.compare counts NaN equal to NaN and 0.0 different from -0.0, which matches the bit
        // patterns hashCode uses, so equal cells always hash alike.
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }
}
