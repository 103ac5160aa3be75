/*
 * Builds the table that maps reading order to grid slot for one page of cameras.
 */
package com.tuya.smart.ipc.camera.multipanel.utils

/**
 * Grid slots of a page of the multi-camera grid, which is laid out column after column (a
 * horizontal grid of `row` rows): the camera at reading order j (row by row) goes to slot
 * `(j % column) * row + j / column`, so the cameras read left to right, then top to bottom.
 */
object CameraMultiUtil {
    /**
     * Example: row 2, column 2 gives [0, 2, 1, 3]. If row or column is 0, the array is empty.
     */
    @JvmStatic
    fun list(row: Int, column: Int): IntArray = IntArray(row * column) { j -> (j % column) * row + j / column }
}
