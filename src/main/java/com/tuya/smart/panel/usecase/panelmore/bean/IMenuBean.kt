/*
 * Mutable row model built by the settings menu and read by DataTransferUtil. That class picks the
 * list item from tag and menuTypeEnum, parses target as a numeric id, and uses subTitle to choose
 * a row that shows a value.
 */
package com.tuya.smart.panel.usecase.panelmore.bean

/**
 * One row of a device's or group's settings menu: its title and subtitle, whether a tap does
 * something ("1") and what (target, an action id), where it sorts (order), the config tag it
 * stands for and its extra data (a switch state, a URL, what a removal removes).
 */
class IMenuBean() {
    var title: String? = null
    var subTitle: String? = null
    var click: String? = null
    var target: String? = null
    /**
     * Because order is a float, a row can sit between two others, e.g. 1.5 falls between 1 and 2.
     */
    var order: Float = 0f
    var tag: String? = null
    var data: Any? = null
    /**
     * For the offline reminder row, DataTransferUtil shows the switch as on only when this is 1.
     */
    var switchMode: Int = 0
    var menuTypeEnum: MenuTypeEnum = MenuTypeEnum.NORMAL

    /** A row of plain text: a title and its value. */
    constructor(title: String?, subTitle: String?) : this() {
        this.title = title
        this.subTitle = subTitle
    }

    /**
     * The default on name helps only named-argument calls, since the parameters after it have
     * none. data may be left out and stays null.
     */
    constructor(name: String? = null, click: String?, target: String?, order: Float, tag: String?, data: Any? = null) : this() {
        this.title = name
        this.click = click
        this.target = target
        this.order = order
        this.tag = tag
        this.data = data
    }

    /**
     * Delegates to the six-argument constructor and then sets subTitle. A non-null subTitle makes
     * DataTransferUtil show the row with its value.
     */
    constructor(name: String?, subTitle: String?, click: String?, target: String?, order: Float, tag: String?, data: Any? = null) :
            this(name, click, target, order, tag, data) {
        this.subTitle = subTitle
    }

    /** How a row shows: a plain row, or a section's subheading. */
    enum class MenuTypeEnum {
        NORMAL, SUBHEADING
    }
}
