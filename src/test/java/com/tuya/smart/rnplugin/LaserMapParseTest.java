/*
 * Passes cell codes, a code-to-colour JSON map, a scale and an orientation to
 * MapDataParseManager.laserBitmapToImageBase64, then decodes the base64 PNG it answers into a
 * Bitmap. The map is always 2 by 2 cells. The points string holds pointSize characters per cell in
 * row order. The tests cover colouring, turning, mirroring and scaling, plus the errors for points
 * that do not fill the map and for a zero scale.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.tuya.smart.rnplugin.tyrctlasermanager.MapDataParseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A laser map's cell codes turned into the base64 picture the panel shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaserMapParseTest {
    private final List<Object> answers = new ArrayList<>();

    private Bitmap parse(String points, int pointSize, String colors, int scale, String orientation) {
        answers.clear();
        // Both callbacks append to answers, and errors get a prefix so parse can tell them apart.
        // answers.get(0) is read right after the call, so the answer must arrive before the call
        // returns.
        MapDataParseManager.laserBitmapToImageBase64("laser-dev1", 2, 2, points, pointSize, colors, scale, orientation,
                args -> answers.add(args[0]), args -> answers.add("error: " + args[0]));
        Object answer = answers.get(0);
        if (answer.toString().startsWith("error: ")) {
            return null;
        }
        byte[] png = Base64.decode((String) answer, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void cellsAreColouredTurnedAndScaled() {
        // red green / blue none, turned right: blue red / none green, each cell 2x2
        Bitmap map = parse("01020304", 2, "{\"01\":\"#FF0000\",\"02\":\"#00FF00\",\"03\":\"#0000FF\"}", 2, "right");
        // Two cells across at scale 2 give 2 * 2 = 4 pixels.
        assertEquals(4, map.getWidth());
        // Each cell covers 2x2 pixels. (0,0) is in the top-left cell, which is blue after turning,
        // and (3,1) is top-right, red. (1,2) is bottom-left and holds code 04, which has no colour
        // in the map and stays transparent. (2,3) is bottom-right, green.
        assertEquals(Color.BLUE, map.getPixel(0, 0));
        assertEquals(Color.RED, map.getPixel(3, 1));
        assertEquals(0, Color.alpha(map.getPixel(1, 2)));
        assertEquals(Color.GREEN, map.getPixel(2, 3));
    }

    @Test
    public void mirrorsAndReadsRgbaColours() {
        // #RRGGBBAA: the last byte is the alpha
        Bitmap map = parse("aabbccdd", 2, "{\"aa\":\"#FF000080\",\"bb\":\"#00FF00\",\"cc\":\"#0000FF\",\"dd\":\"#FFFFFF\"}", 1, "leftMirrored");
        // turned left: bb dd / aa cc, then mirrored: dd bb / cc aa
        assertEquals(Color.WHITE, map.getPixel(0, 0));
        assertEquals(Color.GREEN, map.getPixel(1, 0));
        assertEquals(Color.BLUE, map.getPixel(0, 1));
        // Cell aa ends up bottom-right at (1,1). It keeps the alpha 0x80 from #FF000080 together
        // with full red.
        assertEquals(0x80, Color.alpha(map.getPixel(1, 1)));
        assertEquals(0xFF, Color.red(map.getPixel(1, 1)));
    }

    @Test
    public void refusesCellsThatDoNotFillTheMap() {
        // Six characters give only three cells of two for a 2x2 map, so the counts do not match.
        assertEquals(null, parse("010203", 2, "{\"01\":\"#FF0000\"}", 1, "up"));
        assertEquals("error: params is not match", answers.get(0));
        // four whole cells and half of a fifth
        assertEquals(null, parse("010203040", 2, "{\"01\":\"#FF0000\"}", 1, "up"));
        assertEquals("error: params is not match", answers.get(0));
        // The cells fill the map here, but a scale of 0 is refused with a different message.
        assertEquals(null, parse("01020304", 2, "{\"01\":\"#FF0000\"}", 0, "up"));
        assertEquals("error: params is error", answers.get(0));
    }
}
