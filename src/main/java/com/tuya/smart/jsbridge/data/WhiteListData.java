/*
 * The fields are public and start null; nothing here checks or matches the patterns.
 */
package com.tuya.smart.jsbridge.data;

import java.util.List;

/**
 * The cloud's URL rules for the web container: the patterns of pages it may open (include), those
 * it leaves out of the include (exclude) and those it never opens (banned).
 */
public class WhiteListData {
    public List<String> include;
    public List<String> exclude;
    public List<String> banned;
}
