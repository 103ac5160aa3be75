/*
 * Acts as a filter: given a device id and the offered controls, it returns the subset that device
 * supports.
 */
package com.tuya.smart.panel.base.model;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Which third-party controls (voice assistants and the like) a device supports, of those offered.
 */
public interface IThirdControlPanelMore {
    List<ThirdControlBean> getThirdControlList(String devId, ArrayList<ThirdControlBean> thirdControlBeans);
}
