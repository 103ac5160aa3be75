/*
 * Default callbacks for the playback dialogs; each returns true, so a subclass overrides only the
 * events it handles.
 */
package com.tuya.smart.camera.newpanel.playback.action;

public class DialogActionListener {

    public boolean onConfirm(Object data){
        return true;
    }

    public boolean onCancel(Object data){
        return true;
    }

    public boolean onDismiss(Object data){
        return true;
    }

}
