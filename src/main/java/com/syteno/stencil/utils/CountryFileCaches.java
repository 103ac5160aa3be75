/*
 * Stores and reads back text files, named by the caller, in the app's cache directory. writeFile
 * and readFile are both synchronized on the class, so a read through this class never overlaps a
 * write through it.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/*
 *         Reading and writing country list Util
 *
 */
@Deprecated
public class CountryFileCaches {
    public static final String TAG = "CountryFileCaches";

    /**
     * write file to cache
     *
     * @param context
     * @param fileName
     * @param writestr   json string
     * @throws IOException
     */
    public synchronized static void writeFile(Context context, String fileName, String writestr) throws IOException {
        L.i(TAG, "writeFile writeFile start");
        String path = context.getCacheDir() + "/" + fileName;
        File file = new File(path);
        if (!file.exists()) {
            L.i(TAG, "writeFile file not exist");
            file.createNewFile();
        }
        // Without append mode the stream truncates, so each call replaces the whole file; the
        // writer uses the platform default charset.
        FileOutputStream fout = new FileOutputStream(file);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fout);
        outputStreamWriter.write(writestr);
        outputStreamWriter.close();
        fout.close();

        // Runs only after the file was written and closed; if writing throws, this call is
        // skipped.
        CountryUtils.clearCache();
        L.i(TAG, "writeFile finish");
    }

    /**
     * read file from cache
     *
     * @param context
     * @param fileName
     * @return json string
     * @throws IOException
     */
    public synchronized static String readFile(Context context, String fileName) throws IOException {
        String path;
        path = context.getCacheDir() + "/" + fileName;
        L.i(TAG, "writeFile readFile start");
        String content = "";

        File file = new File(path);
        // A missing file gives an empty string, not an exception.
        if (!file.exists()) {
            return "";
        }

        BufferedReader br = null;
        br = new BufferedReader(new FileReader(file));
        int c;
        // Reads one char at a time with the default charset, matching the writer.
        while ((c = br.read()) != -1) {
            content = content + Character.toString((char)c);
        }
        br.close();
        L.i(TAG, "readFile finish");
        return content;
    }

    /**
     * Not synchronized, so it does not wait for a writeFile in progress.
     */
    public static boolean fileExist(Context context, String fileName) {
        String path = context.getCacheDir() + "/" + fileName;
        File file = new File(path);
        return file.exists();
    }
}
