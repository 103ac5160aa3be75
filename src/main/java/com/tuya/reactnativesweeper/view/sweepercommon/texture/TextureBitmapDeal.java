/*
 * Builds a texture bitmap from one TextureData record. Each listed grid cell becomes a 10x10 pixel
 * block sampled from the icon that TextureBitmapManager has loaded for the record's URL. All other
 * cells keep a fixed fill value, and nothing is built until that manager reports loadFinish.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.texture;

import android.graphics.Bitmap;

import com.tuya.reactnativesweeper.bean.TextureData;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;

public class TextureBitmapDeal {
    private static final String TAG = "TextureBitmapDeal";
    TextureData textureData;
    TextureBitmapManager textureBitmapManager;

    public TextureBitmapDeal(TextureData textureData, TextureBitmapManager textureBitmapManager) {
        this.textureData = textureData;
        this.textureBitmapManager = textureBitmapManager;
    }

    /**
     * Returns null instead of throwing for any of these: missing data or manager, unfinished
     * loading, an unknown or null icon, a non-positive size, no points, a recycled icon or a
     * failed allocation.
     */
    public Bitmap bitmapDeal() {
        TextureData textureData = this.textureData;
        if (textureData == null || this.textureBitmapManager == null || !this.textureBitmapManager.loadFinish) {
            return null;
        }
        TextureBitmapManager textureBitmapManager = this.textureBitmapManager;
        if (!textureBitmapManager.iconMap.containsKey(textureData.getUrl())) {
            return null;
        }
        Bitmap iconBitmap = textureBitmapManager.iconMap.get(textureData.getUrl());
        if (iconBitmap == null) {
            L.d(TAG, "image not download");
            return null;
        }
        if (textureData.getWidth() <= 0 || textureData.getHeight() <= 0) {
            return null;
        }
        if (textureData.getPointList() == null || textureData.getPointList().size() == 0) {
            return null;
        }
        if (iconBitmap.isRecycled()) {
            L.d(TAG, "bitmap is recycled");
            return null;
        }
        // Each texture cell is drawn as a 10x10 block of pixels
        long retSize = (long) textureData.getWidth() * textureData.getHeight() * 100L;
        // The 100x output size is computed in long so it cannot wrap. Past this check width*height
        // is at most Integer.MAX_VALUE / 100, so the int product in the next allocation cannot
        // overflow.
        if (retSize > Integer.MAX_VALUE) {
            L.d(TAG, "texture size too large");
            return null;
        }
        int[] pixels;
        int[] retPixels;
        try {
            pixels = new int[textureData.getWidth() * textureData.getHeight()];
            retPixels = new int[(int) retSize];
        } catch (OutOfMemoryError e) {
            L.d(TAG, "texture size too large");
            return null;
        }
        // Every output pixel starts at this fill value, and only cells named in the point list are
        // overwritten below.
        for (int i = 0; i < retPixels.length; i++) {
            retPixels[i] = 16777215;
        }
        ArrayList<Integer> pointList = new ArrayList<>();
        for (int j = 0; j < textureData.getPointList().size(); j++) {
            TextureData.TexturePoint point = (TextureData.TexturePoint) textureData.getPointList().get(j);
            // Points are flattened row-major, and only the flat index is range-checked, not x and
            // y separately. Example: with width 4, point (1,2) gives 2*4+1 = 9.
            long pointIndex = ((long) point.getY() * textureData.getWidth()) + point.getX();
            if (pointIndex >= 0 && pointIndex < pixels.length) {
                pointList.add(Integer.valueOf((int) pointIndex));
            }
        }
        for (int cellIndex = 0; cellIndex < pixels.length; cellIndex++) {
            if (pointList.contains(Integer.valueOf(cellIndex))) {
                for (int m = 0; m < 10; m++) {
                    for (int n = 0; n < 10; n++) {
                        int currentX = cellIndex % textureData.getWidth();
                        // For cell 9 with width 4, currentX is 1 and currentY is 2, so the block
                        // covers output rows 20-29 and columns 10-19. With output width 40, m=0,
                        // n=0 writes index 20*40+10 = 810.
                        int currentY = (int) Math.floor(cellIndex / textureData.getWidth());
                        int retY = (10 * currentY) + m;
                        int retX = (currentX * 10) + n;
                        int index = (retY * textureData.getWidth() * 10) + retX;
                        // Output coordinates are taken modulo the icon size, so the icon repeats
                        // across the whole texture. With a 16-pixel-wide icon, retX 25 samples
                        // column 9.
                        int pixColor = iconBitmap.getPixel(retX % iconBitmap.getWidth(), retY % iconBitmap.getHeight());
                        retPixels[index] = pixColor;
                    }
                }
            }
        }
        Bitmap textureBitmap = Bitmap.createBitmap(retPixels, textureData.getWidth() * 10, textureData.getHeight() * 10, Bitmap.Config.ARGB_8888);
        return textureBitmap;
    }

    /**
     * Copies every pixel of the bitmap into a row-major array whose stride equals the bitmap
     * width.
     */
    public int[] getPixelByBitmap(Bitmap bitmap) {
        int x = bitmap.getWidth();
        int y = bitmap.getHeight();
        int[] pixels = new int[x * y];
        bitmap.getPixels(pixels, 0, x, 0, 0, x, y);
        return pixels;
    }
}
