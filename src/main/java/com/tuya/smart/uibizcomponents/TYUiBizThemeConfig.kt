/*
 * Applies theme and visibility to the sub-components of a UI business component by reflection.
 * themeBind scans the component's declared fields for @SubComponent. It asks a container to create
 * any View field that is still null. It then gives each configurable sub-view a theme ID, which it
 * looks up by component name and sub-component key. A sub-view stays visible only when that theme
 * has config and the component's layout content lists the key; otherwise it is set to GONE.
 */
package com.tuya.smart.uibizcomponents

import android.view.View
import com.tuya.smart.uibizcomponents.api.IUiBizBase
import com.tuya.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.tuya.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.tuya.smart.uibizcomponents.basecontainer.bean.LayoutBean
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil
import com.tuya.smart.widget.api.ITYBaseConfig
import kotlin.jvm.JvmStatic

/**
 * 主题配置类
 * 对IUiBizComponent 进行主题和控制层代码的自动化处理
 *  1.查找IUiBizComponent中的注解为 @SubComponent 的属性，
 *  2.根据layout新主题数据，控制subComponent 的显示隐藏，
 *  3.控制主题ID
 */
object TYUiBizThemeConfig {
    @JvmStatic
    fun themeBind(iUiBizComponent: IUiBizBase) {
        val cName = iUiBizComponent.componentName
        // declaredFields holds only the fields of the concrete class, so annotated fields in
        // superclasses are not visited.
        val declaredFields = iUiBizComponent.javaClass.declaredFields

        declaredFields?.forEach { field ->
            if (field.isAnnotationPresent(SubComponent::class.java)) {
                val subComponentAnno = field.getAnnotation(SubComponent::class.java)
                if (subComponentAnno != null) {
                    val sKey = subComponentAnno.key

                    // A failure for one field is swallowed here, so the remaining fields are still
                    // processed.
                    runCatching {
                        if (!field.isAccessible) {
                            field.isAccessible = true
                        }
                        // Only containers can create missing views. For other components a null
                        // field stays null and fails the ITYBaseConfig check below.
                        if (field[iUiBizComponent] == null && iUiBizComponent is UIBizCmpBaseContainer
                            && View::class.java.isAssignableFrom(field.type)) {
                            field[iUiBizComponent] = iUiBizComponent.addSubComponent(field.type)
                        }
                        val subView = field[iUiBizComponent]
                        if (subView is ITYBaseConfig) {
                            val themeId = UIConfigUtil.getThemeId(cName, sKey)
                            subView.setThemeId(themeId)
                            val hasThemeConfig = ComponentConfigLoader.hasThemeConfig(themeId)

                            //使用Layout 中的子Component Key 来判断
                            val layout = UIConfigUtil.getComponentConfigBean(cName)?.layout
                            val layoutBean = layout?.toJavaObject(LayoutBean::class.java)
                            // A missing component config, layout or content map counts as absent,
                            // which hides the sub-view.
                            val hasLayoutConfig = layoutBean?.content?.containsKey(sKey) ?: false
                            (subView as View).visibility = if (hasThemeConfig && hasLayoutConfig) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

}
