/*
 * Stand-in for the device-cloud SDK's pairing: tokens are issued for a home by ActivatorCloud. A
 * Wi-Fi run (EZ, AP) with a valid token and a network name pairs one virtual device into the
 * token's home, reporting "device_find", then "device_bind_success" and success. A given gateway
 * pairs the same way, and so does a camera once a page has shown the code that carries its token.
 * The device is of the product the token was asked for, else of the gateway offered to add
 * ("No gateway added") or else of the kind picked on the add page when it pairs that way, else of
 * the catalogue's first kind that pairs that way
 * (ActivatorCloud.productOf); a way that no kind pairs (a scanned device's code) finds no device.
 * Before the gateway and the kind asked about, it is of the kind the pairing screens are set to
 * (the user's last pick), when that kind pairs that way.
 * A Zigbee gateway online in the cloud pairs a sub-device the same way, into its home. Runs that
 * wait for devices near a router find none here, and end in a timeout.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.home.sdk.api.ITuyaGwActivator;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator;
import com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.List;

/**
 * Every pairing way returns a Run. Its start() checks the request and arms the timeout; when a
 * product answers, it schedules the find step and then the bind step on the main looper. Unlike
 * the real SDK, nothing goes over radio or network: ActivatorCloud makes the devices.
 */
public class DeviceActivatorStandIn implements ITuyaDeviceActivator {
    /** How long a virtual device takes to answer on the network, then to bind. */
    static final long FIND_DELAY_MS = 1000;
    static final long BIND_DELAY_MS = 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The pairing ways (the catalogue's link modes) of the runs. */
    private static final int LINK_EZ = 1;
    private static final int LINK_AP = 2;
    private static final int LINK_ZIGBEE_SUB = 3;
    private static final int LINK_CAMERA_CODE = 4;
    private static final int LINK_WIRED = 8;
    private static final int LINK_QR_CODE = 10;

    @Override
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        // The token comes from ActivatorCloud in process, not from a network request, and either
        // callback arrives on the main thread.
        MAIN.post(() -> {
            try {
                callback.onSuccess(ActivatorCloud.INSTANCE.createToken(homeId));
            } catch (CloudApi.Failure failure) {
                callback.onFailure(failure.code, failure.getMessage());
            }
        });
    }

