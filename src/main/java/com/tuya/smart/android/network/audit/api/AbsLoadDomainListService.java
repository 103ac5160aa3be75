/*
 * Abstract login-success hook; implementations report completion through IDomainListLoadCallback.
 */
package com.tuya.smart.android.network.audit.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsLoadDomainListService extends MicroService {

    public abstract void loginSuccess(IDomainListLoadCallback callback);
}
