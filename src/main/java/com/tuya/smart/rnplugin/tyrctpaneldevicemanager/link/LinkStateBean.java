/*
 * Holds one communication link's online state and type name, and is an entry in the list built by
 * CommunicationApiImpl. The state uses ONLINE or OFFLINE.
 */
package com.tuya.smart.rnplugin.tyrctpaneldevicemanager.link;

public class LinkStateBean {

    public final static Integer ONLINE = 1;

    public final static Integer OFFLINE = 0;

    /**
     * 在线状态：0-离线；1-在线
     */
    public Integer state;

    /**
     * 设备连接的类型:Sigmesh,tuyamesh,
     */
    public String type;

    /**
     * Leaves both fields null.
     */
    public LinkStateBean() {

    }

    public LinkStateBean(Integer state, String type) {
        this.state = state;
        this.type = type;
    }

    @Override
    public String toString() {
        return "LinkStateBean{" +
                "state=" + state +
                ", type='" + type + '\'' +
                '}';
    }
}
