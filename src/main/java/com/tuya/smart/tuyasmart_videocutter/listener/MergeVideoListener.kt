/*
 * Reports to the caller how a merge of videos ended.
 */
package com.tuya.smart.tuyasmart_videocutter.listener

/** The end of a merge of videos: success, or failure with its code. */
interface MergeVideoListener {
    fun success()

    fun failure(code: Int)
}
