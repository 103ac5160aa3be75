/*
 * Describes one toolbar action as either an icon given by a resource id or a text label, together
 * with its click listener and text weight. Each of the four constructors sets exactly one of resId
 * or text and leaves the other null. When no weight is passed, textType is set to Normal, so every
 * lateinit field is initialised once construction finishes.
 */
package com.tuya.smart.widget.common.toolbar.bean

import android.view.View

open class ToolbarBean {
    var resId: Int? = null
    lateinit var clickListener: View.OnClickListener
    lateinit var actionType: ToolbarActionType
    lateinit var textType: TextType
    var text: String? = null

    constructor(actionType: ToolbarActionType, resId: Int, clickListener: View.OnClickListener){
        this.actionType = ToolbarActionType.Icon
        // actionType is stored as given, whether resId or text was supplied.
        this.actionType = actionType
        this.resId = resId
        this.textType = TextType.Normal
        this.clickListener = clickListener
    }

    constructor(actionType: ToolbarActionType, resId: Int, textType: TextType, clickListener: View.OnClickListener){
        this.actionType = ToolbarActionType.Icon
        this.actionType = actionType
        this.resId = resId
        this.textType = textType
        this.clickListener = clickListener
    }

    constructor(actionType: ToolbarActionType, text: String, clickListener: View.OnClickListener){
        this.actionType = ToolbarActionType.Icon
        this.actionType = actionType
        this.text = text
        this.textType = TextType.Normal
        this.clickListener = clickListener
    }

    constructor(actionType: ToolbarActionType, text: String, textType: TextType, clickListener: View.OnClickListener){
        this.actionType = ToolbarActionType.Icon
        this.actionType = actionType
        this.text = text
        this.textType = textType
        this.clickListener = clickListener
    }
}
