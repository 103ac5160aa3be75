/*
 * Writes bytes to a path, reads a whole text file, and deletes files or folder trees locally.
 * Media-store copying and path lookup are passed on to the stencil's AlbumUtils. Failures come
 * back as false or null, never as exceptions.
 */
package com.tuya.smart.utils;

import android.net.Uri;

import com.syteno.stencil.utils.AlbumUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small file helpers: write bytes to a path, read a text file, delete a file or folder.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Writes the bytes to filePath, making its folders. False when it can't be written.
     */
    public static boolean byteToFile(byte[] bytes, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A bare file name has no parent and is written as it is. A folder that cannot be created
        // stops the write early.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Any existing file is replaced, and the stream is closed even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file's text (UTF-8), null when it can't be read.
     */
    public static String readTxtFile(String filePath) {
        try {
            // Loads the whole file into memory. A missing or unreadable file gives null.
            return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies the file at sourceFilePath into the content Uri (a new media-store row). False when
     * either can't be opened.
     */
    public static boolean copyFile(String sourceFilePath, Uri insertUri) {
        return AlbumUtils.getInstance().copyFile(sourceFilePath, insertUri);
    }

    /**
     * The file path a media-store Uri stands for, null when the store doesn't know it.
     */
    public static String getRealPathFromURI(Uri contentUri) {
        return AlbumUtils.getInstance().getRealPathFromURI(contentUri);
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only folders recurse. Children are removed
        // before the folder, because a non-empty folder cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a failed deletion goes unreported.
        file.delete();
    }

    /** Deletes the file if it exists; false when it could not be deleted. */
    public static boolean deleteFileSafely(File file) {
        // A null or missing file counts as deleted and gives true.
        return file == null || !file.exists() || file.delete();
    }
}
