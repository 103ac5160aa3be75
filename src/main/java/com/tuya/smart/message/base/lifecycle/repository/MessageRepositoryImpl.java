/*
 * Fetches, converts, deletes and marks messages of a given type, reporting each request through a
 * Result holder. Every request method first posts LOADING to networkState, then posts SUCCESS or a
 * falied state built from the error code and message. List requests go through the home SDK's
 * message instance and are converted by change; delete and read calls go through PersonalBusiness.
 * Family lookups by scene or device are forwarded to MessageBusiness with the caller's own
 * listener. cancelAll and onDestroy act on both business objects.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.business.MessageBusiness;
import com.tuya.smart.message.base.business.PersonalBusiness;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageRepositoryImpl implements MessageRepository {

    private static final String TAG = "MessageRepositoryImpl";

    private PersonalBusiness business;
    private MessageBusiness mMessageBusiness;

    public MessageRepositoryImpl() {
        business = new PersonalBusiness();
        mMessageBusiness = new MessageBusiness();
    }

    @Override
    public void requestMessageListByType(final int msgType, int offset, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // msgType 1 maps to MSG_REPORT, 2 to MSG_FAMILY and any other value to MSG_NOTIFY. The
        // original msgType, not the SDK type, is what change receives, so a request with 1 yields
        // items of view type 5.
        MessageType type = MessageType.MSG_NOTIFY;
        if (msgType == 1) {
            type = MessageType.MSG_REPORT;
        } else if (msgType == 2) {
            type = MessageType.MSG_FAMILY;
        }
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, type,
                new ITuyaDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean result) {
                        mBeanResult.t.postValue(change(msgType, result));
                        mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mBeanResult.networkState.postValue(NetworkState.falied(errorCode, errorMessage));
                    }
                });
    }

    @Override
    public void requestMessageBySrcId(final int msgType, String msgSrcId, int offset, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // This always queries MSG_REPORT messages from the given source. change is called with 0,
        // so every item takes the fallback view type 4 whatever msgType was passed.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit, MessageType.MSG_REPORT, msgSrcId, true,
                new ITuyaDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(final MessageListBean result) {
                        mBeanResult.t.postValue(change(0, result));
                        mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mBeanResult.networkState.postValue(NetworkState.falied(errorCode, errorMessage));
                    }
                });
    }

    @Override
    public void deleteMessageByIds(int msgType, String ids, String msgSrcId, final Result<Boolean> mDeleteBeanLiveData) {
        mDeleteBeanLiveData.networkState.postValue(NetworkState.LOADING);
        // On failure, the code and message come from businessResponse rather than from the string
        // argument. On success, SUCCESS is posted before the server's Boolean, which is the
        // reverse of the list requests.
        business.deleteMessageList(msgType, ids, msgSrcId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mDeleteBeanLiveData.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(),businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mDeleteBeanLiveData.networkState.postValue(NetworkState.SUCCESS);
                mDeleteBeanLiveData.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void getFamilyByScene(String sceneId, Business.ResultListener<GroupBean> beanResultListener) {
        mMessageBusiness.getFamilyByScene(sceneId, beanResultListener);
    }

    @Override
    public void getFamilyByDevice(String deviceId, Business.ResultListener<GroupBean> beanResultListener) {
        mMessageBusiness.getFamilyByDevice(deviceId, beanResultListener);
    }


    // Maps the request type (1 alarm, 2 family, 3 notification, other) to the item view type
    public List<MessageStatusBean> change(int type, MessageListBean messageListBean) {
        // Builds one MessageStatusBean per entry of getDatas, in the same order. Each bean starts
        // unchecked and out of edit mode.
        List<MessageStatusBean> beans = new ArrayList<>();
        for (MessageBean msg : messageListBean.getDatas()) {
            MessageStatusBean bean = new MessageStatusBean();
            bean.setChecked(false);
            bean.setEdit(false);
            // Type 1 becomes view type 5, types 2 and 3 keep their value, and anything else
            // becomes 4. For example, the 0 passed for source-id lists becomes 4.
            if(type == 1) {
                bean.setType(5);
            }else if(type == 2){
                bean.setType(2);
            }else if(type == 3){
                bean.setType(3);
            }else {
                bean.setType(4);
            }
            bean.setData(msg);
            // Day and month are stored as separate strings, each formatted from the same message
            // time with the patterns dd and MM.
            bean.setDay(TimeUtils.format(bean.getData().getTime(), "dd"));
            bean.setMonth(TimeUtils.format(bean.getData().getTime(), "MM"));
            beans.add(bean);
        }
        return beans;
    }

    @Override
    public void cancelAll() {
        // This cancels requests on both business objects. onDestroy below destroys them instead.
        business.cancelAll();
        mMessageBusiness.cancelAll();
    }

    @Override
    public void hasReadMessageByIds(int msgType, String msgSrcId, final Result<Boolean> result) {
        // Follows the same LOADING, SUCCESS-then-value or falied sequence as deleteMessageByIds,
        // passing the type and source id to PersonalBusiness.hasReadMessageList.
        result.networkState.postValue(NetworkState.LOADING);
        business.hasReadMessageList(msgType, msgSrcId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(),businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void hasReadAllMessages(int msgType, final Result<Boolean> result) {
        // Same sequence again, but only msgType is sent, so no source id narrows the request.
        result.networkState.postValue(NetworkState.LOADING);
        business.hasReadAllMessage(msgType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(),businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void onDestroy() {
        if(business != null){
            business.onDestroy();
        }
        if(mMessageBusiness != null){
            mMessageBusiness.onDestroy();
        }
    }
}
