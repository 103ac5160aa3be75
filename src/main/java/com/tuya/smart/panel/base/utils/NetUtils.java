/*
 * Runs the system ping binary to check whether an address answers or to measure its round-trip
 * time, parses packet loss from ping's summary line, and extracts a host from a URL.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class NetUtils {

    private NetUtils() {
    }

    public static boolean pingIpAddress(String ipAddress) {
        try {
            // Sends two echo requests with a 10 second deadline. Only exit status 0 counts as
            // reachable, and any IO or interrupt error gives false.
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 2 -w 10 "
                    + ipAddress);
            int status = process.waitFor();
            return status == 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int pingTuya(String website) {
        try {
            // Sends four requests with a 5 second deadline and scans its standard output line by
            // line.
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 4 -w 5 "
                    + website);
            DataInputStream dis = new DataInputStream(process.getInputStream());
            String line;
            int averageTime = 0;
            while ((line = dis.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    L.d("NetCheckAsyncTask", "line:" + line);
                }
                if (line.contains("time=")) {
                    // Example: "64 bytes from x: icmp_seq=1 ttl=52 time=23.4 ms" splits to "23.4",
                    // which truncates to 23.
                    String[] timeStr = line.split("time=")[1].split("\\s+");
                    int time = (int) Float.parseFloat(timeStr[0]);
                    averageTime += time;
                }

                if (line.contains("loss") && line.contains("%")) {
                    int loss = getLoss(line);
                    // Any loss above 0% returns -1 at once, before an average is computed.
                    if (loss > 0) {
                        return -1;
                    }
                }
            }
            if (averageTime != 0) {
                // The sum is always divided by 4, the request count. Times 20, 21, 22 and 23 give
                // 86/4 = 21. A result of 0 also covers no time lines at all and an IOException.
                averageTime = averageTime / 4;
            }
            return averageTime;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Example: "4 packets transmitted, 4 received, 0% packet loss, time 3004ms" yields the segment
     * " 0% packet loss", which trims and splits at % to "0", giving 0. A line with no such segment
     * returns 0.
     */
    public static int getLoss(String line) {
        String[] str = line.split(",");
        for (int i = 0; i < str.length; i++) {
            if (str[i].contains("loss") && str[i].contains("%")) {
                String temp = str[i];
                String[] s = temp.trim().split("%");
                int loss = Integer.parseInt(s[0]);
                return loss;
            }
        }
        return 0;
    }

    /**
     * Returns null for empty input or a URL the parser rejects. Input without "http" is returned
     * unchanged as the domain, and otherwise URL.getHost extracts the host.
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            if (url.contains("http")) {
                URL tempUrl = new URL(url);
                return tempUrl.getHost();
            } else {
                return url;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
