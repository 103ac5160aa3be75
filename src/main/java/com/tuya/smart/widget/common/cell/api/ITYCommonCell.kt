/*
 * Declares the contract for a configurable list cell that also carries the round-corner behaviour
 * of ITYCommonRoundCorner. A cell is made of an optional icon, a title and caption, a background
 * colour, a main function button, an arrow, and a trailing info area. The info area's kind is
 * chosen by infoType from the five INFO_TYPE constants, and each kind has its own group of
 * properties below. Function buttons can be given as a resource, a drawable, a URI or a whole
 * view, the same inputs that CellFunctionButtonWrapper's setters take.
 */
package com.tuya.smart.widget.common.cell.api

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout

import com.tuya.smart.uicommoncomponents.api.ITYCommonRoundCorner

import kotlin.annotation.AnnotationRetention

interface ITYCommonCell : ITYCommonRoundCorner {

    /**
     * Marks Int values meant to be one of the INFO_TYPE constants. It has source retention and no
     * value list, so nothing checks the values at compile time or runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class InfoType

    // ---- icon ----
    var showIcon: Boolean
    var iconWidth: Int
    var iconHeight: Int
    fun setIconSize(width: Int, height: Int)
    fun setIcon(iconResId: Int)
    fun setIcon(drawable: Drawable?)
    fun setIcon(uri: String?)
    fun getIconDrawable(): Drawable?

    // ---- text ----
    var title: CharSequence?
    var caption: CharSequence?

    // ---- cell background ----
    fun setCellBackgroundColor(color: Int)
    /**
     * The ColorStateList overload lets the background change with view state, such as pressed or
     * disabled.
     */
    fun setCellBackgroundColor(colors: ColorStateList)

    // ---- main function button ----
    var showMainFunctionButton: Boolean
    var onMainFunctionButtonClickListener: View.OnClickListener?
    fun setMainFunctionButton(view: View?)
    /**
     * The layout params are FrameLayout ones, so the button view is expected to sit inside a
     * FrameLayout host.
     */
    fun setMainFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?)
    fun setMainFunctionButtonImage(iconResId: Int)
    fun setMainFunctionButtonImage(drawable: Drawable?)
    fun setMainFunctionButtonImage(uri: String?)
    fun getMainFunctionButtonView(): View?
    fun getMainFunctionButtonImageDrawable(): Drawable?

    // ---- arrow ----
    var showArrow: Boolean
    fun setArrowImage(iconResId: Int)
    /**
     * The tint is nullable here but required in the drawable overload that takes a tint.
     */
    fun setArrowImage(iconResId: Int, tintColor: Int?)
    fun setArrowImage(drawable: Drawable?)
    fun setArrowImage(drawable: Drawable?, tintColor: Int)
    fun getArrowImageDrawable(): Drawable?

    // ---- info type ----
    @InfoType
    var infoType: Int

    // ---- INFO_TYPE_TEXT ----
    var infoText: CharSequence?
    fun setInfoTextSize(unit: Int, size: Float)
    /**
     * This form gives no unit; the two-argument form takes a TypedValue unit such as
     * COMPLEX_UNIT_SP, as TextView.setTextSize does.
     */
    fun setInfoTextSize(size: Float)
    fun setInfoTextColor(color: Int)
    fun setInfoTextColor(colors: ColorStateList?)

    // ---- INFO_TYPE_SWITCH_BUTTON ----
    var infoSwitchChecked: Boolean
    /**
     * Typed as a CompoundButton listener, so it receives the button and its new checked state.
     */
    var onInfoSwitchCheckedChangeListener: CompoundButton.OnCheckedChangeListener?

    // ---- INFO_TYPE_COMMON_BUTTON ----
    var infoCommonButtonText: CharSequence?
    var onInfoCommonButtonClickListener: View.OnClickListener?

    // ---- INFO_TYPE_FUNCTION_BUTTON ----
    var onInfoFunctionButtonClickListener: View.OnClickListener?
    fun setInfoFunctionButtonImage(iconResId: Int)
    fun setInfoFunctionButtonImage(drawable: Drawable?)
    fun setInfoFunctionButtonImage(uri: String?)
    fun setInfoFunctionButton(view: View?)
    fun setInfoFunctionButton(view: View?, layoutParams: FrameLayout.LayoutParams?)
    fun getInfoFunctionButtonView(): View?
    fun getInfoFunctionButtonImageDrawable(): Drawable?

    // ---- INFO_TYPE_CUSTOM_VIEW ----
    fun setInfoCustomView(view: View?)
    fun getInfoCustomView(): View?
    fun setInfoCustomView(view: View?, layoutParams: FrameLayout.LayoutParams?)

    /**
     * Values for infoType, numbered 0 to 4 in the same order as the info sections declared above.
     */
    companion object {
        const val INFO_TYPE_TEXT: Int = 0
        const val INFO_TYPE_SWITCH_BUTTON: Int = 1
        const val INFO_TYPE_COMMON_BUTTON: Int = 2
        const val INFO_TYPE_FUNCTION_BUTTON: Int = 3
        const val INFO_TYPE_CUSTOM_VIEW: Int = 4
    }
}
