/*
 * Abstract service that reports an action on a host and its URLs, tagged with a type such as
 * TYPE_BLACK or TYPE_GRAY.
 */
package com.tuya.smart.android.network.audit.api;

import com.tuya.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsDomainReportEventService extends MicroService {

    public final static int TYPE_BLACK=1;
    public final static int TYPE_GRAY=2;

    public abstract void reportEvent(String host,List<String> urls,String action,int type);

}
