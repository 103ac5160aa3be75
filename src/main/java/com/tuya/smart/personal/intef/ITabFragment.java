/*
 * Declares two no-argument callbacks, onEnter and onLeave, for tab fragments to implement.
 */
package com.tuya.smart.personal.intef;

public interface ITabFragment {

    void onEnter();

    void onLeave();

}
