/*
 * Shows a bottom-sheet dialog that lists scanned devices in a horizontal row and hands the whole
 * list to one connect action. Builder inflates the layout and stores its views on a new dialog. It
 * then sizes the window for pads or phones, attaches the adapter, optionally adds a first device
 * and wires the connect button. addDeviceBean can be called later to grow the shared list, which
 * refreshes the adapter and the count in the title. The connect button passes that same list to
 * GetConnectClickListener. The close icon reports the list's size to the event upload kit before
 * dismissing.
 */
package com.tuya.smart.activator.ui.body.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.adapter.ActivatorFindBlueAdapter
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit
import com.tuya.smart.activator.ui.kit.utils.getString
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.util.ColorUtil
import com.tuya.smart.utils.DensityUtil
import com.tuya.smart.widget.common.button.TYCommonButton
import com.syteno.stencil.utils.PadUtil

/**
 * Dialog listing the found Bluetooth devices
 */
class ActivatorFindBlueDialog(context: Activity) : Dialog(context) {
    private var tvTitle: TextView? = null
    private var rvList: RecyclerView? = null
    private var viewEnd: View? = null
    private var btnGetConnected: TYCommonButton? = null
    private var adapter: ActivatorFindBlueAdapter? = null

    interface GetConnectClickListener {
        /**
         * Receives the dialog and the dialog's own live list rather than a copy, so devices added
         * later are included.
         */
        fun onGetConnect(dialog: Dialog, list: List<TyActivatorScanDeviceBean>)
    }

    class Builder(val context: Activity) {
        private var switchClickListener: GetConnectClickListener? = null
        /**
         * Optional first device; without it the dialog opens with an empty list and the title
         * keeps its layout text until addDeviceBean runs.
         */
        private var deviceBean: TyActivatorScanDeviceBean? = null

        fun setDeviceBean(deviceBean: TyActivatorScanDeviceBean): Builder {
            this.deviceBean = deviceBean
            return this
        }

        fun setGetConnectClickListener(l: GetConnectClickListener?): Builder {
            this.switchClickListener = l;
            return this
        }

        fun createDialog(): ActivatorFindBlueDialog {
            val contentView = LayoutInflater.from(context).inflate(
                R.layout.activator_find_blue_dialog, null, false
            )
            val dialog = ActivatorFindBlueDialog(context)
            dialog.setContentView(contentView)
            dialog.tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
            dialog.rvList = contentView.findViewById<RecyclerView>(R.id.rv_blue_list)
            dialog.viewEnd = contentView.findViewById(R.id.view_end)
            dialog.btnGetConnected = contentView.findViewById(R.id.btn_get_connect)
            // Looked up through the dialog, which works only because setContentView has already
            // run above.
            val clRoot = dialog.findViewById<ConstraintLayout>(R.id.cl_root)
            val ivClose = contentView.findViewById<ImageView>(R.id.img_close)
            ivClose.setOnClickListener {
                // On close, uploads the number of listed devices together with the flag false.
                TyActivatorEventPointsUploadKit.getInstance()
                    .apHotSpotPageScanDeviceNumUpload(dialog.list.size, false)
                dialog.dismiss()
            }
            //对话框相关属性配置
            val window = dialog.window
            window?.let {
                val windowLP = it.attributes
                // On pads the width comes from PadUtil's popup size spec and the window sits 34 dp
                // up from the bottom edge; phones get the full width.
                if (PadUtil.isPad()) {
                    windowLP.width = PadUtil.getPadPopupSizeSpec(dialog.context)[0]
                    windowLP.y = DensityUtil.dip2px(dialog.context, 34f)
                    clRoot.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg)

                } else {
                    windowLP.width = ViewGroup.LayoutParams.MATCH_PARENT
                    clRoot.setBackgroundResource(R.drawable.popup_switch_activator_way_bg)
                }
                windowLP.gravity = Gravity.BOTTOM//底部对齐
                windowLP.windowAnimations = R.style.TYCommonActionSheetAnimation
                // The dim level is the alpha of theme colour n8 scaled from 0..255 to 0..1; an
                // alpha of 153 gives 0.6.
                windowLP.dimAmount = ColorUtil.alpha(TyTheme.B1().n8) / 255f
                it.attributes = windowLP//将属性设置给窗口
                //设置背景透明
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            }
            dialog.adapter = ActivatorFindBlueAdapter(dialog.context)
            // Horizontal layout, so the devices scroll sideways in one row.
            dialog.rvList?.layoutManager = LinearLayoutManager(dialog.context, RecyclerView.HORIZONTAL,false)
            dialog.rvList?.adapter = dialog.adapter
            deviceBean?.let {
                dialog.addDeviceBean(it)
            }

            // Must come after the view lookups, because the click handler goes on btnGetConnected,
            // which is null until assigned above.
            dialog.setGetConnectClickListener(dialog, switchClickListener)
            return dialog
        }
    }

    fun setGetConnectClickListener(dialog: Dialog, l: GetConnectClickListener?) {
        // With a null listener the button still gets a click handler, but the handler does
        // nothing.
        this.btnGetConnected?.setOnClickListener {
            l?.onGetConnect(dialog, list)
        }
    }

   /**
    * One list serves the adapter, the title count, the close event and the connect callback, and
    * items are only ever appended.
    */
   internal var list: MutableList<TyActivatorScanDeviceBean> = ArrayList()
    fun addDeviceBean(deviceBean: TyActivatorScanDeviceBean) {
        list.add(deviceBean)
        // The end view is hidden from the third device on. With two devices it stays visible,
        // after the third it is GONE, and nothing here shows it again.
        if (list.size >= 3) {
            viewEnd?.visibility = View.GONE
        }
        // The same list instance is submitted every time, and notifyDataSetChanged then makes the
        // RecyclerView rebind every row.
        adapter?.submitList(list)
        adapter?.notifyDataSetChanged()
        tvTitle?.let {
            // The list size fills the format argument of the found-device title, for example 3
            // after three additions.
            it.text = String.format(getString(R.string.ty_activator_alert_found_device_title), list.size)
        }
    }

}
