/*
 * Converts an area between the DP's percent coordinates and the pixel coordinates of an editing
 * view. initWithSize scales each x, y pair by the view's width and height into PointF corners,
 * then fills the flat array the view draws from. getCameraMotionRegionBean scales the corners back
 * to percent. The flat array is a copy, so whoever moves corners in the list must call
 * updatePointFloatArray afterwards.
 */
package com.tuya.smart.ipc.panelmore.bean;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * An area being edited over the camera's picture, its corners in pixels of a view of the given
 * width and height; built from and turned back into the DP's {@link CameraMotionRegionBean}.
 */
public class CameraPolygonDetectionAreaBean {
    /** The corners of a new area, in percent: the middle half of the picture. */
    private static final float[] DEFAULT_POINTS = {25f, 25f, 75f, 25f, 75f, 75f, 25f, 75f};

    private float width;
    private float height;
    private boolean selected;
    private boolean polygon;
    /**
     * A tenth of the view's shorter side: 108 for a 1920 x 1080 view. It is set only here and only
     * read through getMinLen.
     */
    private float minLen;
    /**
     * Final, and handed out as is by getPointArray, so callers edit the corners in place.
     */
    private final List<PointF> pointArray = new ArrayList<>();
    /**
     * Empty until updatePointFloatArray runs. Each update replaces the whole array rather than
     * editing it.
     */
    private float[] pointFloatArray = new float[0];

    /**
     * The area of the bean in a view of width x height pixels, or null for a view with no size or
     * a bean with an odd number of coordinates. A bean without corners gets the default area.
     */
    public static CameraPolygonDetectionAreaBean initWithSize(int width, int height, CameraMotionRegionBean bean) {
        // A view with no size cannot scale percent to pixels, so no area is made.
        if (width <= 0 || height <= 0 || bean == null) {
            return null;
        }
        List<Float> points = bean.getPoints();
        // A null list and an empty one both fall back to the default corners. These are then
        // checked like any other list.
        if (points == null || points.isEmpty()) {
            points = new ArrayList<>();
            for (float p : DEFAULT_POINTS) {
                points.add(p);
            }
        }
        // An odd count would leave a last x without its y, so such a bean yields no area at all.
        if (points.size() % 2 != 0) {
            return null;
        }
        CameraPolygonDetectionAreaBean area = new CameraPolygonDetectionAreaBean();
        area.width = width;
        area.height = height;
        // Any ispoly other than 1 counts as a rectangle.
        area.polygon = bean.getIspoly() == 1;
        area.minLen = Math.min(width, height) / 10f;
        for (int i = 0; i < points.size(); i += 2) {
            // Percent to pixels: in a 400 x 300 view, the corner (25, 75) lands at (100, 225).
            area.pointArray.add(new PointF(points.get(i) * width / 100f, points.get(i + 1) * height / 100f));
        }
        // Needed so that drawing matches the corners from the start.
        area.updatePointFloatArray();
        return area;
    }

    /** The area as the DP keeps it: corners in percent, rounded to one decimal. */
    public CameraMotionRegionBean getCameraMotionRegionBean() {
        // Also null when there are no corners, so callers must handle null before saving.
        if (width <= 0 || height <= 0 || pointArray.isEmpty()) {
            return null;
        }
        CameraMotionRegionBean bean = new CameraMotionRegionBean();
        bean.setIspoly(polygon ? 1 : 0);
        // num is always the real corner count, whatever the source bean held.
        bean.setNum(pointArray.size());
        List<Float> points = new ArrayList<>();
        for (PointF p : pointArray) {
            // Pixels back to percent with one decimal. In a 400-wide view, x 133 gives 332.5,
            // Math.round makes 333, and dividing by 10 gives 33.3.
            points.add(Math.round(p.x * 1000f / width) / 10f);
            points.add(Math.round(p.y * 1000f / height) / 10f);
        }
        bean.setPoints(points);
        return bean;
    }

    /** Copies the corners into the x, y array that the view draws them from. */
    public void updatePointFloatArray() {
        // One x and one y per corner. An empty list gives an empty array.
        float[] array = new float[pointArray.size() * 2];
        for (int i = 0; i < pointArray.size(); i++) {
            array[i * 2] = pointArray.get(i).x;
            array[i * 2 + 1] = pointArray.get(i).y;
        }
        pointFloatArray = array;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPolygon() {
        return polygon;
    }

    public float getMinLen() {
        return minLen;
    }

    public List<PointF> getPointArray() {
        // The live list, not a copy. Edits here change what is saved, but not what is drawn until
        // updatePointFloatArray runs.
        return pointArray;
    }

    public float[] getPointFloatArray() {
        // Returns the array itself, which is a different object after each update.
        return pointFloatArray;
    }
}
