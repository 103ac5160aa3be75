/*
 * Turns a push center message into a router activity launch. getPushBundle copies the message
 * fields into a Bundle, and handleByOS sends it as "params" with a fixed camera action URL.
 */
package com.tuya.smart.camera.push;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.pushcenter.bean.PushCenterBean;

public class PushHelp {

    /**
     * A null message launches nothing. FLAG_ACTIVITY_NEW_TASK is needed because the application
     * context, not an activity, starts the router.
     */
    public static void handleByOS(PushCenterBean pushCenterBean){
        if (pushCenterBean == null){
            return;
        }
        Intent intent = new Intent("com.tuya.smart.action.router");
        intent.putExtra("url", "syteNo://camera_action");
        intent.putExtra("params", getPushBundle(pushCenterBean));
        intent.setPackage(MicroContext.getApplication().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MicroContext.getApplication().startActivity(intent);

    }

    /**
     * A null message gives an empty Bundle. Otherwise each of the seven fields is stored under its
     * own key, including null values.
     */
    public static Bundle getPushBundle(PushCenterBean pushCenterBean){
        Bundle bundle=new Bundle();
        if (pushCenterBean != null){
            bundle.putString("messageType",pushCenterBean.getMessageType());
            bundle.putString("msgId",pushCenterBean.getMsgId());
            bundle.putString("title",pushCenterBean.getTitle());
            bundle.putString("content",pushCenterBean.getContent());
            bundle.putString("timestamp",pushCenterBean.getTimestamp());
            bundle.putString("devId",pushCenterBean.getDevId());
            bundle.putString("link",pushCenterBean.getLink());
        }
        return bundle;
    }

}
