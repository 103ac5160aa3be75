/*
 * Static helpers for the face-recognition screens: building the per-person menu, loading face
 * images that may carry a decryption key, reading an image height and formatting timestamps. The
 * encryption argument is expected to be a fastjson JSONObject; any other type fails the cast.
 */
package com.tuya.smart.ipc.recognition.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.syteno.stencil.bean.PanelMenuBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class WidgetUtil {

    private static final String DEFAULT_FULL_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String DEFAULT_ALGORITHM = "AES";

    private WidgetUtil() {
    }

    public static ArrayList<PanelMenuBean> getCameraFaceRecognitionMenu(int count) {
        ArrayList<PanelMenuBean> menuBeans = new ArrayList<>();
        int[] menuNames;
        // With a single entry the delete item is left out, so a count of 1 gives two items and any
        // other count gives three.
        if (count == 1) {
            menuNames = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename};
        } else {
            menuNames = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename, R.string.ipc_ai_fr_list_person_more_delete};
        }
        for (int i = 0; i < menuNames.length; i++) {
            PanelMenuBean menuBean = new PanelMenuBean();
            // Each id equals its position, so edit is 0, rename 1 and delete 2 whenever present.
            menuBean.setId(i);
            menuBean.setStringId(menuNames[i]);
            menuBeans.add(menuBean);
        }
        return menuBeans;
    }

    public static void setDecryptImage(FaceDetectItem bean, DecryptImageView decryptImageView) {
        setDecryptImage(bean.getEncryption(), bean.getAver(), decryptImageView);
    }

    public static void setDecryptImage(Object encryption, String url, DecryptImageView decryptImageView) {
        JSONObject jsonObject = (JSONObject) encryption;
        String data = null;
        // A missing key leaves data null and the image loads as a plain URI; otherwise the key
        // string's bytes are passed to the view along with the URL.
        if (jsonObject.get("key") != null) {
            data = jsonObject.getString("key");
        }
        if (data == null) {
            try {
                decryptImageView.setImageURI(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            decryptImageView.setImageURI(url, data.getBytes());
        }
    }

    public static int getHeight(Object encryption) {
        JSONObject jsonObject = (JSONObject) encryption;
        int height = -1;
        if (jsonObject.get("height") != null) {
            height = jsonObject.getInteger("height");
        }
        // Zero, negative and absent heights all come back as -1.
        if (height > 0) {
            return height;
        }
        return -1;
    }

    public static String parseTime(int time) {
        // The argument is in seconds; multiplying by 1000L widens to long first, so 3,000,000 s
        // becomes 3,000,000,000 ms instead of overflowing int.
        long l = time * 1000L;
        // A fresh formatter per call means no formatter instance is shared between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(l);
    }


}
