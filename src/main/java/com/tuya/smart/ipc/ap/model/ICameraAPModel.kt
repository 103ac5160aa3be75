/*
 * checkAPModel asks for the state and enableAPModel sends an APBean; aPModel and
 * isSupportApSyncTime may be null.
 */
package com.tuya.smart.ipc.ap.model

import com.tuya.smart.ipc.ap.bean.APBean

/** The camera's AP mode, asked and switched over its DPs. */
interface ICameraAPModel {
    val isConnect: Boolean
    val isInitCamera: Boolean
    val aPModel: APBean?
    val isSupportApSyncTime: Boolean?
    fun checkAPModel()
    fun enableAPModel(apBean: APBean)
    fun onDestroy()
}
