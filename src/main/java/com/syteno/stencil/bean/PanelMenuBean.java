/*
 * Two plain ints with no checks, both 0 until set. stringId is a resource id, not text, so it must
 * be resolved before display.
 */
package com.syteno.stencil.bean;

/**
 * One entry of a panel's pop-up menu: its id (the position the click handler reads) and the
 * string resource of its title.
 */
public class PanelMenuBean {
    private int id;
    private int stringId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }
}
