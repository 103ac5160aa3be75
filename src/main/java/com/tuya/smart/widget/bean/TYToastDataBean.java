/*
 * Has only public fields, which stay null and 0 until a caller sets them.
 */
package com.tuya.smart.widget.bean;

/**
 * A loading toast: its tip, theme id and auto-dismiss time (seconds below 100, else ms).
 */
public class TYToastDataBean {
    public String tips;
    public String tyThemeID;
    public int dismissTime;
}
