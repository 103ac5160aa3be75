package com.tuya.smart.message.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.Result;

import java.util.List;

public interface MessageRepository {
    void requestMessageListByType(int msgType, int offset, int limit, Result<List<MessageStatusBean>> result);

    void requestMessageBySrcId(int msgType, String msgSrcId, int offset, int limit, Result<List<MessageStatusBean>> result);

    void deleteMessageByIds(int msgType, String ids, String msgSrcId, Result<Boolean> result);

    void getFamilyByScene(String sceneId, Business.ResultListener<GroupBean> listener);

    void getFamilyByDevice(String deviceId, Business.ResultListener<GroupBean> listener);

    void hasReadMessageByIds(int msgType, String msgSrcId, Result<Boolean> result);

    void hasReadAllMessages(int msgType, Result<Boolean> result);

    void cancelAll();

    void onDestroy();
}
