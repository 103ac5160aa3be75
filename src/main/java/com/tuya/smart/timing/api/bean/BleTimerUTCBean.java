/*
 * Plain getter and setter holder of a list of timers, each with an id, a one-time date or repeat
 * loops, a time, the DPs to set and a deletion flag. Every field is a string except isDeleted, an
 * int that stays 0 when the JSON leaves it out.
 */
package com.tuya.smart.timing.api.bean;

import java.util.List;

/**
 * The cloud's copy of a Bluetooth device's timers, in UTC, as the device stores them.
 */
public class BleTimerUTCBean {
    private List<TimersUTCBean> timers;

    public List<TimersUTCBean> getTimers() {
        // Returns null when the JSON had no timers list; no empty list is substituted.
        return timers;
    }

    public void setTimers(List<TimersUTCBean> timers) {
        this.timers = timers;
    }

    /**
     * Static, so JSON mappers can create entries without an outer BleTimerUTCBean instance.
     */
    public static class TimersUTCBean {
        private String id;
        /** yyyyMMdd, for a timer that runs once. */
        private String date;
        /** HH:mm. */
        private String time;
        private String loops;
        /** The DPs to set, as a JSON object of DP id to value. */
        private String dps;
        /**
         * A primitive int, so an absent value reads as 0 rather than null.
         */
        private int isDeleted;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLoops() {
            return loops;
        }

        public void setLoops(String loops) {
            this.loops = loops;
        }

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }
    }
}
