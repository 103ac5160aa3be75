/*
 * Declares the property and event contract for a laser-map view of type T. Each setter receives
 * the target view and one value, a string, number, boolean or React bridge ReadableArray or
 * ReadableMap, and many of these values may be null. The on-methods receive a plain View and a
 * WritableMap payload, and getExportedCustomDirectEventTypeConstants returns the map that pairs
 * event types with their registration.
 */
package com.tuya.smart.rnplugin.tyrctlasermap;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * T is bounded by View, so an implementation can act on any view subclass, while every setter
 * stays typed to that one class.
 */
public interface ITYRCTLaserMapSpec<T extends View> {
    /**
     * Nullable string and bridge values mean a property was cleared or never set, so
     * implementations must handle null instead of assuming content.
     */
    void setPathData(T view, @Nullable String value);


    void setMinAreaWidth(T view, float value);


    void setEdit(T view, boolean value);


    void setSplitColor(T view, @Nullable String value);


    void setPathWidth(T view, float value);


    void setIsRotate(T view, boolean value);


    void setPathColor(T view, @Nullable String value);


    void setVirtualAreaData(T view, @Nullable ReadableArray data);


    void setSweepRegionData(T view, @Nullable ReadableArray data);


    /**
     * Kept only for compatibility; the annotation flags callers that still pass a current position
     * this way.
     */
    @Deprecated
    void setCurrentPos(T view, @Nullable ReadableMap data);


    void setAreaInfoList(T view, @Nullable String value);


    void setVirtualWallData(T view, @Nullable ReadableArray data);


    void setAppointIcon(T view, @Nullable String data);

    void setHasTypeMap(T view, boolean hasTypeMap);

    void setVirtualWallColor(T view, String color);

    void setVirtualAreaColor(T view, String color);

    void setSweepRegionColor(T view, String color);

    void setMarkerIcon(T view, @Nullable String data);

    void setPileIcon(T view, @Nullable String data);

    void setScale(T view, @Nullable ReadableMap factor);

    void setAppointData(T view, @Nullable ReadableArray data);

    void setPilePosition(T view, @Nullable ReadableMap data);

    void setMapData(T view, @Nullable ReadableMap data);

    void setFactorInfo(T view, @Nullable ReadableMap factorInfo);

    void setPlanPathColor(T view, @Nullable String value);

    void setPlanPathData(T view, @Nullable String value);

    void setPlanPathWidth(T view, float value);

    /**
     * Event methods take a plain View rather than T, so they can be invoked with any view that
     * needs to emit the event.
     */
    void onClickSplitArea(View view, WritableMap event);

    void onClickRoom(View view, WritableMap event);

    void onMapId(View view, WritableMap event);

    void onLongPressInAreaView(View view, WritableMap event);

    void onRemovePolygonSelectedPoint(View view, WritableMap event);

    void onNotPolygon(View view, WritableMap event);

    void onLaserMapPoints(View view, WritableMap event);

    /**
     * Returns the event names this view exposes as direct events, with the configuration each one
     * needs.
     */
    Map<String, Object> getExportedCustomDirectEventTypeConstants();

    void setMaxZoomScale(T view, float maxZoomScale);

    void setWidth(T view, float width);

    void setHeight(T view, float height);
}
