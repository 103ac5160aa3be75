/*
 * Holds a stored update. filePath stays null until its package is downloaded.
 */
package com.tuya.smart.upgrade.sqlite.model;

/**
 * A known app update: its offer and, once downloaded, the package's local path.
 */
public class UpdateDO {
    public String version;
    public String title;
    public String message;
    public String url;
    public int upgradeLevel;
    public String filePath;
}
