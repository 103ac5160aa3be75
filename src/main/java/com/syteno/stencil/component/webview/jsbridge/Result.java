/*
 * Builds the JSON a plug-in answers with: an object of data fields plus, for errors, a message.
 * Example: addData("type","WIFI") gives {"data":{"type":"WIFI"}}, and new Result("x") gives
 * {"data":{},"errorMsg":"x"}.
 */
package com.syteno.stencil.component.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plug-in's answer to the page: its data, or the error message of a failed call.
 */
public class Result {
    private JSONObject data = new JSONObject();
    private String errorMsg;

    public Result() {
    }

    public Result(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setData(JSONObject data) {
        // Null resets to an empty object, so toJsonString always has a data object.
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // org.json rejects, for example, a null key or a non-finite number; such input
            // surfaces here as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
            if (errorMsg != null) {
                json.put("errorMsg", errorMsg);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
