/*
 * Extends TextBean with one nullable headUrl for the avatar image, which is null until set.
 */
package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

/**
 * The personal info page's avatar row: its title and the user's avatar.
 */
class PersonalHeadTextBean : TextBean() {
    var headUrl: String? = null
}
