/*
 * Holds the traceroute listener contract: one call for each progress line, then one call when
 * tracing ends.
 */
package com.tuya.netdiagnosis;

/**
 * The network diagnosis' checks; its traceroute reports each hop to a listener.
 */
public class LDNetDiagnoService {

    public static class LDNetTraceRoute {

        public interface LDNetTraceRouteListener {
            void onNetTraceUpdate(String log);

            void onNetTraceFinish();
        }
    }
}
