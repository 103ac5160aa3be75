/*
 * Base fragment for scene pages that reports its concrete class's simple name.
 */
package com.tuya.smart.scene.business

import com.syteno.stencil.base.fragment.BaseFragment

open class SceneBaseFragment : BaseFragment() {
    override fun getPageName(): String {
        return this::class.java.simpleName
    }
}
