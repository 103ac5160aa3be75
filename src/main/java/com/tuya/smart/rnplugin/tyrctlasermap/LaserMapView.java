package com.tuya.smart.rnplugin.tyrctlasermap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A sweeper's laser map: the map picture, the cleaned and planned paths, virtual walls, no-go and
 * cleaning areas, rooms, the robot, its pile and the appointed spots, all in map cells scaled by
 * the view's scale (and turned a quarter when asked). A tap reports the room it falls in, or in
 * edit mode the tapped map point.
 */
public class LaserMapView extends View {
    /** Sends a view event to the panel. */
    public interface EventSender {
        void send(String event, JSONObject data);
    }

    final List<PointF> path = new ArrayList<>();
    final List<PointF> planPath = new ArrayList<>();
    final List<List<PointF>> walls = new ArrayList<>();
    final List<List<PointF>> virtualAreas = new ArrayList<>();
    final List<List<PointF>> sweepRegions = new ArrayList<>();
    final List<PointF> appoints = new ArrayList<>();
    final List<JSONObject> rooms = new ArrayList<>();
    final Paint pathPaint = stroke(Color.WHITE, 2);
    final Paint planPathPaint = stroke(Color.YELLOW, 2);
    final Paint wallPaint = stroke(Color.RED, 3);
    final Paint virtualAreaPaint = fill(0x66FF0000);
    final Paint sweepRegionPaint = fill(0x6600AAFF);
    final Paint splitPaint = stroke(Color.GREEN, 2);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final EventSender events;
    Bitmap map;
    Bitmap markerIcon;
    Bitmap pileIcon;
    Bitmap appointIcon;
    PointF currentPos;
    PointF pilePos;
    float scale = 1;
    float maxZoomScale = 4;
    float minAreaWidth;
    boolean edit;
    boolean rotate;
    boolean hasTypeMap;
    JSONObject factorInfo = new JSONObject();

    public LaserMapView(Context context, EventSender events) {
        super(context);
        this.events = events;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(24);
    }

    static Paint stroke(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    static Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    /** Points as a JSON array of {x, y} or of [x, y]. */
    static List<PointF> points(Object json) {
        List<PointF> points = new ArrayList<>();
        JSONArray array = json instanceof JSONArray ? (JSONArray) json : JSON.parseArray(String.valueOf(json));
        for (int i = 0; array != null && i < array.size(); i++) {
            Object point = array.get(i);
            if (point instanceof JSONArray) {
                points.add(new PointF(((JSONArray) point).getFloatValue(0), ((JSONArray) point).getFloatValue(1)));
            } else {
                points.add(new PointF(((JSONObject) point).getFloatValue("x"), ((JSONObject) point).getFloatValue("y")));
            }
        }
        return points;
    }

    static PointF point(ReadableMap map) {
        return map == null ? null : new PointF((float) map.getDouble("x"), (float) map.getDouble("y"));
    }

    /** Each element: an array of points, or a map with its "points". */
    static void shapes(ReadableArray data, List<List<PointF>> into) {
        into.clear();
        for (int i = 0; data != null && i < data.size(); i++) {
            Object shape = JSON.toJSON(data.toArrayList().get(i));
            into.add(points(shape instanceof JSONObject ? ((JSONObject) shape).get("points") : shape));
        }
    }

    /** A base64 picture (optionally a data URI), null when it is none. */
    static Bitmap bitmap(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Path line(List<PointF> points, boolean close) {
        Path line = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                line.moveTo(points.get(i).x, points.get(i).y);
            } else {
                line.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        if (close) {
            line.close();
        }
        return line;
    }

    private void icon(Canvas canvas, Bitmap icon, PointF at, Paint fallback) {
        if (at == null) {
            return;
        }
        if (icon == null) {
            canvas.drawCircle(at.x, at.y, 3, fallback);
        } else {
            canvas.drawBitmap(icon, null, new RectF(at.x - 4, at.y - 4, at.x + 4, at.y + 4), null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (rotate) {
            canvas.rotate(90, getWidth() / 2f, getHeight() / 2f);
        }
        canvas.scale(scale, scale);
        if (map != null) {
            canvas.drawBitmap(map, 0, 0, null);
        }
        for (List<PointF> area : sweepRegions) {
            canvas.drawPath(line(area, true), sweepRegionPaint);
        }
        for (List<PointF> area : virtualAreas) {
            canvas.drawPath(line(area, true), virtualAreaPaint);
        }
        for (List<PointF> wall : walls) {
            canvas.drawPath(line(wall, false), wallPaint);
        }
        for (JSONObject room : rooms) {
            List<PointF> outline = points(room.get("points"));
            canvas.drawPath(line(outline, true), edit ? splitPaint : wallPaint);
            if (!outline.isEmpty() && room.getString("name") != null) {
                canvas.drawText(room.getString("name"), outline.get(0).x, outline.get(0).y, textPaint);
            }
        }
        canvas.drawPath(line(planPath, false), planPathPaint);
        canvas.drawPath(line(path, false), pathPaint);
        for (PointF appoint : appoints) {
            icon(canvas, appointIcon, appoint, wallPaint);
        }
        icon(canvas, pileIcon, pilePos, planPathPaint);
        icon(canvas, markerIcon, currentPos, pathPaint);
        canvas.restore();
    }

    /** The map cell under a point of the view. */
    PointF toMap(float x, float y) {
        return new PointF(x / scale, y / scale);
    }

    private static boolean contains(List<PointF> outline, PointF point) {
        Path shape = new Path();
        for (int i = 0; i < outline.size(); i++) {
            if (i == 0) {
                shape.moveTo(outline.get(i).x, outline.get(i).y);
            } else {
                shape.lineTo(outline.get(i).x, outline.get(i).y);
            }
        }
        shape.close();
        RectF bounds = new RectF();
        shape.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(shape, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right + 1, (int) bounds.bottom + 1));
        return region.contains((int) point.x, (int) point.y);
    }

    /** In edit mode, a no-go area's corner within a cell of the tap is taken out of it. */
    private boolean removeVertexNear(PointF at, JSONObject data) {
        for (int area = 0; area < virtualAreas.size(); area++) {
            List<PointF> corners = virtualAreas.get(area);
            for (int i = 0; i < corners.size(); i++) {
                if (corners.size() > 3 && Math.hypot(corners.get(i).x - at.x, corners.get(i).y - at.y) <= 1) {
                    corners.remove(i);
                    data.put("area", area);
                    data.put("index", i);
                    invalidate();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        PointF at = toMap(event.getX(), event.getY());
        JSONObject data = new JSONObject();
        data.put("x", at.x);
        data.put("y", at.y);
        if (edit && removeVertexNear(at, data)) {
            events.send("onRemovePolygonSelectedPoint", data);
            return true;
        }
        for (JSONObject room : rooms) {
            if (contains(points(room.get("points")), at)) {
                data.put("room", room);
                events.send(edit ? "onClickSplitArea"
                        : event.getEventTime() - event.getDownTime() > 500 ? "onLongPressInAreaView" : "onClickRoom", data);
                return true;
            }
        }
        events.send("onLaserMapPoints", data);
        return true;
    }
}
