/*
 * A plain mutable holder. images() fills image, title and uniqueId; every other field keeps its
 * default until an upload step sets it.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean;

/**
 * One picture of an upload batch: where it is, what it became (the encrypted copy, its keys and
 * the file id the cloud or the device gave it) or why it failed.
 */
public class ImageOldBean {
    public String image;
    public String title;
    public String fileId;
    public String originPath;
    public String destPath;
    public String localKey;
    public String cloudKey;
    public long fileSize;
    public String error;
    public int errorCode;
    public int uniqueId;
}
