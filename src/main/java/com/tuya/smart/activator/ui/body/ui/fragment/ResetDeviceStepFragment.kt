/*
 * Renders one page of the reset guide from its fragment arguments. Either argument may be absent.
 * Each field takes the mode step's value first and falls back to the product guide's value.
 */
package com.tuya.smart.activator.ui.body.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.syteno.stencil.base.fragment.BaseFragment
import com.tuya.smart.activator.extra.bean.LinkModeStepBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideConfigBean
import com.tuya.smart.activator.ui.body.R

/**
 * One page of the reset guide: its title, text and picture, from the pairing mode's step
 * ("model") or from the product's own guide ("out_model").
 */
class ResetDeviceStepFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activator_fragment_reset_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one of another type, yields null instead of a cast failure.
        val step = arguments?.getSerializable("model") as? LinkModeStepBean
        val out = arguments?.getSerializable("out_model") as? TyPidGuideConfigBean
        // Example: a step with a null title, next to a product guide that has one, shows the
        // guide's title; with neither, the text is cleared.
        view.findViewById<TextView>(R.id.tv_reset_step_title).text = step?.title ?: out?.title
        view.findViewById<TextView>(R.id.tv_reset_step_content).text = step?.content ?: out?.content
        val image = step?.image ?: out?.image
        // Without an image path, the view keeps whatever the layout gives it.
        if (!image.isNullOrEmpty()) {
            view.findViewById<SimpleDraweeView>(R.id.iv_reset_step).setImageURI(image)
        }
    }

    override fun getPageName(): String = "ResetDeviceStepFragment"
}
