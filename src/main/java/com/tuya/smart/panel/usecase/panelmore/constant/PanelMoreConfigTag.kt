/*
 * Holds mutable string tags and float type numbers as companion properties, shared by any caller
 * of the class. The tags are plain string keys. The type numbers form a rising float sequence in
 * which most values are built from earlier ones, so the initializers run top to bottom and editing
 * one shifts every value after it. Reassigning a property at run time does not recompute the
 * values already derived from it.
 */
package com.tuya.smart.panel.usecase.panelmore.constant

class PanelMoreConfigTag {

    companion object {
        /**
         * Each tag value is a distinct string.
         */
        var TAG_HEADER = "header"
        var TAG_CUSTOM_HEADER = "custom_header"
        var TAG_DEV_INFO = "device_info"
        var TAG_MODIFY_GROUP_DEV = "group_edit_devices"
        var TAG_SUB_DEVICE_MIGRATE = "sub_device_migrate"
        var TAG_DEVICE_EVALUATION = "device_evaluation"
        var TAG_DEVICE_NET_INFO = "device_net_info"
        var TAG_SCENE_AUTO = "scene_and_automation"
        var TAG_CELLULAR_MANAGE = "cellular_management"
        var TAG_THIRD_CONTROL = "third-party_control"
        var TAG_OFFLINE_REMIND = "off_line_warn"
        var TAG_DEV_FROM = "device_from"
        var TAG_MULTI_CONTROL = "bind_multi_control_link"
        var TAG_SYNC_CONTROL = "sync_control"
        var TAG_SHARE = "panel_share_group_or_device"
        var TAG_GROUP_CREATE = "group_create"

        //关联设备 link_device
        var TAG_DEV_LINK = "link_device"
        var TAG_NETWORK_CHECK = "check_device_network"
        var TAG_ACCESSORIES_MANAGER = "accessories_manager"
        var TAG_LOCATION_ACCESS = "location_access_authorization"
        var TAG_FEEDBACK = "help_and_feedback"
        var TAG_ADD_TO_DESKTOP = "add_icon_to_home_screen"
        var TAG_OTA = "check_firmware_update"

//        小节 section
        var TAG_THIRD_CONTROL_SECTION = "section"
        var TAG_OFFLINE_REMIND_SECTION = "section_off_line_warn"
        var TAG_OTHER_SECTION = "section_other"

        //解除绑定
        var TAG_REMOVE = "footer"
        var TAG_EMPTY = "empty"
        var TAG_H5 = "got_h5"
        var TAG_SHOW_CONTROL = "show_infrared_gateway_sub_device"

        //云端激活
        var TAG_CONNECT_CLOUD_ACTIVATION = "connect_cloud_activation"
        var TAG_RECOMMEND_PRODUCTS = "recommend_products"


        /**
         * Values up to 21 are set directly, with gaps left between them.
         */
        var TYPE_DEVICE_IMG = 1.0f
        var TYPE_DEVICE_RENAME = 6.0f
        var TYPE_DEVICE_POSITION = 9.0f
        var TYPE_DEVICE_INFO = 15.0f
        var TYPE_DEVICE_NET_INFO = 16.0f
        var TYPE_CONNECT_CLOUD_ACTIVATION = 17.0f
        var TYPE_GROUP_MANAGE_DEVICE = 18.0f
        var TYPE_CELLULAR_MANAGE = 20.0f
        var TYPE_DEVICE_SCENE_AUTO = 21.0f
        var TYPE_DEVICE_EVALUATION = TYPE_DEVICE_SCENE_AUTO + 1
        /**
         * The group scene type shares the value 21 with the device scene type, so the two cannot
         * be told apart by number.
         */
        var TYPE_GROUP_SCENE_AUTO = TYPE_DEVICE_SCENE_AUTO
        /**
         * Section numbers end in .9. Here 21 + 2 + 0.9 gives 23.9, and the next line adds 0.1 and
         * truncates with toInt to get 24.0 for its row. Likewise 24 + 2.9 gives 26.9, and that row
         * becomes 27.0.
         */
        var TYPE_DEVICE_THIRD_CONTROL_SECTION: Float = (TYPE_DEVICE_SCENE_AUTO + 2) + 0.9f
        var TYPE_DEVICE_THIRD_CONTROL: Float = (TYPE_DEVICE_THIRD_CONTROL_SECTION + 0.1f).toInt() + 0.0f
        var TYPE_DEVICE_OFFLINE_REMIND_SECTION: Float = (TYPE_DEVICE_THIRD_CONTROL + 2.9f)
        var TYPE_DEVICE_OFFLINE_REMIND: Float = (TYPE_DEVICE_OFFLINE_REMIND_SECTION + 0.1f).toInt() + 0.0f
        var TYPE_DEVICE_RECOMMEND_GOODS: Float = (TYPE_DEVICE_OFFLINE_REMIND + 1)
        /**
         * toFloat() + 0F keeps the type Float and leaves the value unchanged, so 28 + 2 gives 30.
         */
        var TYPE_SUBTITLE_OTHER: Float = (TYPE_DEVICE_RECOMMEND_GOODS + 2).toFloat() + 0F
        /**
         * From here, steps of 1 to 3 give 32, 33, 36, 39, 42, 45, 48, 50, 51, 54, 55, 57 and 59.
         */
        var TYPE_SHARE_DEVICE_FROM = (TYPE_SUBTITLE_OTHER + 2).toFloat() + 0F
        var TYPE_DEVICE_SYNC_CONTROL = (TYPE_SHARE_DEVICE_FROM + 1)
        var TYPE_GROUP_SHARE = TYPE_DEVICE_SYNC_CONTROL + 3
        var TYPE_DEVICE_MULTI_CONTROL = (TYPE_GROUP_SHARE + 3).toFloat() + 0F
        var TYPE_DEVICE_SHARE = TYPE_DEVICE_MULTI_CONTROL + 3
        var TYPE_DEVICE_CREATE_GROUP = TYPE_DEVICE_SHARE + 3
        var TYPE_DEVICE_LINK = (TYPE_DEVICE_CREATE_GROUP + 3).toFloat() + 0F
        var TYPE_LOCATION_ACCESS = (TYPE_DEVICE_LINK + 2)
        var TYPE_FEEDBACK = (TYPE_LOCATION_ACCESS + 1)
        var TYPE_ADD_TO_DESKTOP = TYPE_FEEDBACK + 3
        var TYPE_SHOW_CONTROL = TYPE_ADD_TO_DESKTOP + 1
        var TYPE_DEVICE_NETWORK_CHECK = (TYPE_SHOW_CONTROL + 2)
        var TYPE_DEVICE_ACCESSORIES_CHECK = TYPE_DEVICE_NETWORK_CHECK + 2
        /**
         * Explicit float steps give 60 and 61, then 63 for the empty type and 66 for the remove
         * type, which is the largest value.
         */
        var TYPE_DEVICE_OTA = TYPE_DEVICE_ACCESSORIES_CHECK + 1f
        var TYPE_GATEWAY_MIGRATION = TYPE_DEVICE_OTA + 1f
        var TYPE_EMPTY = TYPE_GATEWAY_MIGRATION + 2f
        var TYPE_REMOVE = TYPE_EMPTY + 3f
    }
}
