package com.tuya.smart.uibizcomponents.profilePicture.bean;

import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean;

/**
 * The component's features in its config.
 */
public class ProfilePictureFeatureBean extends FeatureBaseBean {
}
