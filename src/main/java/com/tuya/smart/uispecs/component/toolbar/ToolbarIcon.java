/*
 * Names the icons a toolbar can show; each constant holds the drawable resource id that callers
 * get through getResId.
 */
package com.tuya.smart.uispecs.component.toolbar;

import com.tuya.smart.uispecs.R;

public enum ToolbarIcon {
    ADD(R.drawable.uispecs_menu_add),
    VOICE(R.drawable.uispecs_menu_voice),
    SCAN(R.drawable.uispecs_menu_scan),
    SETTING(R.drawable.uispecs_menu_setting),
    BACK(R.drawable.uispecs_menu_back),
    BACK_WHITE(R.drawable.uispecs_menu_back_white),
    CLOSE(R.drawable.uispecs_menu_close),
    EDIT(R.drawable.uispecs_menu_edit),
    ADD_PRIMARY_COLOR(R.drawable.uispecs_svg_add_26),
    IPC(R.drawable.uispecs_menu_ipc),
    SECURITY(R.drawable.uispecs_menu_security),
    ENERGY(R.drawable.uispecs_menu_energy),
    ELECTION_GATEWAY(R.drawable.uispecs_icon_election_gateway),
    ;

    /**
     * Enum constants are process-wide singletons and this field is mutable, so setResId changes
     * the icon for every user of that constant.
     */
    private int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
