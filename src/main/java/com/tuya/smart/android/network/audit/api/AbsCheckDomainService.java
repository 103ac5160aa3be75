/*
 * Abstract service that checks one URL, or filters a host's URL list, returning an int whose
 * meaning implementations define.
 */
package com.tuya.smart.android.network.audit.api;

import com.tuya.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsCheckDomainService extends MicroService {


    public abstract int checkDomain(String url);

    public abstract int domainFilter(String host,List<String> urls);
}
