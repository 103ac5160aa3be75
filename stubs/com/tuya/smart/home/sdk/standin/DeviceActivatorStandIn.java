/*
 * Stand-in for the device-cloud SDK's pairing: tokens are issued for a home by ActivatorCloud. A
 * Wi-Fi run (EZ, AP) with a valid token and a network name pairs one virtual device into the
 * token's home, reporting "device_find", then "device_bind_success" and success. A scanned device
 * (QR code) or a given gateway pairs the same way. Runs that wait for devices near a router, a
 * gateway or a camera's eyes find none here, and end in a timeout.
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

import java.util.List;

public class DeviceActivatorStandIn implements ITuyaDeviceActivator {
    /** How long a virtual device takes to answer on the network, then to bind. */
    static final long FIND_DELAY_MS = 1000;
    static final long BIND_DELAY_MS = 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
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
            DeviceBean pair(String devId) {
                return ActivatorCloud.INSTANCE.activate(builder.getToken(),
                        ActivatorCloud.INSTANCE.homeOf(builder.getToken()), devId, builder.getSsid());
            }
        };
    }

    @Override
    public ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        return newMultiActivator(builder);
    }

    @Override
    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder) {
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
            DeviceBean pair(String devId) {
                return ActivatorCloud.INSTANCE.activate(null, builder.getHomeId(), builder.getUuid(), null);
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
            DeviceBean pair(String devId) {
                return ActivatorCloud.INSTANCE.activate(builder.getToken(),
                        ActivatorCloud.INSTANCE.homeOf(builder.getToken()), builder.getHgwBean().getGwId(), null);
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
                return new Run(builder.getListener(), builder.getTimeOut());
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
                    for (LightningSearchBean bean : builder.getLightningSearchBeanList()) {
                        builder.getListener().onActiveSuccess(ActivatorCloud.INSTANCE.activate(builder.getToken(),
                                ActivatorCloud.INSTANCE.homeOf(builder.getToken()), bean.uuid, null));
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
     * One run. check() names what is wrong with the request (null when nothing is); pair() pairs
     * the device that answers, or is null when no device answers, and the run ends at its timeout
     * (seconds).
     */
    private static class Run implements ITuyaActivator {
        private final ITuyaSmartActivatorListener listener;
        private final long timeOutMs;
        private final Runnable timeout;
        private boolean running;

        Run(ITuyaSmartActivatorListener listener, long timeOutSeconds) {
            this.listener = listener;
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

        DeviceBean pair(String devId) {
            return null;
        }

        boolean answers() {
            return getClass() != Run.class;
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
                String code = problem.startsWith("token") ? ActivatorCloud.CODE_TOKEN_INVALID : ActivatorCloud.CODE_INVALID_PARAM;
                MAIN.post(() -> listener.onError(code, problem));
                return;
            }
            MAIN.postDelayed(timeout, timeOutMs);
            if (!answers() || timeOutMs < FIND_DELAY_MS + BIND_DELAY_MS) {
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
                stop();
                DeviceBean device = pair(devId);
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

    /** A camera run: the QR code carries the network and token; no camera reads it here. */
    private static class CameraRun implements ITuyaCameraDevActivator {
        private final TuyaCameraActivatorBuilder builder;
        private final Runnable timeout;
        private boolean running;

        CameraRun(TuyaCameraActivatorBuilder builder) {
            this.builder = builder;
            this.timeout = () -> {
                if (running) {
                    running = false;
                    builder.getListener().onError(ActivatorCloud.CODE_TIMEOUT, "no camera answered");
                }
            };
        }

        @Override
        public void createQRCode() {
            JSONObject code = new JSONObject(true);
            code.put("s", builder.getSsid());
            code.put("p", builder.getPassword());
            code.put("t", builder.getToken());
            String url = code.toJSONString();
            MAIN.post(() -> builder.getListener().onQRCodeSuccess(url));
        }


        @Override
        public void start() {
            running = true;
            MAIN.postDelayed(timeout, builder.getTimeOut() * 1000);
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
}
