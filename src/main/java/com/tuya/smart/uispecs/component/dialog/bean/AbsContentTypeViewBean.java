/*
 * The base of every dialog page bean. It holds the page index, which ContentViewpagerManager sets,
 * and the value the user chose on that page, which stays null until a choice is made.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A dialog content page: its page position and the value chosen on it (null while unchanged).
 */
public abstract class AbsContentTypeViewBean {
    private int position;
    /**
     * Typed as Object because each page kind stores its own value, such as the checked index on a
     * single-choice page.
     */
    private Object currentObject;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
