/*
 * Declares the call that starts fetching the avatar list.
 */
package com.tuya.smart.personal.base.model

interface IPersonalIconViewModel {
    fun getAvatarList()
}
