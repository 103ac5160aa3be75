/*
 * Converts a set of grid cells into a Path of their outer boundary. Each cell yields four edges,
 * keyed by the edge midpoint in cell units. An edge produced by two cells is flagged as interior.
 * Only unflagged edges are drawn, each as its own moveTo/lineTo segment rather than as a closed
 * contour.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.tuya.reactnativesweeper.bean.MapLineInfo;
import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisionHistoryPointParse {
    public static final String TAG = "VisionHistoryPointParse";

    /**
     * Returns null for a null or empty list or a non-positive dia. dia is the cell side length in
     * path units.
     */
    public static Path parsePoint(List<PointInfo> pointInfoList, float dia) {
        if (CollectionUtils.isEmpty(pointInfoList) || dia <= 0.0f) {
            L.w(TAG, "parsePoint dia or  list empty ");
            return null;
        }
        L.i(TAG, "STEP1 parsePoint  before size=" + pointInfoList.size());
        // Duplicate cells, as PointInfo equality defines them, are removed first. Otherwise a
        // repeated cell would flag all of its own edges as shared.
        LinkedHashSet<PointInfo> pointInfoLinkedHashSet = new LinkedHashSet<>(pointInfoList.size());
        pointInfoLinkedHashSet.addAll(pointInfoList);
        L.i(TAG, "STEP2 parsePoint  after size=" + pointInfoLinkedHashSet.size());
        // Edges shared by two cells are flagged so only the outline is drawn
        Map<String, MapLineInfo> finalMap = new HashMap<>();
        for (PointInfo pointInfo : pointInfoLinkedHashSet) {
            List<MapLineInfo> tempList = generateLines(pointInfo, dia);
            for (MapLineInfo mapLineInfo : tempList) {
                String key = mapLineInfo.getKey();
                if (TextUtils.isEmpty(key)) {
                    L.w(TAG, "MapLineInfo continue -- ");
                } else {
                    MapLineInfo baseMapLineInfo = finalMap.get(key);
                    if (baseMapLineInfo == null) {
                        finalMap.put(key, mapLineInfo);
                    } else {
                        // The first line stored for a key is kept and flagged, and the second is
                        // dropped. Example: cells (0,0) and (1,0) build their right and left keys
                        // from x 0.5, y 0, so that edge is flagged and the pair yields six outline
                        // edges.
                        baseMapLineInfo.setFlag(true);
                    }
                }
            }
        }
        L.i(TAG, "STEP3 parsePoint  LINE MAP size=" + finalMap.size());
        int count = 0;
        Path path = new Path();
        Set<Map.Entry<String, MapLineInfo>> entrySet = finalMap.entrySet();
        for (Map.Entry<String, MapLineInfo> entry : entrySet) {
            MapLineInfo lineInfo = entry.getValue();
            // Entries come out in HashMap order, so segments are added in no fixed sequence.
            if (!lineInfo.isFlag()) {
                PointF start = lineInfo.getStart();
                PointF end = lineInfo.getEnd();
                path.moveTo(start.x, start.y);
                path.lineTo(end.x, end.y);
                count++;
            }
        }
        L.i(TAG, "STEP4 parsePoint final LINE MAP size=" + count);
        return path;
    }

    private static List<MapLineInfo> generateLines(PointInfo pointInfo, float radius) {
        // The cell is a square of side radius centred at (x*radius, y*radius). With radius 10 and
        // cell (3,4) the corners are (25,35), (35,35), (35,45) and (25,45), giving the top, right,
        // bottom and left edges in that order.
        float x1 = (pointInfo.getX() * radius) - (radius / 2.0f);
        float y1 = (pointInfo.getY() * radius) - (radius / 2.0f);
        float x2 = (pointInfo.getX() * radius) + (radius / 2.0f);
        float y2 = (pointInfo.getY() * radius) + (radius / 2.0f);
        PointF p1 = new PointF(x1, y1);
        PointF p2 = new PointF(x2, y1);
        PointF p3 = new PointF(x2, y2);
        PointF p4 = new PointF(x1, y2);
        String topKey = pointInfo.getX() + "_" + (pointInfo.getY() - 0.5f);
        String rightKey = (pointInfo.getX() + 0.5f) + "_" + pointInfo.getY();
        String bottomKey = pointInfo.getX() + "_" + (pointInfo.getY() + 0.5f);
        String leftKey = (pointInfo.getX() - 0.5f) + "_" + pointInfo.getY();
        List<MapLineInfo> list = new ArrayList<>();
        list.add(generateLine(p1, p2, topKey));
        list.add(generateLine(p2, p3, rightKey));
        list.add(generateLine(p3, p4, bottomKey));
        list.add(generateLine(p4, p1, leftKey));
        return list;
    }

    private static MapLineInfo generateLine(PointF start, PointF ed, String key) {
        MapLineInfo mapLine = new MapLineInfo(start, ed);
        mapLine.setKey(key);
        return mapLine;
    }
}
