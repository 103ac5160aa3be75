/*
 * Lays out personal-center cards in a grid whose column count comes from screen width and feature
 * spacing, then styles each card from its bean. Companion values are read once from the
 * personalInfo feature config. init uses them to set the column count and equal item margins, and
 * update sets the badge, corner radii, text and optional icon font.
 */
package com.tuya.smart.personal.plug

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.R
import com.tuya.smart.uibizcomponents.personalinfocard.TYPersonalInfoCard
import com.tuya.smart.uibizcomponents.personalinfocard.bean.TYPersonalCardFeatureBean
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.utils.TyCommonUtil
import com.syteno.stencil.utils.PadUtil
import kotlin.math.max

/**
 * @desc : 个人中心 Cell ViewHolder
 *
 *
 **/
class TabCellViewHolder(itemView: View) : AbsTextViewHolder<TabCellBean>(itemView) {
    private var column: Int = 1
    private var perPadding: Int = 0

    companion object {
        val feature: TYPersonalCardFeatureBean? =
            UIConfigUtil.getFeatureBean("personalInfo", TYPersonalCardFeatureBean::class.java)
        /**
         * Evaluated once, when the class is first used, with the application context; a missing
         * feature bean makes the !! throw here.
         */
        val outMargin: Float = feature!!.getSectionSpace((MicroContext.getApplication()))
        val innerPadding: Float =
            if (PadUtil.isPad()) feature!!.getPadItemSpace((MicroContext.getApplication())) else feature!!.getItemSpace((MicroContext.getApplication()))
        val minWidth: Int =
            if (PadUtil.isPad()) feature!!.getPadMinWidth((MicroContext.getApplication())) else feature!!.getMinWidth((MicroContext.getApplication()))

        fun getColumn(context: Context): Int {
            val dm: DisplayMetrics = TyCommonUtil.getDisplayMetrics(context)
            val totalWidth = dm.widthPixels - 2 * outMargin //总可用宽度
            // Fits as many minWidth cells as possible, counting one fewer gap than cells: with
            // width 1080, outMargin 16, innerPadding 12 and minWidth 300, (1048 + 12) / 312 ≈ 3.4
            // gives 3 columns, and max keeps at least one.
            var column = ((totalWidth + innerPadding) / (minWidth + innerPadding)).toInt()
            return max(1, column)
        }

        fun getPerPadding(column: Int): Int {
            val totalPadding = innerPadding * (column - 1)
            // The column count cancels out, leaving half of innerPadding, so 12 gives 6; for one
            // column 0f / 0 is NaN, which toInt turns into 0.
            val perPadding = 1f * totalPadding / (column - 1) / 2
            return perPadding.toInt()
        }
    }

    init {
        val context: Context = itemView.context
        column = getColumn(context)
        perPadding = getPerPadding(column)

        // Each cell gets half a gap on every side, so two neighbours sit a full innerPadding
        // apart; with one column the margins stay as the layout set them.
        if (column > 1) {
            val blp = itemView.layoutParams as RecyclerView.LayoutParams
            blp.setMargins(perPadding, perPadding, perPadding, perPadding)
        }
    }

    override fun update(dataBean: TabCellBean) {
        super.update(dataBean)
        itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).shouldShowRedBadge(dataBean.hasNew)
        // Rounding by position applies only when cards touch, in one column or with no gap. TOP
        // rounds the first two array entries, BOTTOM the last two and TOP_AND_BOTTOM all corners,
        // while CENTER gets none.
        if (innerPadding <= 0 || column == 1) {
            when (dataBean.value) {
                TabCellPosition.TOP_AND_BOTTOM -> {
                    itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).setCornerRadius(feature!!.cornerRadius)
                }
                TabCellPosition.TOP -> {
                    itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).setCornerRadii(
                        floatArrayOf(
                            feature!!.cornerRadius, feature!!.cornerRadius,
                            0f, 0f)
                    )
                }
                TabCellPosition.BOTTOM -> {
                    itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).setCornerRadii(
                        floatArrayOf(
                            0f, 0f,
                            feature!!.cornerRadius, feature!!.cornerRadius)
                    )
                }
                else -> {
                    itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).setCornerRadius(0f)
                }
            }
        } else {
            itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).setCornerRadius(feature!!.cornerRadius)
        }
        itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).setContent(dataBean.text)
        // A null key leaves the icon untouched, so a recycled holder keeps the icon it last
        // showed.
        dataBean.iconFontKey?.apply {
            itemView.findViewById<TYPersonalInfoCard>(R.id.personal_info_card).setLeftIconFont(this)
        }
        return
    }

}
