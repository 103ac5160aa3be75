package com.tuya.smart.uibizcomponents.recommendCard.bean;

import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * The component's features in its config.
 */
public class RecommendCardItemFeatureBean extends FeatureBaseBean {
}
