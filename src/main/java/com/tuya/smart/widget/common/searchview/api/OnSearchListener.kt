/*
 * A callback that receives the search box content as a String.
 */
package com.tuya.smart.widget.common.searchview.api

interface OnSearchListener {
    fun onSearch(content: String)
}
