/*
 * Binds up to three third-party service entries from a ThirdVoiceServiceBean into fixed slots of
 * one list item, with the number of slots set by the type given at construction. The init block
 * looks up the views and attaches click listeners once. Each later update copies an entry's icon,
 * title and discount flag into its slot and stores the entry for that slot's listener to pass to
 * ThirdServiceUtils.jumpThirdService. Every click first checks for a temporary user and, if so,
 * opens the complete-user-info screen instead of jumping. Type 3 also sets up a "more" title that
 * routes to the more-service page.
 */
package com.tuya.smart.personal.plug

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.config.ConfigUtils
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean
import com.tuya.smart.personal.utils.ThirdServiceUtils
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader

/**
 * type 1 fills only the first slot, 2 the first two, and 3 all three plus the "more" title; any
 * other value leaves update with nothing to bind after super.update, and init then sets no "more"
 * listener.
 */
class ThirdVoiceServiceViewHolder(itemView: View, type: Int) :
    AbsTextViewHolder<ThirdVoiceServiceBean?>(itemView) {
    /**
     * Every view field is nullable and used only through safe calls, so an id missing from the
     * inflated layout makes that step a no-op instead of a crash.
     */
    private var iconImageViewAlexa: SimpleDraweeView? = null
    private var itemNameViewAlexa: TextView? = null
    private var iconImageViewGoogle: SimpleDraweeView? = null
    private var itemNameViewGoogle: TextView? = null
    private var iconImageViewIfttt: SimpleDraweeView? = null
    private var itemNameViewIfttt: TextView? = null
    /**
     * Discount labels are shown or hidden from each entry's isDiscounts on every update.
     */
    private var tv_discounts_alexa: TextView? = null
    private var tv_discounts_google: TextView? = null
    private var tv_discounts_ifttt: TextView? = null
    private var moreServiceTitle: TextView? = null
    /**
     * Clicks on this container open the first entry, the same one as cl_alexa_service.
     */
    private var cl_third_service_only_one: ConstraintLayout? = null
    private var cl_alexa_service: ConstraintLayout? = null
    private var cl_google_service: ConstraintLayout? = null
    private var cl_ifttt_service: ConstraintLayout? = null
    /**
     * Fixed at construction and read on every update to choose how many list entries to bind.
     */
    private var mType: Int
    /**
     * These lateinit fields are written only in update and read by the click listeners; reading
     * one before update has assigned it throws UninitializedPropertyAccessException, so a slot
     * must be bound before its listener fires.
     */
    private lateinit var itemAlexa: SingleServiceBean
    private lateinit var itemGoogle: SingleServiceBean
    private lateinit var itemIfttt: SingleServiceBean

    /**
     * Calls super.update first, then returns early on a null bean or an empty list, leaving the
     * previous content in place. Otherwise the list must hold at least mType entries, because type
     * 2 reads list[1] and type 3 reads list[2], and a shorter list throws
     * IndexOutOfBoundsException.
     */
    override fun update(dataBean: ThirdVoiceServiceBean?) {
        super.update(dataBean)
        val list = dataBean?.list

        if (list.isNullOrEmpty()) {
            return
        }
        // Slots are filled by position, not by any field of the entry: list[0] goes to the first
        // slot, list[1] to the second and list[2] to the third.
        when (mType) {
            1 -> {
                val imgUrl = list[0].icon
                val isShow = list[0].isDiscounts
                val uri = imgUrl?.let { Uri.parse(it) }
                itemAlexa = list[0]
                // Only a non-empty icon replaces the image, so a recycled holder keeps the
                // previous icon when the new entry has none. Uri.parse runs first, on a non-null icon,
                // but its result is used only here.
                if (!imgUrl.isNullOrEmpty()) {
                    iconImageViewAlexa?.setImageURI(uri)
                }
                // Unlike icon and title, the badge is set in both directions, so a recycled holder
                // never shows a stale badge.
                if (isShow) {
                    tv_discounts_alexa?.visibility = View.VISIBLE
                } else {
                    tv_discounts_alexa?.visibility = View.GONE
                }
                val remarkFirst = list[0].title
                // An empty or null title leaves the previous text, just as an empty icon leaves
                // the previous image.
                if (!remarkFirst.isNullOrEmpty()) {
                    itemNameViewAlexa?.setText(remarkFirst)
                }
            }
            // Binds the first two entries; the third slot's views and itemIfttt are left
            // untouched.
            2 -> {
                val imgUrlFirst = list[0].icon
                val uriFirst = imgUrlFirst?.let { Uri.parse(it) }
                val isShow = list[0].isDiscounts
                val remarkFirst = list[0].title
                itemAlexa = list[0]
                // Assigned before any view work, so the second slot's listener has an entry even
                // when its icon and title are empty.
                itemGoogle = list[1]
                if (!imgUrlFirst.isNullOrEmpty()) {
                    iconImageViewAlexa?.setImageURI(uriFirst)
                }
                if (!remarkFirst.isNullOrEmpty()) {
                    itemNameViewAlexa?.setText(remarkFirst)
                }
                if (isShow) {
                    tv_discounts_alexa?.visibility = View.VISIBLE
                } else {
                    tv_discounts_alexa?.visibility = View.GONE
                }
                val imgUrlSecond = list[1].icon
                val uriSecond = imgUrlSecond?.let { Uri.parse(it) }
                val remarkSecond = list[1].title
                if (!imgUrlSecond.isNullOrEmpty()) {
                    iconImageViewGoogle?.setImageURI(uriSecond)
                }
                if (!remarkSecond.isNullOrEmpty()) {
                    itemNameViewGoogle?.setText(remarkSecond)
                }
                val isShowSecond = list[1].isDiscounts
                if (isShowSecond) {
                    tv_discounts_google?.visibility = View.VISIBLE
                } else {
                    tv_discounts_google?.visibility = View.GONE
                }
            }
            // Binds all three entries and then decides whether the "more" title is shown.
            3 -> {
                val imgUrlFirst = list[0].icon
                val isShow = list[0].isDiscounts
                val uriFirst = imgUrlFirst?.let { Uri.parse(it) }
                itemAlexa = list[0]
                if (!imgUrlFirst.isNullOrEmpty()) {
                    iconImageViewAlexa?.setImageURI(uriFirst)
                }
                val remarkFirst = list[0].title
                if (!remarkFirst.isNullOrEmpty()) {
                    itemNameViewAlexa?.setText(remarkFirst)
                }
                if (isShow) {
                    tv_discounts_alexa?.visibility = View.VISIBLE
                } else {
                    tv_discounts_alexa?.visibility = View.GONE
                }
                val imgUrlSecond = list[1].icon
                itemGoogle = list[1]
                val remarkSecond = list[1].title
                if (!remarkSecond.isNullOrEmpty()) {
                    itemNameViewGoogle?.setText(remarkSecond)
                }
                val uriSecond = imgUrlSecond?.let { Uri.parse(it) }
                if (!imgUrlSecond.isNullOrEmpty()) {
                    iconImageViewGoogle?.setImageURI(uriSecond)
                }
                val isShowSecond = list[1].isDiscounts
                if (isShowSecond) {
                    tv_discounts_google?.visibility = View.VISIBLE
                } else {
                    tv_discounts_google?.visibility = View.GONE
                }
                // The third entry drives the ifttt slot views and itemIfttt.
                val imgUrlThird = list[2].icon
                val uriThird = imgUrlThird?.let { Uri.parse(it) }
                val remarkThird = list[2].title
                if (!remarkThird.isNullOrEmpty()) {
                    itemNameViewIfttt?.setText(remarkThird)
                }
                itemIfttt = list[2]
                if (!imgUrlThird.isNullOrEmpty()) {
                    iconImageViewIfttt?.setImageURI(uriThird)
                }
                val isShowThird = list[2].isDiscounts
                if (isShowThird) {
                    tv_discounts_ifttt?.visibility = View.VISIBLE
                } else {
                    tv_discounts_ifttt?.visibility = View.GONE
                }
                // Shown only when entries exist beyond the three slots: a list of 4 makes it
                // VISIBLE, a list of exactly 3 makes it GONE.
                if (list.size > 3) {
                    moreServiceTitle?.visibility = View.VISIBLE
                } else {
                    moreServiceTitle?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs once per holder, so all listeners are attached before any update. They read the
     * lateinit entry fields at click time and so pick up whatever the latest update stored.
     */
    init {
        mType = type
        iconImageViewAlexa = itemView.findViewById(R.id.iv_alexa_service)
        itemNameViewAlexa = itemView.findViewById(R.id.tv_alexa_service)
        iconImageViewGoogle = itemView.findViewById(R.id.iv_google_service)
        itemNameViewGoogle = itemView.findViewById(R.id.tv_google_service)
        iconImageViewIfttt = itemView.findViewById(R.id.iv_ifttt_service)
        itemNameViewIfttt = itemView.findViewById(R.id.tv_ifttt_service)
        tv_discounts_alexa = itemView.findViewById(R.id.tv_discounts_alexa)
        tv_discounts_google = itemView.findViewById(R.id.tv_discounts_google)
        tv_discounts_ifttt = itemView.findViewById(R.id.tv_discounts_ifttt)
        moreServiceTitle = itemView.findViewById(R.id.tv_more_service_title)
        cl_third_service_only_one = itemView.findViewById(R.id.cl_third_service_only_one)
        cl_alexa_service = itemView.findViewById(R.id.cl_alexa_service)
        cl_google_service = itemView.findViewById(R.id.cl_google_service)
        cl_ifttt_service = itemView.findViewById(R.id.cl_ifttt_service)
        // The four container listeners share one pattern: the temporary-user check first, then a
        // jump with the entry stored for that slot.
        cl_third_service_only_one?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A temporary user is sent to complete their user info and never reaches
                // jumpThirdService.
                if (ThirdServiceUtils.isTemporaryUser()) {
                    ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                    return
                }
                // The single-container layout reuses the first entry, so it depends on update
                // having assigned itemAlexa.
                ThirdServiceUtils.jumpThirdService(itemAlexa,itemView.context)
            }
        })
        cl_alexa_service?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ThirdServiceUtils.isTemporaryUser()) {
                    ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                    return
                }
                ThirdServiceUtils.jumpThirdService(itemAlexa,itemView.context)
            }
        })
        cl_google_service?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ThirdServiceUtils.isTemporaryUser()) {
                    ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                    return
                }
                ThirdServiceUtils.jumpThirdService(itemGoogle,itemView.context)
            }
        })
        cl_ifttt_service?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ThirdServiceUtils.isTemporaryUser()) {
                    ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                    return
                }
                ThirdServiceUtils.jumpThirdService(itemIfttt,itemView.context)
            }
        })
        // Only type 3 gets a drawable and a listener on the "more" title; for other types it stays
        // as inflated.
        when (type) {
            3 -> {
                // Of the four drawable positions passed to TextViewDrawableShader, only the third
                // is non-null.
                val drawableList = arrayOf<Drawable?>(
                null,
                null,
                ContextCompat.getDrawable(itemView.context, R.drawable.baselist_text_more),
                null
            )
                // The drawable is passed with a single-color ColorStateList built from
                // TyTheme.B6().n6.
                TextViewDrawableShader.setDrawable(
                    moreServiceTitle, drawableList, ColorStateList.valueOf(
                        TyTheme.B6().n6
                    )
                )
                moreServiceTitle?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ThirdServiceUtils.isTemporaryUser()) {
                            ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                            return
                        }
                        // ConfigUtils.path resolves the "more_service" key, given
                        // RouterConstants.getUri("more_service") as its fallback, and the
                        // resulting link is opened through UrlRouter with an int extra
                        // "extra_service_type" set to 1.
                        val jumpBean = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"))
                        val bundle = Bundle()
                        bundle.putInt("extra_service_type", 1)
                        UrlRouter.execute(itemView.context, jumpBean.link, bundle)
                    }
                })
            }
        }
    }
}
