/*
 * Runs as an extension on a list of rows, and each row goes through transfer on its own. fill then
 * copies the shared text fields into whichever TextBean was chosen. The result keeps the input's
 * order but drops rows that become null, so it can be shorter than the list.
 */
package com.tuya.smart.panel.usecase.panelmore.utils

import android.os.Bundle
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.panel.usecase.panelmore.manager.DataTransferManager
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.plug.empty.EmptyBean
import com.tuya.smart.uispec.list.plug.text.TextBean
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean

/**
 * Turns settings menu rows into the list items that show them: a registered transfer
 * (DataTransferManager) takes the rows it knows; the others become a subheading, a spacer, the
 * remove button, the offline reminder's switch, a row with a value, or a plain clickable row.
 */
object DataTransferUtil {

    @JvmStatic
    fun List<IMenuBean>.menu2IUIItemBean(): MutableList<IUIItemBean> {
        val items = ArrayList<IUIItemBean>()
        for (bean in this) {
            transfer(bean)?.let { items.add(it) }
        }
        return items
    }

    private fun transfer(bean: IMenuBean): IUIItemBean? {
        // Registered transfers come first, and the first non-null item ends the search, so a
        // transfer can override any built-in handling below. The cast expects every stage to
        // implement IUIItemBeanTransfer.
        for (stage in DataTransferManager.getInstance().stages) {
            val item = (stage as IUIItemBeanTransfer).transfer(bean)
            if (item != null) {
                return item
            }
        }
        if (bean.menuTypeEnum == IMenuBean.MenuTypeEnum.SUBHEADING) {
            return SubHeadingTextBean().apply { fill(bean) }
        }
        // target holds a numeric id as text; a null or non-numeric target, such as "abc", gives 0.
        val id = bean.target?.toIntOrNull() ?: 0
        // The else branch returns null for a row with neither a numeric target nor a title,
        // dropping it. A row with a non-null subTitle, even an empty one, becomes a row that shows
        // its value. Any other row becomes a clickable row whose new badge shows only when data is
        // exactly true.
        return when (bean.tag) {
            PanelMoreConfigTag.TAG_EMPTY -> EmptyBean().apply { heightDp = (bean.data as? Int) ?: 0 }
            PanelMoreConfigTag.TAG_REMOVE -> ButtonTextBean().apply { fill(bean) }
            PanelMoreConfigTag.TAG_OFFLINE_REMIND -> SwitchTextBean().apply {
                fill(bean)
                // Only switchMode 1 shows the switch on; 0 or any other value shows it off.
                isOpen = bean.switchMode == 1
            }
            else -> if (id == 0 && bean.title.isNullOrEmpty()) null
            else if (bean.subTitle != null) SubTitleClickableBean().apply {
                fill(bean)
                subTitle = bean.subTitle
            } else ClickableTextBean().apply {
                fill(bean)
                setHasNew(bean.data == true)
            }
        }
    }

    private fun TextBean.fill(bean: IMenuBean) {
        id = bean.target?.toIntOrNull() ?: 0
        text = bean.title
        // The remove row's tag says what it removes (a device, a share or a group).
        if (bean.tag == PanelMoreConfigTag.TAG_H5) {
            // A web row carries its URL in data; if data is not a String, the bundle's url is
            // null.
            bundle = Bundle().apply { putString("url", bean.data as? String) }
        }
        // A remove row whose data is an enum takes the enum's string form as its tag. Every other
        // row keeps its config tag.
        tag = if (bean.data is Enum<*> && bean.tag == PanelMoreConfigTag.TAG_REMOVE) bean.data.toString() else bean.tag
    }
}
