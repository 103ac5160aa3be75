package com.tuya.smart.widget.common.searchview

import com.tuya.smart.widget.common.searchview.api.ITYCommonSearchWidget

/**
 * The floating search box: a search widget without the cancel button and paddings.
 */
interface ITYCommonSearchViewSupernatant : ITYCommonSearchWidget
