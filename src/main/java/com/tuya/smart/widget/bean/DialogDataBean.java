/*
 * Holds only public fields with Java defaults. The strings, callback, button list and URI start
 * null, and the image resource id starts at 0.
 */
package com.tuya.smart.widget.bean;

import android.net.Uri;

import com.tuya.smart.widget.TYDialog;

import java.util.List;

/**
 * What a TYDialog shows: head image (resource or URI), title, content, buttons, theme and callback.
 */
public class DialogDataBean {
    public String tyThemeId;
    public String title;
    public String content;
    public TYDialog.Callback callback;
    public List<DialogBtnBean> operateTextList;
    public int imgResId;
    public Uri uri;
}
