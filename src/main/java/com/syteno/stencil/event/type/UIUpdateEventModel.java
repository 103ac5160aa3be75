/*
 * Immutable holder of one int type number, given at construction and read back through getTpye.
 */
package com.syteno.stencil.event.type;

/**
 * Asks the screens showing data of one type to reload it.
 */
public class UIUpdateEventModel {

    private final int tpye;

    public UIUpdateEventModel(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
