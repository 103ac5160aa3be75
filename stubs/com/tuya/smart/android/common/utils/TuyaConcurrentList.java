/*
 * Stand-in for the device-cloud SDK's thread-safe list: listeners added and removed from any
 * thread, read as a snapshot.
 */
package com.tuya.smart.android.common.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaConcurrentList<T> {
    private final List<T> list = new CopyOnWriteArrayList<>();

    public void add(T item) {
        list.add(item);
    }

    public void remove(T item) {
        list.remove(item);
    }

    public List<T> getList() {
        return list;
    }
}
