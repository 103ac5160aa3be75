/*
 * Each round starts a new ping process with one packet, a one-second wait and the round number as
 * the TTL, merges its error output into what is read, and scans every line. A line containing
 * "bytes from" means the host itself replied, and the loop ends after that round; the round's
 * first "from" match names the hop, otherwise the hop stays "*". Each round can be reported, and
 * the finish callback runs once whenever a listener is set, also after an exception.
 */
package com.tuya.netdiagnosis;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute over the system's ping: one echo request a hop with a growing TTL, until the host
 * answers or the hop limit is reached. Blocks; run it off the main thread.
 */
public class TraceRouteHelper {

    private static final int MAX_HOPS = 30;
    /**
     * Captures the name after "from" or "From", up to a space or colon; for example, "From router1
     * icmp_seq=1 Time to live exceeded" gives router1, and "64 bytes from host1: icmp_seq=1" gives
     * host1.
     */
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^ :]+)");

    private final LDNetDiagnoService.LDNetTraceRoute.LDNetTraceRouteListener listener;
    private final boolean reportHops;

    /**
     * @param reportHops whether each hop's line is handed to the listener
     */
    public TraceRouteHelper(LDNetDiagnoService.LDNetTraceRoute.LDNetTraceRouteListener listener, boolean reportHops) {
        this.listener = listener;
        this.reportHops = reportHops;
    }

    /**
     * True when the host answered within the hop limit; false when it didn't or ping can't run.
     */
    public boolean traceRoute(String host) {
        boolean reached = false;
        try {
            // reached is only checked at the top of the loop, so the round in which the host
            // answers is still reported; at most 30 rounds run.
            for (int ttl = 1; ttl <= MAX_HOPS && !reached; ttl++) {
                // The output is read to its end before waitFor, so the process can't stall on a
                // full output pipe.
                Process process = new ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host)
                        .redirectErrorStream(true).start();
                String hop = "*";
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Matcher matcher = FROM.matcher(line);
                        if (line.contains("bytes from")) {
                            reached = true;
                        }
                        // Only the first match of a round names the hop.
                        if (matcher.find() && "*".equals(hop)) {
                            hop = matcher.group(1);
                        }
                    }
                }
                process.waitFor();
                if (reportHops && listener != null) {
                    // The line is the TTL, a tab, then the hop: for example 3 and router1, or 3
                    // and * for a hop that gave no name.
                    listener.onNetTraceUpdate(ttl + "\t" + hop);
                }
            }
        } catch (Exception e) {
            // Any exception, such as ping failing to start or the wait being interrupted, gives
            // false even if an earlier round had already reached the host.
            reached = false;
        }
        if (listener != null) {
            listener.onNetTraceFinish();
        }
        return reached;
    }
}