    @Override
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return newMultiActivator(builder);
    }

    @Override
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            String check() {
                if (TextUtils.isEmpty(builder.getSsid())) {
                    return "no Wi-Fi network given";
                }
                return checkToken(builder.getToken());
            }

            @Override
            String product() {
                return ActivatorCloud.INSTANCE.productOf(builder.getToken(),
                        builder.getActivatorModel() == ActivatorModelEnum.TY_AP ? LINK_AP : LINK_EZ);
            }

            @Override
            DeviceBean pair(String devId, String productId) {
                return ActivatorCloud.INSTANCE.activate(builder.getToken(),
                        ActivatorCloud.INSTANCE.homeOf(builder.getToken()), devId, builder.getSsid(), productId);
            }
        };
    }

    @Override
    public ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        return newMultiActivator(builder);
    }

    @Override
    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        // The base Run's product() is null, so these runs only ever end in the timeout error.
        return new Run(builder.getListener(), builder.getTimeOut());
    }

    @Override
    public ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut());
    }

    @Override
    public ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            String check() {
                if (TextUtils.isEmpty(builder.getUuid())) {
                    return "no device uuid given";
                }
                return Cloud.INSTANCE.homes.containsKey(builder.getHomeId()) ? null : "no home " + builder.getHomeId();
            }

            @Override
            String product() {
                return ActivatorCloud.INSTANCE.productOf(null, LINK_QR_CODE);
            }

            @Override
            DeviceBean pair(String devId, String productId) {
                return ActivatorCloud.INSTANCE.activate(null, builder.getHomeId(), builder.getUuid(), null, productId);
            }
        };
    }

    @Override
    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder) {
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            String check() {
                if (builder.getHgwBean() == null || TextUtils.isEmpty(builder.getHgwBean().getGwId())) {
                    return "no gateway given";
                }
                return checkToken(builder.getToken());
            }

            @Override
            String product() {
                return ActivatorCloud.INSTANCE.productOf(builder.getToken(), LINK_WIRED);
            }

            @Override
            DeviceBean pair(String devId, String productId) {
                return ActivatorCloud.INSTANCE.activate(builder.getToken(),
                        ActivatorCloud.INSTANCE.homeOf(builder.getToken()), builder.getHgwBean().getGwId(), null, productId);
            }
        };
    }

    @Override
    public ITuyaGwActivator newTuyaGwActivator() {
        return new ITuyaGwActivator() {
            @Override
            public ITuyaGwSearcher newSearcher() {
                return new ITuyaGwSearcher() {
                    @Override
                    public void registerGwSearchListener(IGwSearchListener listener) {
                        // no gateway answers on this machine's network
                    }

                    @Override
                    public void unRegisterGwSearchListener() {
                    }
                };
            }

            @Override
            public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
                // The gateway is looked up when the activator is built, not when start() runs.
                DeviceBean gateway = Cloud.INSTANCE.device(builder.getDevId());
                return new Run(builder.getListener(), builder.getTimeOut()) {
                    @Override
                    String product() {
                        return gateway != null && gateway.getIsOnline() && gateway.hasConfigZigbee()
                                ? ActivatorCloud.INSTANCE.productOf(null, LINK_ZIGBEE_SUB) : null;
                    }

                    @Override
                    DeviceBean pair(String devId, String productId) {
                        DeviceBean device = ActivatorCloud.INSTANCE.activate(null, 0, devId, null, productId);
                        device.setParentId(gateway.getDevId());
                        device.setZigBeeSubDev(true);
                        // addDevice stores the home id in ownerId as text, so parsing it gives the
                        // gateway's home.
                        Cloud.INSTANCE.addDevice(Long.parseLong(gateway.getOwnerId()), device);
                        return device;
                    }
                };
            }
        };
    }

    @Override
    public ITuyaLightningActivator newLightningActivator() {
        return new ITuyaLightningActivator() {
            @Override
            public void startSearch(List<String> devList, long serverTimeout, long clientTimeout,
                                    ITuyaLightningSearchListener listener) {
                // no unpaired device is near the given ones on this machine
            }

            @Override
            public void stopSearch() {
            }

            @Override
            public void startActive(TuyaLightningDevActivatorBuilder builder) {
                MAIN.post(() -> {
                    if (!ActivatorCloud.INSTANCE.isValid(builder.getToken())) {
                        builder.getListener().onError(ActivatorCloud.CODE_TOKEN_INVALID, "token unknown or expired");
                        return;
                    }
                    // Each listed device is activated on its own, and a Failure for one is
                    // reported without stopping the rest.
                    for (LightningSearchBean bean : builder.getLightningSearchBeanList()) {
                        try {
                            builder.getListener().onActiveSuccess(ActivatorCloud.INSTANCE.activate(builder.getToken(),
                                    ActivatorCloud.INSTANCE.homeOf(builder.getToken()), bean.uuid, null, bean.pid));
                        } catch (CloudApi.Failure failure) {
                            builder.getListener().onError(failure.code, failure.getMessage());
                        }
                    }
                });
            }

            @Override
            public void stopActive() {
            }

            @Override
            public void cancel(List<LightningSearchBean> beans) {
            }
        };
    }

    @Override
    public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder) {
        return new CameraRun(builder);
    }

    private static String checkToken(String token) {
        return ActivatorCloud.INSTANCE.isValid(token) ? null : "token unknown or expired";
    }

    /**
     * One run. check() names what is wrong with the request (null when nothing is); product() is
     * the product of the device that answers, null when no device answers and the run ends at its
     * timeout (seconds); pair() pairs the device that answers.
     */
    private static class Run implements ITuyaActivator {
        private final ITuyaSmartActivatorListener listener;
        private final long timeOutMs;
        private final Runnable timeout;
        private boolean running;

        Run(ITuyaSmartActivatorListener listener, long timeOutSeconds) {
            this.listener = listener;
            // The builder gives seconds: a 100 s timeout waits 100000 ms.
            this.timeOutMs = timeOutSeconds * 1000;
            this.timeout = () -> {
                if (running) {
                    running = false;
                    listener.onError(ActivatorCloud.CODE_TIMEOUT, "no device answered");
                }
            };
        }

        String check() {
            return null;
        }

        String product() {
            return null;
        }

        DeviceBean pair(String devId, String productId) {
            return null;
        }

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            String problem = check();
            if (problem != null) {
                running = false;
                // The code is chosen by the message text: checkToken's "token unknown or expired"
                // maps to the token code, and anything else maps to the invalid-parameter code.
                String code = problem.startsWith("token") ? ActivatorCloud.CODE_TOKEN_INVALID : ActivatorCloud.CODE_INVALID_PARAM;
                MAIN.post(() -> listener.onError(code, problem));
                return;
            }
            MAIN.postDelayed(timeout, timeOutMs);
            String productId = product();
            // A timeout under 2000 ms, for example 1 s, never reaches the bind step, so only the
            // timeout error fires.
            if (productId == null || timeOutMs < FIND_DELAY_MS + BIND_DELAY_MS) {
                return;
            }
            String devId = ActivatorCloud.INSTANCE.newDeviceId();
            MAIN.postDelayed(() -> {
                if (running) {
                    listener.onStep("device_find", devId);
                }
            }, FIND_DELAY_MS);
            MAIN.postDelayed(() -> {
                if (!running) {
                    return;
                }
                // stop() first removes the pending timeout, so no timeout error follows a success.
                stop();
                DeviceBean device = pair(devId, productId);
                listener.onStep("device_bind_success", device);
                listener.onActiveSuccess(device);
            }, FIND_DELAY_MS + BIND_DELAY_MS);
        }


        @Override
        public void stop() {
            running = false;
            MAIN.removeCallbacks(timeout);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }

    /**
     * A camera run: the QR code carries the network and token; a camera reads it once a page has
     * shown it, and pairs into the token's home.
     */
    private static class CameraRun extends Run implements ITuyaCameraDevActivator {
        private final TuyaCameraActivatorBuilder builder;

        CameraRun(TuyaCameraActivatorBuilder builder) {
            // Step reports are dropped: the camera listener only hears errors and success.
            super(new ITuyaSmartActivatorListener() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    builder.getListener().onError(errorCode, errorMsg);
                }

                @Override
                public void onActiveSuccess(DeviceBean devResp) {
                    builder.getListener().onActiveSuccess(devResp);
                }

                @Override
                public void onStep(String step, Object data) {
                }
            }, builder.getTimeOut());
            this.builder = builder;
        }

        @Override
        public void createQRCode() {
            JSONObject code = new JSONObject(true);
            code.put("s", builder.getSsid());
            code.put("p", builder.getPassword());
            code.put("t", builder.getToken());
            String url = code.toJSONString();
            // product() finds a device only once the code has been shown, so start() before this
            // call ends in a timeout.
            ActivatorCloud.INSTANCE.showCode(builder.getToken());
            MAIN.post(() -> builder.getListener().onQRCodeSuccess(url));
        }

        @Override
        String check() {
            return checkToken(builder.getToken());
        }

        @Override
        String product() {
            return ActivatorCloud.INSTANCE.codeShown(builder.getToken())
                    ? ActivatorCloud.INSTANCE.productOf(builder.getToken(), LINK_CAMERA_CODE) : null;
        }

        @Override
        DeviceBean pair(String devId, String productId) {
            return ActivatorCloud.INSTANCE.activate(builder.getToken(),
                    ActivatorCloud.INSTANCE.homeOf(builder.getToken()), devId, builder.getSsid(), productId);
        }
    }
}
