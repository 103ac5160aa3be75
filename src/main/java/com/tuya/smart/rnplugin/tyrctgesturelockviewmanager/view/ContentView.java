/*
 * Lays out a square 3x3 grid of nine node images for a gesture lock and gives the matching hit
 * areas, as Points, to a Drawl view that handles the strokes. onMeasure makes the view square and
 * sets cellSize to a third of its width. onLayout creates the nodes on the first layout from that
 * cellSize, then places each node inset by a sixth of a cell and copies its bounds into its Point.
 * drawl is created lazily by getDrawl, so getDrawl must be called before setGestureCallBack,
 * setInputError or clearScreen.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.R;
import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.model.Point;

import java.util.ArrayList;
import java.util.List;

public class ContentView extends ViewGroup {
    /**
     * Both insets are 6, so the area a Point gets at creation matches where its image is laid out.
     */
    private static final int BASE_NUM = 6;
    private static final int EXTRA_DIVIDE = 6;
    private static final int ROW_COUNT = 3;
    private static final int MAX_CHILD_COUNT = 9;
    private static final int ITEM_WIDTH_DIVIDE = 3;
    private Drawl drawl;
    private List<Point> mPoints = new ArrayList<Point>();
    /**
     * Side of one grid cell in pixels, set in onMeasure; it stays 0 until the first measure.
     */
    private int cellSize;

    public ContentView(Context context) {
        super(context);
    }

    public Drawl getDrawl() {
        if (drawl == null) {
            drawl = new Drawl(getContext());
        }
        return drawl;
    }

    public void setGestureCallBack(Drawl.GestureCallBack callBack) {
        drawl.setGestureCallBack(callBack);
    }

    private void addChildes() {
        for (int i = 0; i < MAX_CHILD_COUNT; i++) {
            ImageView image = new ImageView(getContext());
            image.setBackgroundResource(R.drawable.personal_gesture_node_normal);
            addView(image);

            // Maps the index to a grid position row by row: i = 5 gives row 1, col 2.
            int row = i / ROW_COUNT;
            int col = i % ROW_COUNT;
            // The arguments are left x, right x, top y, bottom y, then the image and its index.
            // With cellSize 100, node 4 spans 116 to 184 on both axes, since 100 / 6 truncates to
            // 16.
            Point point = new Point(col * cellSize + cellSize / BASE_NUM, col * cellSize
                    + cellSize - (cellSize / BASE_NUM), row * cellSize
                    + cellSize / BASE_NUM, row * cellSize + cellSize
                    - (cellSize / BASE_NUM), image, i);
            mPoints.add(point);
        }
    }

    public void setInputError() {
        drawl.setError();
    }

    public void clearScreen() {
        drawl.clearScreen();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nodes are created only once; later layouts only move them.
        if (mPoints == null || mPoints.isEmpty()) {
            addChildes();
        }
        drawl.setPoints(mPoints);
        // Children are laid out with the same one-sixth inset as the hit areas, and each hit area
        // is moved to its node, so taps line up with the drawn nodes after a new measure too.
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / ROW_COUNT;
            int col = i % ROW_COUNT;
            View view = getChildAt(i);
            view.layout(col * cellSize + cellSize / EXTRA_DIVIDE, row * cellSize
                            + cellSize / EXTRA_DIVIDE, col * cellSize + cellSize
                            - (cellSize / EXTRA_DIVIDE),

                    row * cellSize + cellSize - (cellSize / EXTRA_DIVIDE));
            mPoints.get(i).setArea(view.getLeft(), view.getRight(), view.getTop(), view.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Passing the width spec for both sides keeps each child square.
            view.measure(widthMeasureSpec, widthMeasureSpec);
        }
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Read after super.onMeasure has set the measured width, and before the final square size
        // is stored.
        cellSize = getMeasuredWidth() / ITEM_WIDTH_DIVIDE;
        if (null != drawl) {
            drawl.measure(widthMeasureSpec, widthMeasureSpec);
        }
        setMeasuredDimension(size, size);
    }
}
