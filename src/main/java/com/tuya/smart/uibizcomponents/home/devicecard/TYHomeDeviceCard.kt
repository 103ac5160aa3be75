/*
 * Renders a home-screen device card showing an image, name, room, sensor status, a switch icon, a
 * function arrow, a group marker and a divider, with layout tuned by an optional feature config.
 * The subviews are nullable fields tagged with `@SubComponent` keys, and every access to them is
 * null-safe. Public properties store their value and then push it to the views. The switch icon is
 * rebuilt from the Bluetooth-offline, switch-visible, on/off and listener properties together. The
 * status line and divider depend on the room name's visibility, so room updates always end by
 * refreshing the status.
 */
package com.tuya.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.TouchDelegate
import android.view.View

import androidx.core.content.ContextCompat

import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.util.AppUtil
import com.tuya.smart.uibizcomponents.TYUiBizThemeConfig
import com.tuya.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.tuya.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.tuya.smart.uibizcomponents.home.devicecard.api.ITYHomeDeviceCard
import com.tuya.smart.uibizcomponents.home.devicecard.constants.TYHomeDeviceCardSensorStatusType
import com.tuya.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean
import com.tuya.smart.uibizcomponents.iconfonts.setIconfont
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil
import com.tuya.smart.utils.TYColorUtils
import com.tuya.smart.widget.TYSimpleDraweeView
import com.tuya.smart.widget.TYTextView

class TYHomeDeviceCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), ITYHomeDeviceCard {

    /**
     * This name is the key `featureBean` passes to `UIConfigUtil` when it looks up this card's
     * config.
     */
    override fun getComponentName(): String {
        return "homeDeviceCard"
    }

