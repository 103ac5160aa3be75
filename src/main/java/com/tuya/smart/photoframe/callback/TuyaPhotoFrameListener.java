/*
 * Receives per-frame events. Subclasses must handle session status changes. The P2P response,
 * progress, file progress and file-finished callbacks default to writing a debug line through
 * ToolKit's logger, so overriding them is optional.
 */
package com.tuya.smart.photoframe.callback;

import com.tuya.smart.photoframe.toolkit.ToolKit;

public abstract class TuyaPhotoFrameListener {
    public static String TAG = "TuyaPhotoFrameListener";

    public abstract void onSessionStatusChanged(int oldStatus, int newStatus);

    public void onP2pResponse(int responseType, int state, String json){
        ToolKit.L().d(TAG,"onP2pResponse not realized!!");
    }

    public void onProgress(int clientId, int precent){
        ToolKit.L().d(TAG,"onProgress not realized!!");
    }

    public void onFileProgress(int clientId, int precent, String infoJson){
        ToolKit.L().d(TAG,"onFileProgress not realized!!");
    }

    public void onFileFinished(int clientId, String infoJson, int type, int code){
        ToolKit.L().d(TAG,"onFileFinished not realized!!");
    }

}
