/*
 * A bottom sheet dialog that always opens fully: each time it starts, a sheet left hidden or
 * collapsed is switched to expanded.
 */
package com.tuya.netdiagnosis.dialog

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class MyBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    override fun getBehavior(): BottomSheetBehavior<FrameLayout> {
        return super.getBehavior()
    }

    override fun onStart() {
        super.onStart()
        // Only the hidden and collapsed states are forced open; dragging or settling sheets are
        // left alone.
        if (behavior != null
            && (behavior.state == BottomSheetBehavior.STATE_HIDDEN || behavior.state == BottomSheetBehavior.STATE_COLLAPSED)
        ) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
