/*
 * Links room colours to room ids and recolours layout map data for room selection. Colour strings
 * are parsed with Color.parseColor and compared with ARGB cell values; for example "#FF0000"
 * parses to 0xFFFF0000, which is -65536. generateMapDataWithRoomInfo finds each cell's room with
 * getRoomIdWithColor and swaps in that room's normal or highlight colour. The other methods search
 * RoomColorInfo maps by normal colour or build normal-to-highlight colour maps.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.reactnativesweeper.bean.RoomColorInfo;
import com.tuya.reactnativesweeper.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectAreaUtil {
    /**
     * Keys read from each room's HashMap in generateMapDataWithRoomInfo.
     */
    public static String DEFAULTSELECTEDKEY = "defaultSelected";
    public static String NORMALCOLORKEY = "normalColor";
    public static String HIGHLIGHTCOLORKEY = "highlightColor";

    /**
     * 直接修改原始布局图的数据，填入相应的颜色。
     * @param allData 原始布局图数据
     * @param allRoomIdColorMap 新的房间号，颜色的映射表
     * @param allRoomInfo 新的房间信息
     * @return 修改完成的布局数据
     */
    public static List<Integer> generateMapDataWithRoomInfo(List<Integer> allData, HashMap<String, String> allRoomIdColorMap, HashMap<String, HashMap> allRoomInfo) {
        if(null ==allRoomIdColorMap || null == allRoomInfo || CollectionUtils.isEmpty(allData)
                ) {
            return allData;
        }
        List<Integer> newData = new ArrayList<>(allData.size());
        for(int i = 0; i < allData.size(); i++) {
            String roomId = getRoomIdWithColor(allData.get(i), allRoomIdColorMap);
            // Cells whose colour matches no room, such as walls or background, keep their original
            // value.
            if(TextUtils.isEmpty(roomId)) {
                newData.add(allData.get(i));
            } else {
                // Each room id found in the colour map needs an entry here with all three keys; a
                // missing entry leaves currentRoomInfo null, and the next get throws
                // NullPointerException.
                HashMap currentRoomInfo = allRoomInfo.get(roomId);
                boolean defaultSelected = (boolean) currentRoomInfo.get(DEFAULTSELECTEDKEY);
                String roomNormalColor = (String) currentRoomInfo.get(NORMALCOLORKEY);
                String roomhHighLightColor = (String) currentRoomInfo.get(HIGHLIGHTCOLORKEY);
                int normalColor = Color.parseColor(roomNormalColor);
                int highLightColor = Color.parseColor(roomhHighLightColor);
                newData.add(defaultSelected ? highLightColor : normalColor);
            }
        }
        return newData;
    }

    /**
     * 
     * @param color 单个区域颜色
     * @param roomIdColorMap 当前的已有的，房间号，颜色的映射
     * @return 和当前区域颜色匹配的，房间号
     */
    public static String getRoomIdWithColor(int color, HashMap<String, String> roomIdColorMap) {
        Iterator<Map.Entry<String, String>> iterator = roomIdColorMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if(null != entry.getValue()) {
                if(Color.parseColor(entry.getValue()) == color) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     *            匹配当前区域颜色对应的区域信息
     * @param color 当前区域颜色
     * @param useInfoMap 当前已有区域信息
     * @return 当前区域信息
     */
    public static Pair<String, RoomColorInfo> getRoomIdByColor(int color, Map<String, RoomColorInfo> useInfoMap) {
        if(null == useInfoMap) {
            return null;
        }
        Set<Map.Entry<String, RoomColorInfo>> set = useInfoMap.entrySet();
        Iterator<Map.Entry<String, RoomColorInfo>> iterator = set.iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, RoomColorInfo> entry = iterator.next();
            if(Color.parseColor(entry.getValue().getNormalColor()) == color) {
                return new Pair<>(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }

    /**
     * 获取选中状态下   整块区域的   修复区域的，颜色映射
     * @param useInfoMap 所有区域的信息
     * @return 已选中的房间颜色映射
     */
    public static Map<Integer, Integer> getSelectAreaColorMap(HashMap<String, RoomColorInfo> useInfoMap) {
        if(null == useInfoMap) {
            return new HashMap<>();
        }
        Set<Map.Entry<String, RoomColorInfo>> set = useInfoMap.entrySet();
        Iterator<Map.Entry<String, RoomColorInfo>> iterator = set.iterator();
        Map<Integer, Integer> resultMap = new HashMap<>();
        while(iterator.hasNext()) {
            Map.Entry<String, RoomColorInfo> entry = iterator.next();
            if(entry.getValue().isDefaultSelected()) {
                resultMap.put(Color.parseColor(entry.getValue().getNormalColor()), Color.parseColor(entry.getValue().getHighlightColor()));
            }
        }
        return resultMap;
    }

    /**
     * Returns the highlight colour of the first room whose normal colour matches, or null if none
     * matches. A null map throws NullPointerException.
     */
    public static Integer getHightLightColor(int color, HashMap<String, RoomColorInfo> useInfoMap) {
        Set<Map.Entry<String, RoomColorInfo>> set = useInfoMap.entrySet();
        Iterator<Map.Entry<String, RoomColorInfo>> iterator = set.iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, RoomColorInfo> entry = iterator.next();
            if(Color.parseColor(entry.getValue().getNormalColor()) == color) {
                return Color.parseColor(entry.getValue().getHighlightColor());
            }
        }
        return null;
    }

    /**
     * Unlike getSelectAreaColorMap, includes every room whatever its selection state; useInfoMap
     * must not be null.
     */
    public static Map<Integer, Integer> getAllSelectColorMap(HashMap<String, RoomColorInfo> useInfoMap) {
        Set<Map.Entry<String, RoomColorInfo>> set = useInfoMap.entrySet();
        Iterator<Map.Entry<String, RoomColorInfo>> iterator = set.iterator();
        Map<Integer, Integer> resultMap = new HashMap<>();
        while(iterator.hasNext()) {
            Map.Entry<String, RoomColorInfo> entry = iterator.next();
            resultMap.put(Color.parseColor(entry.getValue().getNormalColor()), Color.parseColor(entry.getValue().getHighlightColor()));
        }
        return resultMap;
    }
}
