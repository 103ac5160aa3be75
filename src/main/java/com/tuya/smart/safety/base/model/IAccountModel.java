/*
 * Callers push each loaded list in through a setter and then call getAccountList to rebuild the
 * rows. AccountAndSafetyActivity does this after every successful load. Lists that were never set
 * leave their rows to the model.
 */
package com.tuya.smart.safety.base.model;

import com.tuya.smart.personal.base.bean.CloudProjectBean;
import com.tuya.smart.safety.base.bean.ThirdBindInfo;
import com.tuya.smart.social.auth.manager.api.AuthorityBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The account and safety page's rows, built from the user and the lists the page loads.
 */
public interface IAccountModel {
    List<MenuBean> getAccountList();

    void setUserBindInfoList(List<ThirdBindInfo> thirdBindInfos);

    void setCloudProjectList(List<CloudProjectBean> cloudProjectList);

    void setManagerAuthorizationList(List<AuthorityBean> authorizationList);
}
