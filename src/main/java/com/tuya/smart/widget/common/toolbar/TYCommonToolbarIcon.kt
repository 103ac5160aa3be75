/*
 * Named drawable resources for toolbar icons, meant to be passed as resIds to toolbar actions.
 */
package com.tuya.smart.widget.common.toolbar

import androidx.annotation.DrawableRes

import com.tuya.smart.uicommoncomponents.R

/**
 * resId is a var, so assigning it changes the drawable that every later reader of that constant
 * sees, for the whole process.
 */
enum class TYCommonToolbarIcon(@DrawableRes var resId: Int) {
    ADD(R.drawable.ty_common_ic_smart_topbar_add_ic4_n1),

    VOICE(R.drawable.ty_common_ic_home_topbar_voice_ic3_n2),

    SCAN(R.drawable.ty_common_ic_navbar_scanning_ic3_n1),

    SETTING(R.drawable.ty_common_ic_popover_management_ic3_n1),

    BACK(R.drawable.ty_common_ic_navbar_arrow_left_ic3_n1),

    BACK_WHITE(R.drawable.ty_common_ic_navbar_arrow_left_ic3_b2),

    CLOSE(R.drawable.ty_common_ic_home_btn_delete_ic2_n6),

    EDIT(R.drawable.ty_common_ic_popover_device_ic3_n1),

    ADD_PRIMARY_COLOR(R.drawable.ty_common_ic_home_topbar_add_ic4_m1),

    IPC(R.drawable.ty_common_ic_home_topbar_ipc_ic3_n2),

    SECURITY(R.drawable.ty_common_ic_home_topbar_security_ic3_n2),

    ENERGY(R.drawable.ty_common_ic_home_topbar_energy_ic3_n2),

    ELECTION_GATEWAY(R.drawable.ty_common_ic_home_topbar_gateway_ic3_n2),

    DOWN(R.drawable.ty_common_ic_popup_arrow_down_ic3_n4)
}
