/*
 * Builds the requests for a gateway transfer flow: starting a transfer, listing eligible target
 * gateways for one home, and fetching a configuration object. Each method fills ApiParams and
 * passes it to an async helper of the Business base class, which calls the given listener back.
 * None of them returns a value directly.
 */
package com.tuya.smart.migration.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.Map;

public class MigrationBusiness extends Business {
    private static final String migrationApi = "tuya.m.transfer.gw";
    private static final String enableListApi = "tuya.m.transfer.gw.enable.list";
    private static final String GET_SERVICE_AGREEMENT = "tuya.m.app.build.common.get";

    public void startMigrationGateway(String sourcesGwId, String snOrGwId, long gid, ResultListener<Map<String, Object>> listener) {
        ApiParams apiParams = new ApiParams(migrationApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sourcesGwId", sourcesGwId);
        apiParams.putPostData("snOrGwId", snOrGwId);
        // The gid ties the request to one home; the presenter in this flow passes 0 when no family
        // service is found.
        apiParams.setGid(gid);
        asyncHashMap(apiParams, Object.class, listener);
    }

    public void getTransferGatewayEnableList(String gwId, long gid, ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams(enableListApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, String.class, listener);
    }

    public void getServiceAgreement(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(GET_SERVICE_AGREEMENT, "2.0");
        // Sent without a session, unlike the other two calls, and at API version 2.0.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

}
