/*
 * Checks TextureBitmapDeal.bitmapDeal, which renders a TextureData grid into a bitmap at ten
 * pixels per cell. Each listed cell takes its pixels from the loaded image by position, and every
 * other cell stays transparent. Until the manager has the image, it returns null.
 */
package com.tuya.reactnativesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tuya.reactnativesweeper.bean.TextureData;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureBitmapDeal;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureBitmapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** A map texture: its image tiled over the listed cells, ten pixels a cell, the rest see-through. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureBitmapDealTest {

    @Test
    public void imageIsTiledOverTheListedCellsOnly() {
        TextureData data = new TextureData();
        data.setUrl("file:///carpet.png");
        data.setWidth(3);
        data.setHeight(2);
        // Cell (5,5) lies outside the 3 by 2 grid and must be skipped without error.
        data.setPointList(Arrays.asList(new TextureData.TexturePoint(0, 0), new TextureData.TexturePoint(2, 1),
                new TextureData.TexturePoint(5, 5)));
        TextureBitmapManager images = new TextureBitmapManager();
        // The manager has no image for the address and is not marked loaded, so there is nothing
        // to draw yet.
        assertNull(new TextureBitmapDeal(data, images).bitmapDeal());

        // a 4x4 image: red left half, blue right half
        Bitmap carpet = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                carpet.setPixel(x, y, x < 2 ? Color.RED : Color.BLUE);
            }
        }
        images.iconMap.put("file:///carpet.png", carpet);
        // The image goes straight into the manager's map with loadFinish set, so no load happens.
        images.loadFinish = true;
        Bitmap texture = new TextureBitmapDeal(data, images).bitmapDeal();
        // Three by two cells at ten pixels each gives 30 by 20.
        assertEquals(30, texture.getWidth());
        assertEquals(20, texture.getHeight());
        assertEquals(Color.RED, texture.getPixel(0, 0));
        // Within cell (0,0), x 2 reads image column 2, which is blue. The image repeats every 4
        // pixels rather than being scaled to the cell.
        assertEquals(Color.BLUE, texture.getPixel(2, 9));
        // cell (2,1) samples the image where it falls: x 20 is 0 in the 4-wide image
        assertEquals(Color.RED, texture.getPixel(20, 10));
        // Here x 22 reads image column 2, which is blue.
        assertEquals(Color.BLUE, texture.getPixel(22, 10));
        // Cell (1,0) is not listed, so its pixels stay fully transparent.
        assertEquals(0, Color.alpha(texture.getPixel(10, 0)));
    }
}
