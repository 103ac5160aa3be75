/*
 * Replacement for the ESP-Touch library (no registry serves it), written from its callers.
 * A run sends the Wi-Fi settings as UDP datagrams, every 100 ms, to the broadcast address
 * (setPackageBroadcast(true)) or to the multicast group, port 7001, or to the "host[:port]" the
 * system property "esptouch.target" names; it reads the devices' answers on the same socket.
 * Datagram: 'E','T', then SSID, BSSID and password, each as one length byte and its bytes.
 * Answer: the device's 6-byte BSSID and its 4-byte IPv4 address.
 * "esptouch.timeout" sets how long a run waits, in ms (default 60000).
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import com.espressif.iot.esptouch.util.TouchNetUtil;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EsptouchTask implements IEsptouchTask {
    public static final int DEVICE_PORT = 7001;
    public static final String MULTICAST_GROUP = "234.100.100.100";

    private final byte[] payload;
    private boolean broadcast = true;
    private IEsptouchListener listener;
    private volatile boolean interrupted;
    private volatile DatagramSocket socket;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('E');
        out.write('T');
        for (byte[] field : new byte[][]{apSsid, apBssid, apPassword}) {
            out.write(field.length);
            out.write(field, 0, field.length);
        }
        payload = out.toByteArray();
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void interrupt() {
        interrupted = true;
        DatagramSocket current = socket;
        if (current != null) {
            current.close();
        }
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectCount) {
        Map<String, IEsptouchResult> found = new LinkedHashMap<>();
        long deadline = System.currentTimeMillis() + Long.getLong("esptouch.timeout", 60000L);
        try (DatagramSocket udp = new DatagramSocket()) {
            socket = udp;
            if (interrupted) {
                return single(new Result(false, true, null, null));
            }
            udp.setBroadcast(broadcast);
            udp.setSoTimeout(100);
            InetAddress target = targetAddress();
            int port = targetPort();
            byte[] answer = new byte[64];
            while (!interrupted && System.currentTimeMillis() < deadline
                    && (expectCount <= 0 || found.size() < expectCount)) {
                // In this stub the settings travel as the datagram's content, unlike the ESP-Touch
                // library, which encodes them in the lengths of many datagrams because the device
                // can read only frame lengths before it joins the network.
                udp.send(new DatagramPacket(payload, payload.length, target, port));
                try {
                    DatagramPacket packet = new DatagramPacket(answer, answer.length);
                    // In this stub answers are read on the sending socket, unlike the ESP-Touch
                    // library, which listens for them on a separate port, 18266.
                    udp.receive(packet);
                    if (packet.getLength() >= 10) {
                        String bssid = TouchNetUtil.bytes2Bssid(answer, 0);
                        byte[] ip = {answer[6], answer[7], answer[8], answer[9]};
                        if (!found.containsKey(bssid)) {
                            IEsptouchResult result = new Result(true, false, bssid, InetAddress.getByAddress(ip));
                            found.put(bssid, result);
                            if (listener != null) {
                                listener.onEsptouchResultAdded(result);
                            }
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // nobody answered within this round: send again
                }
            }
        } catch (Exception e) {
            if (!interrupted) {
                return null;
            }
        } finally {
            socket = null;
        }
        if (interrupted) {
            return single(new Result(false, true, null, null));
        }
        if (found.isEmpty()) {
            return single(new Result(false, false, null, null));
        }
        return new ArrayList<>(found.values());
    }

    private InetAddress targetAddress() throws Exception {
        String target = System.getProperty("esptouch.target");
        if (target != null) {
            return InetAddress.getByName(target.split(":")[0]);
        }
        return InetAddress.getByName(broadcast ? "255.255.255.255" : MULTICAST_GROUP);
    }

    private static int targetPort() {
        String target = System.getProperty("esptouch.target");
        if (target != null && target.contains(":")) {
            return Integer.parseInt(target.substring(target.indexOf(':') + 1));
        }
        return DEVICE_PORT;
    }

    private static List<IEsptouchResult> single(IEsptouchResult result) {
        List<IEsptouchResult> results = new ArrayList<>();
        results.add(result);
        return results;
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, String bssid, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
