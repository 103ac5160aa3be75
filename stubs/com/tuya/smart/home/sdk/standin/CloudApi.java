/*
 * Stand-in for the device cloud's API endpoint: the cloud API names that the stand-in answers,
 * each computed from the in-memory Cloud. Business sends every request here.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatches each request by API name to a handler that the area classes' register methods add,
 * found by reflection when the class loads. An unknown name, a call that needs a session while
 * signed out, or a handler's Failure gives an unsuccessful response carrying that code and
 * message.
 */
public class CloudApi {
    public static final String CODE_API_NOT_FOUND = "API_NOT_FOUND";
    public static final String CODE_SESSION_LOSS = "USER_SESSION_LOSS";
    public static final String CODE_PARSE_ERROR = "PARSE_ERROR";

    /** One API: its answer to a request, or a Failure. */
    public interface Api {
        Object call(TuyaApiParams params);
    }

    public static class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Api> APIS = new ConcurrentHashMap<>();

    /**
     * The classes of this package that answer APIs: each has a static register() that registers
     * them (one that is missing from the program is skipped).
     */
    private static final String[] AREAS = {
            "LinkageCloud",
            "FamilyCloud",
            "PanelCloud",
            "ActivatorCloud",
            "PersonalCloud",
            "LocationCloud",
            "NearUnlockCloud",
            "DeviceCloud",
            "StorageCloud",
            "DoorbellLockCloud",
            "FaceCloud",
    };

    static {
        for (String area : AREAS) {
            try {
                java.lang.reflect.Method register = Class.forName(CloudApi.class.getPackage().getName() + "." + area)
                        .getDeclaredMethod("register");
                register.setAccessible(true);
                register.invoke(null);
            } catch (ClassNotFoundException e) {
                // that area is not part of this program
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + area, e);
            }
        }
    }

    public static void register(String apiName, Api api) {
        APIS.put(apiName, api);
    }

    public static BusinessResponse call(TuyaApiParams params) {
        BusinessResponse response = new BusinessResponse();
        Api api = APIS.get(params.getApiName());
        try {
            if (api == null) {
                throw new Failure(CODE_API_NOT_FOUND, "no api " + params.getApiName());
            }
            if (params.isSessionRequire() && Cloud.INSTANCE.current == null) {
                throw new Failure(CODE_SESSION_LOSS, "not signed in");
            }
            response.setResult(api.call(params));
            response.setSuccess(true);
        } catch (Failure failure) {
            response.setErrorCode(failure.code);
            response.setErrorMsg(failure.getMessage());
        }
        return response;
    }
}
