/*
 * Each of the two factories sets exactly one flag, so a bean made through them is never both
 * kinds. The no-argument constructor gives a bean with neither flag, which draws as neither line.
 */
package com.syteno.stencil.bean;

/**
 * The divider drawn under a menu row: a full-width middle line between groups, or a thin inset
 * line between rows of one group. No border at all is a null BorderBean.
 */
public class BorderBean {

    private boolean middle;
    private boolean thinMiddle;

    public static BorderBean middle() {
        BorderBean bean = new BorderBean();
        bean.middle = true;
        return bean;
    }

    public static BorderBean thinMiddle() {
        BorderBean bean = new BorderBean();
        bean.thinMiddle = true;
        return bean;
    }

    public boolean isMiddle() {
        return middle;
    }

    public boolean isThinMiddle() {
        return thinMiddle;
    }
}
