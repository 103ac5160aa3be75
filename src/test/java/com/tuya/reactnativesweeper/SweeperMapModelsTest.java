/*
 * Runs the sweeper map's models under Robolectric with native graphics, so real bitmaps are drawn
 * and their pixels read back. Each test puts rooms, materials or map colours into the singleton
 * SweeperMapStateManager under its own map id, builds a model with a counter, latch or listener
 * standing in for its view, and then checks the callbacks, computed room data and drawn pixels.
 * Stickers and the flood fill in PointUtil are tested on their own, with no state manager
 * involved.
 */
package com.tuya.reactnativesweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.bean.MapAreaBoxBean;
import com.tuya.reactnativesweeper.bean.MapAreaData;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapSplitEnum;
import com.tuya.reactnativesweeper.bean.RoomColorInfo;
import com.tuya.reactnativesweeper.bean.RoomPropertyInfo;
import com.tuya.reactnativesweeper.bean.TextureData;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.util.PointUtil;
import com.tuya.reactnativesweeper.util.ScreenPoint;
import com.tuya.reactnativesweeper.view.sweepercommon.map.IMapSplitView;
import com.tuya.reactnativesweeper.view.sweepercommon.map.MapSplitModel;
import com.tuya.reactnativesweeper.view.sweepercommon.materials.MaterialsModel;
import com.tuya.reactnativesweeper.view.sweepercommon.materials.bean.MaterialsData;
import com.tuya.reactnativesweeper.view.sweepercommon.property.RoomPropertyModel;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerView;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureBitmapDeal;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureBitmapManager;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureView;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TexturesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The sweeper map's models over its state manager: materials, textures, room properties, room
 * merging, and the areas' stickers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SweeperMapModelsTest {
    /**
     * These ints match the hex strings given to RoomColorInfo in rooms(), so a pixel of this
     * colour in a grid or bitmap belongs to that room id.
     */
    private static final int KITCHEN = Color.parseColor("#FF0000");
    private static final int HALL = Color.parseColor("#0000FF");
    private static final int FLOOR = Color.WHITE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton whose data outlives each test, which is why every test writes under
     * a map id no other test uses.
     */
    private final SweeperMapStateManager state = SweeperMapStateManager.getInstance();

    /**
     * Each room has a colour and a second colour; the merge test shows a picked kitchen drawn in
     * its second colour, green.
     */
    private static HashMap<String, RoomColorInfo> rooms(boolean kitchenSelected) {
        HashMap<String, RoomColorInfo> rooms = new HashMap<>();
        rooms.put("kitchen", new RoomColorInfo("#FF0000", "#00FF00", kitchenSelected));
        rooms.put("hall", new RoomColorInfo("#0000FF", "#00FFFF", false));
        return rooms;
    }

    @Test
    public void materialsAndTexturesFollowTheMapState() {
        MaterialsData data = new MaterialsData();
        MaterialsData.MaterialBean carpet = new MaterialsData.MaterialBean();
        carpet.setKey("carpet");
        data.setMaterials(Collections.singletonList(carpet));
        data.setMaterialsMaps(new HashMap<String, HashMap<String, Object>>());
        // The materials must be stored under this id before setMapId and setMaterials read them.
        state.setMaterialInfo("materials-map", data);
        AtomicInteger drawn = new AtomicInteger();
        MaterialsModel materials = new MaterialsModel(app, drawn::incrementAndGet);
        materials.setMapId("materials-map");
        // Setting the map id alone loads nothing, so the model still reports no materials until
        // setMaterials runs.
        assertTrue(materials.isEmptyMaterials());
        materials.setMaterials();
        assertEquals(1, drawn.get());
        assertEquals("carpet", materials.getMaterials().get(0).getKey());

        AtomicInteger laid = new AtomicInteger();
        TexturesModel textures = new TexturesModel(app, laid::incrementAndGet);
        textures.setTextureDatas(null);
        textures.setDraw(true);
        // The layout callback fires on each map update whatever setDraw holds, so the count goes
        // from 1 to 2 across the two calls.
        state.setMapData("texture-map", new int[][]{{FLOOR}}, null, null);
        assertEquals(1, laid.get());
        textures.setDraw(false);
        state.setMapData("texture-map", new int[][]{{FLOOR}}, null, null);
        assertEquals(2, laid.get());

        // the texture, built ten pixels a cell, is drawn back at a pixel a cell under the map's matrix
        TextureData cells = new TextureData();
        // The url is the key the tile is stored under in iconMap at 480.
        cells.setUrl("file:///tiles.png");
        cells.setWidth(2);
        cells.setHeight(1);
        // The texture is two cells wide and one high, and only cell (1, 0) carries the tile.
        cells.setPointList(Collections.singletonList(new TextureData.TexturePoint(1, 0)));
        TextureBitmapManager images = new TextureBitmapManager();
        Bitmap tile = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.GREEN);
        images.iconMap.put("file:///tiles.png", tile);
        images.loadFinish = true;
        TextureView view = new TextureView(app);
        view.setTextureBitmap(new TextureBitmapDeal(cells, images).bitmapDeal());
        // An identity matrix keeps one cell per screen pixel, so the 2 by 1 screen maps cell for
        // cell.
        view.onMatrixChanged(new Matrix(), null);
        Bitmap screen = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // Cell (0, 0) has no texture point, so nothing is drawn there and its alpha stays 0.
        assertEquals(0, Color.alpha(screen.getPixel(0, 0)));
        assertEquals(Color.GREEN, screen.getPixel(1, 0));
    }

    @Test
    public void roomLabelsGoToTheCentreOfTheirColourAndOrdersCloseUp() throws Exception {
        HashMap<String, RoomColorInfo> rooms = rooms(false);
        rooms.get("kitchen").setDefaultOrder(1);
        rooms.get("hall").setDefaultOrder(2);
        state.setRoomInfo("property-map", rooms);
        CountDownLatch drawn = new CountDownLatch(1);
        RoomPropertyModel model = new RoomPropertyModel(app, drawn::countDown);
        model.setMapId("property-map");
        // Columns 0 and 1 are kitchen, column 2 is floor and column 3 is hall, on all three rows.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(FLOOR);
        for (int y = 0; y < 3; y++) {
            picture.setPixel(0, y, KITCHEN);
            picture.setPixel(1, y, KITCHEN);
            picture.setPixel(3, y, HALL);
        }
        model.setOriginalBitmap(picture);
        // Labels are worked out off the calling thread; the latch waits up to ten seconds for the
        // draw callback, and a false return fails the test.
        assertTrue(drawn.await(10, TimeUnit.SECONDS));
        HashMap<String, PointF> labels = new HashMap<>();
        for (RoomPropertyInfo room : model.getRoomPropertyBeanList()) {
            labels.put(room.getRoomId(), room.getLocation());
        }
        // The kitchen's label sits at row 1, the middle of rows 0 to 2, and at x 0 although its
        // colour spans columns 0 and 1.
        assertEquals(new PointF(0, 1), labels.get("kitchen"));
        assertEquals(new PointF(3, 1), labels.get("hall"));

        // the kitchen leaves the cleaning order, the hall moves up; back in, it goes last
        model.clickSplitEditOrder("kitchen");
        // Order 0 takes the kitchen out, and the hall closes the gap from 2 to 1.
        assertEquals(0, model.getCurrentRoomInfo().get("kitchen").getDefaultOrder());
        assertEquals(1, model.getCurrentRoomInfo().get("hall").getDefaultOrder());
        model.clickSplitEditOrder("kitchen");
        assertEquals(2, model.getCurrentRoomInfo().get("kitchen").getDefaultOrder());
        // The map passed to setRoomInfo still holds 1, so the order edits land in the model's
        // current room info, not in the caller's map.
        assertEquals(1, rooms.get("kitchen").getDefaultOrder());
    }

    @Test
    public void roomsPickedForMergingAreReportedAndHighlighted() {
        AtomicInteger refreshed = new AtomicInteger();
        MapSplitModel model = new MapSplitModel(app, new IMapSplitView() {
            @Override
            public void refresh() {
                refreshed.incrementAndGet();
            }

            @Override
            public void updateLocation(float startX, float startY, float endX, float endY) {
            }
        });
        AtomicReference<Bitmap> overlay = new AtomicReference<>();
        // Keeps only the newest overlay bitmap the model hands out.
        model.registerMapUpdateListener((bitmap, width, height) -> overlay.set(bitmap));
        model.setMapId("merge-map");
        state.setRoomInfo("merge-map", rooms(true));
        // The split type set here comes back as the picked data's type at 557.
        state.setMapSplitType("merge-map", 2);
        HashMap<String, String> roomColors = new HashMap<>();
        roomColors.put("kitchen", "#FF0000");
        roomColors.put("hall", "#0000FF");
        HashMap<String, String> pointColors = new HashMap<>();
        pointColors.put("unknown", "#FFFFFF");
        // Two rows of kitchen, kitchen, floor, hall; a pixel (x, y) is column x of row y, so (0,
        // 1) is kitchen and (3, 0) is hall.
        state.setMapData("merge-map", new int[][]{{KITCHEN, KITCHEN, FLOOR, HALL}, {KITCHEN, KITCHEN, FLOOR, HALL}},
                roomColors, pointColors);
        // the kitchen starts picked, drawn in its highlight colour
        assertEquals(Color.GREEN, overlay.get().getPixel(0, 1));
        // The hall is not picked yet, so its overlay pixel stays transparent.
        assertEquals(0, Color.alpha(overlay.get().getPixel(3, 0)));

        assertTrue(model.selectArea(new PointF(3, 1), MapSplitEnum.MERGE, new Matrix()));
        // Column 2 is floor; the tap still returns true, and the first two picked entries name
        // only kitchen and hall.
        assertTrue(model.selectArea(new PointF(2, 0), MapSplitEnum.MERGE, new Matrix()));
        MapSplitData picked = model.getMapPointsData();
        assertEquals(2, picked.getType());
        List<String> ids = Arrays.asList(picked.getData().get(0).getPixel(), picked.getData().get(1).getPixel());
        assertTrue(ids.contains("kitchen") && ids.contains("hall"));
        assertTrue(refreshed.get() > 0);

        // tapping the hall again leaves it out; the picked hall is no longer drawn
        assertTrue(model.selectArea(new PointF(3, 0), MapSplitEnum.MERGE, new Matrix()));
        assertEquals(1, model.getMapPointsData().getData().size());
        // The overlay is redrawn here before it is read again.
        model.refreshMap();
        assertEquals(0, Color.alpha(overlay.get().getPixel(3, 0)));
        // (9, 9) lies outside the 4 by 2 grid, so nothing is selected and the call returns false.
        assertFalse(model.selectArea(new PointF(9, 9), MapSplitEnum.SPLIT, new Matrix()));
    }

    @Test
    public void aCellKeepsOnlyTheCellsJoinedToIt() {
        PointUtil grid = PointUtil.getInstance();
        // Sets a 3 by 2 grid with FLOOR as the colour for cells that are not kept.
        grid.initSize(3, 2, FLOOR);
        int[][] cells = grid.transToDoubleArray(Arrays.asList(KITCHEN, FLOOR, HALL, KITCHEN, KITCHEN, FLOOR));
        // From cell (0, 0) the fill keeps the kitchen cells joined to it, (0, 0), (0, 1) and (1,
        // 1), while the hall at (2, 0) has no joined kitchen and turns to FLOOR, giving K, F, F,
        // K, K, F.
        assertArrayEquals(new int[]{KITCHEN, FLOOR, FLOOR, KITCHEN, KITCHEN, FLOOR}, grid.trans(cells, new ScreenPoint(0, 0)));
    }

    @Test
    public void aNoGoAreaIsFilledRedWithItsRemoveAndResizeIcons() {
        MapAreaData area = new MapAreaData();
        area.setType(3);
        // A square from (2, 2) to (18, 18) in a 40 by 40 screen.
        area.setPoints(Arrays.asList(new PointF(2, 2), new PointF(18, 2), new PointF(18, 18), new PointF(2, 18)));
        StickerView sticker = new StickerView(app);
        StickerUtils.buildAreaView(area, sticker);
        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(screen));
        // Inside the square the fill is half transparent, alpha 0x80.
        assertEquals(0x80, Color.alpha(screen.getPixel(4, 16)));
        // Just right of the square the test expects opaque rgb(220, 40, 40), which by the test's
        // name comes from one of the area's icons.
        assertEquals(Color.rgb(220, 40, 40), screen.getPixel(20, 4));

        MapAreaBoxBean box = new MapAreaBoxBean();
        box.setBgColor("#FF00FF00");
        area.setType(1);
        area.setBox(box);
        com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerView polygon =
                new com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerView(app);
        com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerUtils.buildAreaView(area, polygon);
        // The screen is cleared so the no-go area's pixels cannot satisfy the next check.
        screen.eraseColor(Color.TRANSPARENT);
        polygon.draw(new Canvas(screen));
        // The box colour "#FF00FF00" is opaque green, and it fills the square's centre.
        assertEquals(Color.GREEN, screen.getPixel(10, 10));
    }
}
