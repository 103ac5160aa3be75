/*
 * Checks VisionHistoryPointParse.parsePoint, which turns a list of grid cells and a cell size into
 * one Path along the outer edges of the covered area. Shared inner edges and repeated cells are
 * dropped. Empty input or a zero size gives null.
 */
package com.tuya.reactnativesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.view.visionmap.VisionHistoryPointParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The vision map's cleaned cells drawn as the outline of the area they cover. */
@RunWith(RobolectricTestRunner.class)
public class VisionHistoryPointParseTest {

    /**
     * Sums every contour, since the outline may be several separate closed shapes.
     */
    private static float length(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        return length;
    }

    @Test
    public void neighbouringCellsShareNoInnerEdge() {
        // an L of three cells (one given twice): 8 outer edges of 10, the two inner ones left out
        Path path = VisionHistoryPointParse.parsePoint(Arrays.asList(new PointInfo(2, 3), new PointInfo(3, 3),
                new PointInfo(3, 4), new PointInfo(2, 3)), 10);
        // Three cells have 12 edges. The two shared edges are counted from both sides, so 4 drop
        // out, leaving 8 of length 10.
        assertEquals(80f, length(path), 0.01f);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // Each cell is centred on its point: cell (2,3) at size 10 spans x 15 to 25 and y 25 to
        // 35, and cell (3,4) reaches (35,45).
        assertEquals(new RectF(15, 25, 35, 45), bounds);

        assertNull(VisionHistoryPointParse.parsePoint(Collections.emptyList(), 10));
        // A zero cell size also gives null, even when a cell is given.
        assertNull(VisionHistoryPointParse.parsePoint(Collections.singletonList(new PointInfo(1, 1)), 0));
    }
}
