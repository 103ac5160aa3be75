/*
 * Builds fastjson payloads for LAN gateway stream commands. getCMD puts the command name under
 * "reqType" and, when data is not null, the parameters under "data". Parameters come from
 * CMDNamePWD or CMDUrl. For example, getCMD(LAN_STREAM_START, CMDUrl("stream_0")) gives
 * {"reqType":"lan_stream_start","data":{"url":"stream_0"}}.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.utils;

import com.alibaba.fastjson.JSONObject;

public class CMDCreator {
    public static final String LAN_STREAM_SET_NAME_PWD = "lan_stream_set_name_pwd";
    public static final String LAN_STREAM_START = "lan_stream_start";
    public static final String LAN_STREAM_STOP = "lan_stream_stop";

    /**
     * LAN 网关命令格式
     */
    public static JSONObject getCMD(String commandName, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reqType", commandName);
        if (data != null) {
            jsonObject.put("data", data);
        }
        return jsonObject;
    }

    /**
     * LAN 网关命令参数格式
     */
    public static JSONObject CMDNamePWD(String pwd) {
        JSONObject object = new JSONObject();
        // The user name is fixed to "rtsp", matching the user name that RTSPMediaPlayerView puts
        // into the stream URL.
        object.put("userName", "rtsp");
        object.put("pwd", pwd);
        return object;
    }

    /**
     * LAN 网关命令参数格式
     */
    public static JSONObject CMDUrl(String streamId) {
        JSONObject object = new JSONObject();
        // The stream id is sent under the key "url", not "streamId".
        object.put("url", streamId);
        return object;
    }
}
