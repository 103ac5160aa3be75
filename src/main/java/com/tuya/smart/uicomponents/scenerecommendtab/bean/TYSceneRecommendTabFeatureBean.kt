package com.tuya.smart.uicomponents.scenerecommendtab.bean

import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * The recommended scene tab's configured features (its icon font).
 */
class TYSceneRecommendTabFeatureBean : FeatureBaseBean()
