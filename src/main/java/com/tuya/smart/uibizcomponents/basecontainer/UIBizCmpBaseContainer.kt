/*
 * Lays out a component's sub-views in one horizontal chain inside this ConstraintLayout.
 * addSubComponent builds each view by reflection, gives it an id and anchors its start to the
 * previous view's end. Pre-draw callbacks let every frame draw unless a subclass overrides them.
 */
package com.tuya.smart.uibizcomponents.basecontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.tuya.smart.uibizcomponents.api.IUiBizBase

/**
 * The container of a configurable business component: its sub-components (the fields marked
 * with SubComponent) are made by the theme binding and laid out in a row, each after the
 * previous one and centred vertically.
 */
abstract class UIBizCmpBaseContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IUiBizBase, ViewTreeObserver.OnPreDrawListener {

    /**
     * Tail of the chain; it is null until the first add.
     */
    private var lastSubComponent: View? = null

    /** A component that sizes itself before drawing registers this container and overrides it. */
    override fun onPreDraw(): Boolean = true

    /** Makes a sub-component of the given view type (it needs a constructor taking a Context). */
    fun addSubComponent(type: Class<*>): View {
        // Throws if the class lacks a public Context constructor or is not a View.
        val view = type.getConstructor(Context::class.java).newInstance(context) as View
        view.id = View.generateViewId()
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.topToTop = LayoutParams.PARENT_ID
        lp.bottomToBottom = LayoutParams.PARENT_ID
        val previous = lastSubComponent
        // Adding A, B and C: A starts at the parent, B after A, and C after B.
        if (previous == null) {
            lp.startToStart = LayoutParams.PARENT_ID
        } else {
            lp.startToEnd = previous.id
        }
        addView(view, lp)
        lastSubComponent = view
        return view
    }
}
