/*
 * isWebp checks a file's first bytes. rotaingDegreeImage decodes a picture, turns it by its EXIF
 * orientation and writes it through saveBitmapFile as a JPEG at quality 100. None of these methods
 * throws: failures end as false, as an unrotated copy or as a printed stack trace.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The pictures an upload sends: which it refuses (WebP), and the JPEG copies it writes.
 */
public class ImageUtil {

    /** A WebP file starts with "RIFF", four length bytes and "WEBP". */
    public static boolean isWebp(File file) {
        byte[] header = new byte[12];
        try (InputStream in = new FileInputStream(file)) {
            // A file shorter than 12 bytes, or one that can't be opened, counts as not WebP.
            if (in.read(header) != header.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return "RIFF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))
                && "WEBP".equals(new String(header, 8, 4, StandardCharsets.US_ASCII));
    }

    public static void saveBitmapFile(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // At quality 100 the JPEG keeps as much detail as it can; a write error is only
            // printed, and the caller isn't told.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A JPEG copy of the picture at destPath, turned upright as its EXIF orientation says. */
    public static File rotaingDegreeImage(String path, String destPath) {
        // The whole picture is decoded at full size; the result is null when the file can't be
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Any other orientation, mirrored ones included, leaves the picture as it is.
                default:
                    break;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves degree at 0, so the copy is saved unturned.
            e.printStackTrace();
        }
        if (bitmap != null && degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // A turn of 90 or 270 swaps the sides, so a 4000x3000 picture comes out 3000x4000.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (bitmap != null) {
            saveBitmapFile(bitmap, destPath);
        }
        // The File for destPath is returned even when nothing could be decoded and written.
        return new File(destPath);
    }
}
