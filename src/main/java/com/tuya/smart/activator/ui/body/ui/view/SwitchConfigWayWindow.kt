/*
 * Shows a dropdown popup listing config modes, with one row marked selected, and dims the activity
 * while it is open. Construction wraps each mode in a ConfigModeWrap, flags the default index and
 * binds the RecyclerView to ChangeConfigWayAdapter, which reads the same wrapper list. Row clicks
 * go to the inner listener. It updates selectedIndex and calls the external listener only when the
 * index changes, then dismisses the popup. The context must be an Activity for show to work.
 */
package com.tuya.smart.activator.ui.body.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.adapter.ChangeConfigWayAdapter
import com.tuya.smart.activator.ui.kit.extension.dp2px
import com.tuya.smart.activator.ui.kit.utils.applyDim
import com.tuya.smart.activator.ui.kit.viewutil.DividerItemDecoration
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.util.DrawableUtils

class SwitchConfigWayWindow @JvmOverloads constructor(
    val context: Context,
    configModes: List<ConfigMode>,
    defaultIndex: Int = 0
) {

    private val mRootView =
        View.inflate(context, R.layout.activator_wifi_change_config_way_popup_window, null)
    private val mConfigModes = arrayListOf<ConfigModeWrap>()
    private val mAdapter = ChangeConfigWayAdapter(mConfigModes)

    private var mListener: ((Int) -> Unit)? = null
    private var mPopupWindow: PopupWindow? = null

    /**
     * The setter is not run for the initial value. It clears the flag at the old index before
     * setting the new one, and an index outside the list throws.
     */
    var selectedIndex = defaultIndex
        set(value) {
            mConfigModes[field].isSelected = false
            mConfigModes[value].isSelected = true
            mAdapter.notifyDataSetChanged()
            field = value
        }

    init {
        mConfigModes.addAll(convertToWrapList(configModes))
        // An empty mode list or an out-of-range defaultIndex throws here.
        mConfigModes[selectedIndex].isSelected = true

        mRootView.findViewById<LinearLayout>(R.id.linearLayout).background =
            ContextCompat.getDrawable(
                context,
                R.drawable.config_wifi_change_config_way_popup_window_bg
            )?.run {
                DrawableUtils.tintDrawable(this, TyTheme.b3)
            }

        mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay)
            .layoutManager = LinearLayoutManager(context)

        mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay)
            .addItemDecoration(DividerItemDecoration(DividerItemDecoration.VERTICAL))

        mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay)
            .adapter = mAdapter

        mAdapter.setOnClickListener(ConfigWayClickListener())
    }

    fun show(anchor: View) {
        // Measuring with zero specs (UNSPECIFIED) gives the content's natural size, so the popup
        // matches the list; its height is the list height plus 11dp.
        mRootView.measure(0, 0)
        val width = mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredWidth
        val height =
            mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredHeight + 11.dp2px(
                context
            )
        (mRootView.parent as? ViewGroup)?.removeView(mRootView)
        val popupWindow = PopupWindow(width, height).apply {
            contentView = mRootView
            isFocusable = true
            isOutsideTouchable = true
        }
        // Throws ClassCastException when the context is not an Activity.
        val rootView = ((context as Activity).window.decorView.rootView as ViewGroup).apply {
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With the anchor 100px wide, the popup 300px wide and 25dp equal to 75px, x is -325.
            // The popup's right edge then lies 25px left of the anchor's left edge before any
            // clamping. y is 25dp below the anchor.
            popupWindow.showAsDropDown(
                anchor,
                -(anchor.width + width - 25.dp2px(context)),
                25.dp2px(
                    context
                )
            )
            // Removes the dim overlay once the popup is closed
            popupWindow.setOnDismissListener { overlay.clear() }
            // The dim covers the whole decor view, and the dismiss listener above clears it.
            applyDim(0.5f)
        }
        // Kept so a row click can dismiss it. Each show builds a new window.
        mPopupWindow = popupWindow
    }

    fun setOnClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    /**
     * Every wrapper starts unselected, and init then flags the default.
     */
    private fun convertToWrapList(configModes: List<ConfigMode>) =
        mutableListOf<ConfigModeWrap>().apply {
            configModes.forEach {
                add(ConfigModeWrap(it, false))
            }
        }

    private inner class ConfigWayClickListener : (Int) -> Unit {
        override fun invoke(index: Int) {
            if (index != selectedIndex) {
                selectedIndex = index
                mListener?.invoke(index)
            }
            // Runs even when the already selected row is tapped.
            mPopupWindow?.dismiss()
        }
    }

    data class ConfigMode(val title: String, val desc: String, val linkMode: Int)
    /**
     * isSelected is mutable because the selectedIndex setter toggles it in place for the adapter
     * to render.
     */
    data class ConfigModeWrap(val model: ConfigMode, var isSelected: Boolean)
}
