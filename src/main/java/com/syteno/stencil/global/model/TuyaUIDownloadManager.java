/*
 * Turns a UI id and version into a cloud request for the package, then writes the returned
 * name-to-content map into the RN or H5 storage directory for that package. A process-wide
 * instance holds one Business and a copy-on-write listener list. Listeners may therefore be added
 * or removed, even from inside a callback, while a result is being delivered. Every result goes to
 * all listeners with the devId, gid and type the download started with. These three values are not
 * sent to the cloud; they only tell listeners which download finished.
 */
package com.syteno.stencil.global.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads a panel's UI package (RN or H5) from the cloud and unpacks it where TYRCTFileUtil and
 * WebViewUtils look for it. Each download is told to the listeners by the device id, group id and
 * type it was started with.
 */
public class TuyaUIDownloadManager {
    private static final String TAG = "TuyaUIDownloadManager";
    private static final String API_UI_PACKAGE = "tuya.m.ui.package.get";

    public interface OnUIDownloadListener {
        void onProgress(String devId, long groupId, int type, int percent);

        void onSuccess(String devId, long groupId, int type);

        void onFailure(String devId, long groupId, int type, String code, String msg);
    }

    private static final TuyaUIDownloadManager INSTANCE = new TuyaUIDownloadManager();

    private final List<OnUIDownloadListener> mListeners = new CopyOnWriteArrayList<>();
    private final Business mBusiness = new Business();

    public static TuyaUIDownloadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(OnUIDownloadListener listener) {
        // Adding the same (equal) listener twice is ignored, so it is told only once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnUIDownloadListener listener) {
        mListeners.remove(listener);
    }

    public void startDownloader(DeviceBean devBean, long gid, int type, String uiid, String version) {
        // Takes the UI type from the product's UI info, falling back to "RN" when the product or
        // its UI info is missing.
        String uiType = devBean.getProductBean() != null && devBean.getProductBean().getUiInfo() != null
                ? devBean.getProductBean().getUiInfo().getType() : "RN";
        startDownloader(devBean.getDevId(), gid, type, uiid, version, devBean.getAppRnVersion(), uiType, null);
    }

    public void startDownloader(int type, String uiid, String version, String appRnVersion, String uiType, String phase) {
        // Without a device, listeners get a null devId and a gid of -1.
        startDownloader(null, -1, type, uiid, version, appRnVersion, uiType, phase);
    }

    public void startDownloader(final String devId, final long gid, final int type, final String uiid, final String version,
                                final String appRnVersion, final String uiType, String phase) {
        // Any uiType other than exactly "H5", null included, is treated as RN.
        final boolean isRn = !"H5".equals(uiType);
        // RN packages go to a directory named from uiid, version and app RN version. H5 packages
        // go to one named "uiid_version", for example "abc_1.2" for uiid abc and version 1.2.
        final String dir = isRn ? TYRCTFileUtil.rnUIStoragePath(TYRCTFileUtil.generateRNFileDirName(uiid, version, appRnVersion))
                : WebViewUtils.h5UIStoragePath(uiid + "_" + version);
        ApiParams params = new ApiParams(API_UI_PACKAGE, "1.0");
        // The same "uiid_version" string names the package to the cloud.
        params.putPostData("ui", uiid + "_" + version);
        params.putPostData("type", isRn ? "RN" : "H5");
        params.putPostData("appRnVersion", appRnVersion);
        params.putPostData("phase", phase);
        mBusiness.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                for (OnUIDownloadListener listener : mListeners) {
                    listener.onFailure(devId, gid, type, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject files, String apiName) {
                try {
                    unpack(files, new File(dir));
                } catch (IOException e) {
                    L.e(TAG, "unpack " + dir + ": " + e);
                    // An unpack failure is reported like a cloud failure, with the response's code
                    // and message, and onSuccess is not called. Any files already written stay in
                    // place.
                    onFailure(bizResponse, files, apiName);
                    return;
                }
                for (OnUIDownloadListener listener : mListeners) {
                    // There is a single progress report, 100, given just before success; no
                    // partial percentages come from here.
                    listener.onProgress(devId, gid, type, 100);
                    listener.onSuccess(devId, gid, type);
                }
            }
        });
    }

    /**
     * The package's files, name to content; the bundle (or index page) is written last, so a
     * package counts as present only once it is whole.
     */
    private static void unpack(JSONObject files, File dir) throws IOException {
        // An empty or missing reply counts as a failed download rather than an empty package.
        if (files == null || files.isEmpty()) {
            throw new IOException("empty package");
        }
        // An existing directory is reused, and files of the same name are overwritten.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String last = null;
        for (Map.Entry<String, Object> file : files.entrySet()) {
            // The main bundle or index entry is held back by its key and written after every other
            // file.
            if (TYRCTFileUtil.MAIN_BUNDLE.equals(file.getKey()) || WebViewUtils.INDEX.equals(file.getKey())) {
                last = file.getKey();
            } else {
                // Keys may name subdirectories, for example "img/a.png", and write creates the
                // missing parent. Non-string values are written in their string form.
                write(new File(dir, file.getKey()), String.valueOf(file.getValue()));
            }
        }
        // If neither key is present, every file is written in map order with nothing held back.
        if (!TextUtils.isEmpty(last)) {
            write(new File(dir, last), files.getString(last));
        }
    }

    private static void write(File file, String content) throws IOException {
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If the parent cannot be made, opening the file
        // throws FileNotFoundException, an IOException, which fails the download.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Content is stored as UTF-8 and replaces any earlier file of that name.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
