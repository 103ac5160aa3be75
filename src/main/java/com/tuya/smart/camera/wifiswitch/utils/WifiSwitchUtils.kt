/*
 * Builds the request maps sent to a device for listing networks, reading Wi-Fi info and
 * connecting, and parses the matching JSON replies. It also derives request ids and signal bars.
 * Each request map holds reqType, a nested data map with devId plus any extra fields, and tId.
 * Each reply parser reads the object under data and checks its respType before reading the nested
 * data.
 */
package com.tuya.smart.camera.wifiswitch.utils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import java.math.BigInteger
import java.security.MessageDigest

class WifiSwitchUtils {
    companion object {
        /**
         * Maps a 0–100 signal to bars: 95 gives 3 and 50 gives 2. A value of 20, or any
         * out-of-range value such as -5 or 120, gives 1.
         */
        fun getSignalLevel(signal: Int) = when (signal) {
            in 81..100 -> 3
            in 40..80 -> 2
            in 0..39 -> 1
            else -> 1
        }

        fun generateTId(devId: String, time: Long): String {
            val source = devId + time
            var tId = ""
            if (source.isNotEmpty()) {
                val md5 = MessageDigest.getInstance("MD5")
                md5.update(source.toByteArray())
                // Signum 1 keeps the digest positive. Hex output drops leading zeros, so the id
                // can be shorter than 32 characters.
                tId = BigInteger(1, md5.digest()).toString(16)
            }
            return tId
        }

        fun parseUpGetListJson(devId: String, tId: String): HashMap<String, Any> {
            return HashMap<String, Any>().let {
                it["reqType"] = "wifiList"
                // The inner let shadows it, so devId goes into the nested data map and not into
                // the outer request.
                it["data"] = HashMap<String, Any>().let {
                    it["devId"] = devId
                    it
                }
                it["tId"] = tId
                it
            }
        }

        // 对上报wifi列表信息的解析
        fun parseLoadGetListJson(jsonObject: JSONObject): List<WifiValueBean>? {
            val dataObject = jsonObject["data"] as JSONObject
            if (dataObject["respType"] == "wifiList") {
                return dataObject.getJSONObject("data").getJSONArray("list").let {
                    // The array is serialized and re-parsed with fastjson to map each entry onto
                    // WifiValueBean.
                    JSONObject.parseArray(it.toJSONString(), WifiValueBean::class.java)
                }
            } else {
                // 返回respType不是目标值，说明是其他事件消息
                return null;
            }
        }

        // 解析从消息中获取设备wifi信息
        fun parseLoadWifiInfo(jsonObject: JSONObject): WifiValueBean? {
            val dataObject = jsonObject["data"] as JSONObject
            if (dataObject["respType"] == "wifiInfo") {
                // The string template turns the nested data into text, which is then parsed as one
                // WifiValueBean.
                return JSONObject.parseObject("${dataObject["data"]}", WifiValueBean::class.java)
            } else {
                // 返回respType不是目标值，说明是其他事件消息
                return null;
            }
        }

        // 合并生成连接wifi所需要的连接json
        fun parseUpConnectWifi(devId: String, ssid: String, pwd: String, tId: String, iv: String): HashMap<String, Any> {

            return HashMap<String, Any>().let {
                it["reqType"] = "wifiConnect"
                it["data"] = HashMap<String, Any>().let {
                    it["devId"] = devId
                    it["ssid"] = ssid
                    it["pwd"] = pwd
                    it["iv"] = iv
                    it
                }
                it["tId"] = tId
                it
            }
        }

        //设备连接wifi后，返回对应的信息 -1 不是发给这个设备的信息 1 成功连接 2 连接失败
        fun parseLoadConnectWifi(jsonObject: JSONObject, devId: String): Int {
            val dataObject = jsonObject["data"] as JSONObject
            L.d("WifiLinkingPresenter", dataObject.toString())
            return if (dataObject["respType"] == "wifiConnect") {
                if (dataObject.getJSONObject("data")["devId"] == devId) {
                    // resCode is returned as sent, and the cast requires it to be an integer in
                    // the JSON.
                    dataObject.getJSONObject("data")["resCode"] as Int
                } else {
                    -1
                }
            } else {
                -1
            }
        }

        // 生成获取设备wifi信息的json
        fun parseUpWifiInfo(devId: String, tId: String): HashMap<String, Any> {
            return HashMap<String, Any>().let {
                it["reqType"] = "wifiInfo"
                it["data"] = HashMap<String, Any>().let {
                    it["devId"] = devId
                    it
                }
                it["tId"] = tId
                it
            }
        }
    }
}
