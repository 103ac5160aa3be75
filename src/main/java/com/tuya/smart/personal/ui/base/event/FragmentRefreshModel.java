package com.tuya.smart.personal.ui.base.event;

/**
 * The me page is to be drawn again.
 */
public class FragmentRefreshModel {
}
