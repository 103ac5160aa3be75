/*
 * Generic immutable result of a playback data query. It combines a success flag, an emptiness flag
 * and cache and current-range markers with a payload of type T. All of them are set together in
 * the constructor.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

public class PlayBackDataQueryResult<T> {

    private boolean success; // 是否成功

    private boolean isEmpty; // 是否获取到数据

    private boolean hasCacheData;  // 有没有缓存数据

    private boolean fromCurrentData; // 当前正在查时间段内的数据

    private T data; // 泛型，数据

    /**
     * No consistency is enforced between the flags and data; for example, success false with
     * non-null data can be built.
     */
    public PlayBackDataQueryResult(boolean success, boolean isEmpty, boolean hasCacheData, boolean fromCurrentData, T data) {
        this.success = success;
        this.isEmpty = isEmpty;
        this.hasCacheData = hasCacheData;
        this.fromCurrentData = fromCurrentData;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isHasCacheData() {
        return hasCacheData;
    }

    public boolean isFromCurrentData() {
        return fromCurrentData;
    }

    public T getData() {
        return data;
    }

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "PlayBackDataQueryResult{" +
                "success=" + success +
                ", isEmpty=" + isEmpty +
                ", hasCacheData=" + hasCacheData +
                ", fromCurrentData=" + fromCurrentData +
                ", data=" + data +
                '}';
    }
}
