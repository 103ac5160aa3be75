/*
 * Extends TextBean with the data the head row draws. The three strings are nullable and null until
 * set.
 */
package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

/**
 * The me page's head row: the user's avatar, nickname and account name; a temporary user's avatar
 * carries a red badge.
 */
class HeadTextBean : TextBean() {
    var headUrl: String? = null
    var nickName: String? = null
    var userName: String? = null
    /**
     * False by default, so the account counts as a regular one until this is set.
     */
    var isTemporary: Boolean = false
}