    /**
     * Resolved once, on first use. When it is null, `onPreDraw` applies no minimum width, and the
     * switch colors are read from a null key.
     */
    val featureBean: HomeDeviceCardFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean<HomeDeviceCardFeatureBean>(getComponentName(),
            HomeDeviceCardFeatureBean::class.java)
    }

    /**
     * Cached iconfont style, read by `updateSwitchIcon` and `showDividerView`; `init` reads the
     * same value straight from `featureBean`.
     */
    private val featureIconfontStyle: String? by lazy {
        featureBean?.iconfontStyle
    }

    @SubComponent(key = "A")
    internal var deviceImageView: TYSimpleDraweeView? = null

    @SubComponent(key = "C")
    internal var deviceNameView: TYTextView? = null

    @SubComponent(key = "E")
    internal var roomNameView: TYTextView? = null

    @SubComponent(key = "F")
    internal var statusView: TYTextView? = null

    @SubComponent(key = "B")
    internal var switchView: TYTextView? = null

    @SubComponent(key = "G")
    internal var functionArrowView: TYTextView? = null

    @SubComponent(key = "D")
    internal var groupIconView: TYTextView? = null

    @SubComponent(key = "H")
    internal var dividerView: TYTextView? = null

    /**
     * Optional icons start hidden. Each gets its iconfont here so that later code only has to
     * toggle visibility.
     */
    init {
        TYUiBizThemeConfig.themeBind(this)

        val featureType: String? = featureBean?.iconfontStyle
        // Stays hidden until `showSwitchButton` or `isBleOffline` makes `updateSwitchIcon` show
        // it.
        switchView?.visibility = GONE

        functionArrowView?.let {
            it.setIconfont(featureType, "home_card_down_s_IC1_N6")
            it.visibility = GONE
        }
        groupIconView?.let {
            val lp = it.layoutParams
            // Squares the icon to its fixed height, so a 16px height gives a 16px width.
            // `MATCH_PARENT` and `WRAP_CONTENT` are negative, so those heights are left unchanged.
            if (lp.height > 0) {
                lp.width = lp.height
            }
            it.layoutParams = lp
        }
        groupIconView?.let {
            it.setIconfont(featureType, "home_card_group_IC1_N6")
            it.visibility = GONE
        }
        dividerView?.let {
            val lp = it.layoutParams
            if (lp.height > 0) {
                lp.width = lp.height
            }
            it.layoutParams = lp
        }
        dividerView?.let {
            it.setIconfont(featureType, "home_card_line_IC1_N6")
            it.visibility = GONE
        }

        statusView?.gravity = Gravity.CENTER_VERTICAL

        // Lets `onPreDraw` enforce the configured minimum width before each frame.
        viewTreeObserver.addOnPreDrawListener(this)

        // 增加功能箭头icon的点击区域
        val extensionSize = TYThemeUtil.dp2px(context, 11f)
        // `post` defers the work until the parent has laid out, so `getHitRect` returns real
        // bounds. The tap area then grows by 11dp on every side. A parent holds only one touch
        // delegate, so this replaces any delegate already set on it.
        functionArrowView?.let {
            val parent = it.parent
            if (parent != null) {
                (parent as View).post {
                    val bound = Rect()
                    it.getHitRect(bound)
                    bound.left -= extensionSize
                    bound.top -= extensionSize
                    bound.right += extensionSize
                    bound.bottom += extensionSize
                    parent.touchDelegate = TouchDelegate(bound, it)
                }
            }
        }
    }

    /**
     * On a pad, `padMinWidth` is used and falls back to `minWidth` when absent; elsewhere
     * `minWidth` is used. With a minimum of 160dp and a smaller measured width, the layout width
     * is set to 160dp in pixels. The width is never shrunk, and a missing minimum becomes 0, which
     * changes nothing.
     */
    override fun onPreDraw(): Boolean {
        featureBean?.let {
            val minWidthSize = if (AppUtil.isPad()) {
                it.padMinWidth ?: it.minWidth
            } else {
                it.minWidth
            }
            val minWidth = TYThemeUtil.dp2px(context, minWidthSize ?: 0)
            if (minWidth > measuredWidth) {
                val lp = layoutParams
                lp.width = minWidth
                layoutParams = lp
            }
        }
        return super.onPreDraw()
    }

    /**
     * The backing field is stored first, so the getter returns the last value even when the
     * subview is absent.
     */
    override var deviceName: CharSequence? = ""
        set(value) {
            field = value
            deviceNameView?.text = value
        }

    override var deviceIconResId: Int = 0
        set(value) {
            field = value
            deviceImageView?.setActualImageResource(value)
        }

    override var deviceIconUri: String? = null
        set(value) {
            field = value
            deviceImageView?.setImageURI(value)
        }

    /**
     * A resource id that can't be resolved throws and becomes null, which clears both the
     * placeholder and the failure image.
     */
    override var placeholder: Int = 0
        set(value) {
            field = value
            val placeDrawable: Drawable? =
                try {
                    ContextCompat.getDrawable(context, value)
                } catch (e: Exception) {
                    null
                }
            deviceImageView?.hierarchy?.setPlaceholderImage(placeDrawable)
            deviceImageView?.hierarchy?.setFailureImage(placeDrawable)
        }

    override var roomName: CharSequence? = ""
        set(value) {
            field = value
            updateRoomName()
        }

    /**
     * Both this and `roomName` go through `updateRoomName`, which also refreshes the status line.
     */
    override var isShowRoomName: Boolean = true
        set(value) {
            field = value
            updateRoomName()
        }

    override var sensorStatusInfo: CharSequence? = ""
        set(value) {
            field = value
            updateSensorStatus()
        }

    /**
     * `WARNING` and `OFFLINE` share one color. Assigning `sensorStatusColor` triggers its setter,
     * which repaints the status.
     */
    override var sensorStatusType: TYHomeDeviceCardSensorStatusType = TYHomeDeviceCardSensorStatusType.NORMAL
        set(value) {
            field = value
            sensorStatusColor = when (value) {
                TYHomeDeviceCardSensorStatusType.ALERT -> TyTheme.m2
                TYHomeDeviceCardSensorStatusType.WARNING -> Color.parseColor("#FFA000")
                TYHomeDeviceCardSensorStatusType.OFFLINE -> Color.parseColor("#FFA000")
                else -> TyTheme.B3().n3
            }
        }

    override var showSwitchButton: Boolean = false
        set(value) {
            field = value
            updateSwitchIcon()
        }

    override var isSwitchOn: Boolean = false
        set(value) {
            field = value
            updateSwitchIcon()
        }

    override var onSwitchClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            updateSwitchIcon()
        }

    override var showFunctionArrow: Boolean = false
        set(value) {
            field = value
            functionArrowView?.visibility = if (field) VISIBLE else GONE
        }

    override var onFunctionArrowClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            functionArrowView?.setOnClickListener(field)
        }

    override var isGroup: Boolean = false
        set(value) {
            field = value
            groupIconView?.visibility = if (field) VISIBLE else GONE
        }

    /**
     * Bluetooth-offline takes priority in both refreshes: it forces the Bluetooth icon and hides
     * the status text.
     */
    override var isBleOffline: Boolean = false
        set(value) {
            field = value
            updateSwitchIcon()
            updateSensorStatus()
        }

    /**
     * The Bluetooth-offline state is checked first and returns early, with clicks detached so taps
     * do nothing. When `isBleOffline` turns false, the stored `onSwitchClickListener` is
     * reattached on the next refresh.
     */
    private fun updateSwitchIcon() {
        val featureType: String? = featureIconfontStyle
        if (isBleOffline) {
            switchView?.setIconfont(featureType, "home_card_bluetooth_IC5_N6")
            switchView?.setTextColor(TYColorUtils.getColor(featureBean?.bleOfflineColor))
            switchView?.setOnClickListener(null)
            switchView?.visibility = VISIBLE
            return
        }

        if (showSwitchButton) {
            if (isSwitchOn) {
                switchView?.setIconfont(featureType, "home_card_switch_on_IC5_M3")
                switchView?.setTextColor(TYColorUtils.getColor(featureBean?.switchOpenColor))
            } else {
                switchView?.setIconfont(featureType, "home_card_switch_off_IC5_N6")
                switchView?.setTextColor(TYColorUtils.getColor(featureBean?.switchCloseColor))
            }
            switchView?.setOnClickListener(onSwitchClickListener)
            switchView?.visibility = VISIBLE
        } else {
            switchView?.visibility = GONE
        }
    }

    /**
     * Room visibility must be set before `updateSensorStatus` runs, because the divider reads it.
     */
    private fun updateRoomName() {
        roomNameView?.text = roomName
        if (isShowRoomName && !roomName.isNullOrEmpty()) {
            roomNameView?.visibility = VISIBLE
        } else {
            roomNameView?.visibility = GONE
        }
        updateSensorStatus()
    }

    /**
     * Status text shows only when it is non-empty and the device is not Bluetooth-offline. With
     * room "Kitchen" and status "Open", the divider is shown; with an empty room, it is hidden.
     */
    private fun updateSensorStatus() {
        val info = sensorStatusInfo
        val isNoEmpty: Boolean = !info.isNullOrEmpty() && !isBleOffline
        if (isNoEmpty) {
            // 分隔线只在房间名可见时显示
            dividerView?.visibility = if (roomNameView?.visibility == VISIBLE) VISIBLE else GONE
            statusView?.setTextColor(sensorStatusColor)
            statusView?.text = sensorStatusInfo
            statusView?.typeface = sensorStatusTypeface
        } else {
            dividerView?.visibility = GONE
            statusView?.text = ""
        }
    }

    /**
     * Hides the divider by clearing its iconfont text rather than changing its visibility.
     */
    private fun showDividerView(show: Boolean) {
        if (show) {
            dividerView?.setIconfont(featureIconfontStyle, "home_card_line_IC1_N6")
        } else {
            dividerView?.text = ""
        }
    }

    /**
     * Only the `sensorStatusType` setter changes this. The initial value equals the `NORMAL`
     * color.
     */
    var sensorStatusColor: Int = TyTheme.B3().n3
        private set(value) {
            field = value
            updateSensorStatus()
        }

    /**
     * The typeface is applied only on refreshes where status text is shown.
     */
    override var sensorStatusTypeface: Typeface? = Typeface.DEFAULT
        set(value) {
            field = value
            updateSensorStatus()
        }
}
