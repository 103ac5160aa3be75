/*
 * Backs the message list screens. refresh and loadMore page through messages by type or by source
 * id. delete and hasReadChecked turn the checked beans into comma-joined id strings for the
 * repository, while router and media open whatever a tapped message points to. Each repository
 * call reports into one of the public Result or LiveData fields that views observe, and the model
 * keeps no list of its own. onCleared cancels pending requests before destroying the repository.
 */
package com.tuya.smart.message.base.lifecycle.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.message.MessageRouterConstants;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepository;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepositoryImpl;
import com.tuya.smart.message.utils.StatUtils;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.video.activity.VideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraMJEPGActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.tuya.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel extends ViewModel {
    /**
     * Page size for every list request. refresh always starts at offset 0 and loadMore uses the
     * caller's offset, so an offset of 15 asks for the second page.
     */
    public static final int LIMIT = 15;
    /**
     * Upper bound on unread checked messages that hasReadChecked will send in one request; above
     * it a dialog is shown instead.
     */
    private final int MAXIMUM_SELECT_NUM = 200;

    /**
     * Receives the first page requested by refresh.
     */
    public Result<List<MessageStatusBean>> mBeanResult = new Result<>(new MutableLiveData<Throwable>(),
            new MutableLiveData<List<MessageStatusBean>>());

    /**
     * Receives pages from loadMore, kept apart from mBeanResult so a view can tell an appended
     * page from a fresh list.
     */
    public Result<List<MessageStatusBean>> mLoadMoreResult = new Result<>(new MutableLiveData<Throwable>(),
            new MutableLiveData<List<MessageStatusBean>>());

    /**
     * Outcome of delete; nothing is posted here when the selection yields no ids.
     */
    public Result<Boolean> mIsDeleteMutableResult = new Result<>(new MutableLiveData<Throwable>(),
            new MutableLiveData<Boolean>());

    /**
     * Outcome of hasReadChecked; it also receives true directly when none of the checked messages
     * is unread.
     */
    public Result<Boolean> mHasReadCheckedResult = new Result<>(new MutableLiveData<Throwable>(),
            new MutableLiveData<Boolean>());

    public Result<Boolean> mHasReadAllResult = new Result<>(new MutableLiveData<Throwable>(),
            new MutableLiveData<Boolean>());

    public MutableLiveData<Boolean> mIsEdit = new MutableLiveData<>();
    /**
     * Set only by the panel branch of router: true before the device's family lookup, false in
     * both of its callbacks.
     */
    public MutableLiveData<Boolean> mIsShowProgress = new MutableLiveData<>();

    private MessageRepository mRepository;

    public MessageModel() {
        mRepository = new MessageRepositoryImpl();
    }

    @Override
    protected void onCleared() {
        // Pending requests are cancelled first, then the repository is destroyed.
        super.onCleared();
        mRepository.cancelAll();
        mRepository.onDestroy();
    }

    public void refresh(int type, String msgSrcId) {
        // Type 4 switches to the query by message source id, with 1 as the repository's first
        // argument; every other type is queried by type.
        if (type != 4) {
            mRepository.requestMessageListByType(type, 0, LIMIT, mBeanResult);
        } else {
            mRepository.requestMessageBySrcId(1, msgSrcId, 0, LIMIT, mBeanResult);
        }
    }

    public void loadMore(int type, String msgSrcId, int offset) {
        if (type != 4) {
            mRepository.requestMessageListByType(type, offset, LIMIT, mLoadMoreResult);
        } else {
            mRepository.requestMessageBySrcId(1, msgSrcId, offset, LIMIT, mLoadMoreResult);
        }
    }

    /**
     * Entering edit mode clears every bean's checked flag so no earlier selection survives, while
     * leaving it keeps the flags. The beans are changed in place before mIsEdit is posted.
     */
    public void changeEdit(boolean isEdit, List<MessageStatusBean> beans) {
        for (MessageStatusBean bean : beans) {
            bean.setEdit(isEdit);
            if (isEdit) {
                bean.setChecked(false);
            }
        }
        mIsEdit.postValue(isEdit);
    }

    /**
     * Only beans of type 5 react to a tap here; other types do nothing.
     */
    public void onItemClick(Activity activity, MessageStatusBean bean) {
        //若为消息盒子
        if (bean.getType() == 5) {
            Bundle b = new Bundle();
            // Type 4 is the value refresh and loadMore treat as a source-id query, paired here
            // with the box's msgSrcId.
            b.putInt("type", 4);
            b.putString("msg_src_id", bean.getData().getMsgSrcId());
            UrlRouter.execute(activity, MessageRouterConstants.getUri("message_details"), b);
        }
    }

    public void delete(Context context, List<MessageStatusBean> data, int type, String srcType) {
        // An empty or null selection returns here, which also keeps data.get(0) below from
        // failing.
        if (data == null || data.size() == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        String ids = "";
        String scrIds = "";
        // Type 1 deletes by source ids and leaves ids empty. Other types delete by message ids and
        // leave scrIds empty. Only checked beans with data count, and no call is made when none
        // qualify.
        if (type == 1) {
            scrIds = getMsgSrcIds(data);
            if (TextUtils.isEmpty(scrIds)) return;
        } else {
            for (MessageStatusBean bean : data) {
                if (bean.isChecked() && bean.getData() != null) {
                    builder.append(bean.getData().getId());
                    builder.append(",");
                }
            }
            if (builder.length() > 0) {
                // Drops the trailing comma: checked ids 7 and 9 build "7,9," and end as "7,9".
                builder.delete(builder.length() - 1, builder.length());
            }
            ids = builder.toString();
            if (TextUtils.isEmpty(ids)) return;
        }
        // The repository gets the first bean's own type, not the type argument.
        mRepository.deleteMessageByIds(data.get(0).getType(), ids, scrIds, mIsDeleteMutableResult);
    }

    private String getMsgSrcIds(List<MessageStatusBean> data) {
        StringBuilder builder = new StringBuilder();
        for (MessageStatusBean bean : data) {
            if (bean.isChecked() && bean.getData() != null) {
                builder.append(bean.getData().getMsgSrcId());
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    private String getIds(List<MessageStatusBean> data) {
        StringBuilder builder = new StringBuilder();
        for (MessageStatusBean bean : data) {
            if (bean.isChecked() && bean.getData() != null) {
                builder.append(bean.getData().getId());
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Only type 1 is handled. The checked beans are first narrowed to unread ones, so already-read
     * selections count neither toward the limit nor in the request.
     */
    public void hasReadChecked(Context context, List<MessageStatusBean> data, int type) {
        if (type != 1) {
            return;
        }
        if (data != null) data = filterHasNotRead(data);
        // With 201 unread checked messages, the too-many dialog is shown with 200 filled in and
        // nothing is marked; its confirm callback is empty.
        if (data != null && data.size() > MAXIMUM_SELECT_NUM) {
            String hint = String.format(context.getString(R.string.ty_message_info_selected_too_many), MAXIMUM_SELECT_NUM);
            FamilyDialogUtils.showConfirmAndCancelDialog(context, hint, "", new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                }
            });
            return;
        }
        // Joins the message ids of the unread checked beans with commas.
        String scrIds = getIds(data);
        if (!TextUtils.isEmpty(scrIds)) {
            mRepository.hasReadMessageByIds(type, scrIds, mHasReadCheckedResult);
        } else {
            // With nothing unread selected, true is posted straight to the result, so observers
            // see success without any request.
            mHasReadCheckedResult.t.postValue(true);
        }
    }

    private List<MessageStatusBean> filterHasNotRead(List<MessageStatusBean> data) {
        List<MessageStatusBean> result = new ArrayList<>();
        for (MessageStatusBean bean : data) {
            // A bean is kept only when it is both checked and unread.
            if (bean.isChecked() && bean.getData().isHasNotRead()) {
                result.add(bean);
            }
        }
        return result;
    }

    public void hasReadAll(int type) {
        if (type != 1) {
            return;
        }
        // As with hasReadChecked, only type 1 is sent; other types return with nothing posted.
        mRepository.hasReadAllMessages(type, mHasReadAllResult);
    }

    public void router(final Activity context, MessageStatusBean bean) {

        Map<String, String> map = new HashMap<>();
        map.put("message_id", bean.getData().getId());
        // The statistics event carrying the message id is sent before actionURL is checked, so a
        // tap is logged even when it opens nothing.
        StatUtils.event("19u83Z9wofCEb6uY6U5t1", map);

        String actionURL = bean.getData().getActionURL();
        if (TextUtils.isEmpty(actionURL)) {
            return;
        }
        final Uri parse = Uri.parse(actionURL);
        // The URL host chooses the branch. panel and editScene first look up the family that owns
        // the device or scene, executeFail adds the message time, and any other host is routed as
        // is.
        if (TextUtils.equals(parse.getHost(), "panel")) {
            final String devId = parse.getQueryParameter("devId");
            mIsShowProgress.postValue(true);
            mRepository.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, GroupBean o, String s) {
                    mIsShowProgress.postValue(false);

                    NetworkErrorHandler.showErrorTip(context, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final GroupBean groupBean, String s) {
                    mIsShowProgress.postValue(false);

                    final AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                    final AbsPanelCallerService panelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                    // When either service is missing, the tap ends silently after the lookup.
                    if (familyService == null || panelCallerService == null) {
                        return;
                    }
                    // A device in another home opens directly only when its group is shared;
                    // otherwise the user must confirm a switch. Confirm shifts the current family
                    // and then opens the panel, while cancel only returns true.
                    if (familyService.getCurrentHomeId() != groupBean.getId() && !groupBean.isSharing()) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(context, String.format(context.getString(R.string.ty_messageCenter_deviceShowInHome_tips), groupBean.getName()),
                                "",
                                context.getString(R.string.ty_messageCenter_change_home),
                                context.getString(R.string.ty_ez_status_failed_know),
                                new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object data) {
                                        familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                                        panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.ty_messageCenter_deviceRemove_tips);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object object) {
                                        return true;
                                    }
                                });
                    } else {
                        panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.ty_messageCenter_deviceRemove_tips);
                    }
                }
            });
        } else if (TextUtils.equals(parse.getHost(), "editScene")) {
            // Unlike the panel branch, no progress is posted while the scene's family is looked
            // up.
            String sceneId = parse.getQueryParameter("sceneId");

            mRepository.getFamilyByScene(sceneId, new Business.ResultListener<GroupBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, GroupBean o, String s) {
                    NetworkErrorHandler.showErrorTip(context, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final GroupBean groupBean, String s) {
                    final AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                    if (familyService == null) return;

                    // Scenes ignore isSharing: any home other than the current one asks to switch
                    // before routing to actionURL.
                    if (familyService.getCurrentHomeId() == groupBean.getId()) {
                        UrlRouter.execute(context, actionURL);
                    } else {
                        FamilyDialogUtils.showConfirmAndCancelDialog(context, String.format(context.getString(R.string.ty_messageCenter_autoShowInHome_tips), groupBean.getName()),
                                "",
                                context.getString(R.string.ty_messageCenter_change_home),
                                context.getString(R.string.ty_ez_status_failed_know),
                                new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object data) {
                                        familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                                        UrlRouter.execute(context, actionURL);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object object) {
                                        return true;
                                    }
                                });

                    }
                }
            });
        } else if (TextUtils.equals(parse.getHost(), "executeFail")) {
            Bundle bundle = new Bundle();
            // executeFail targets receive the message time as the time extra alongside the URL.
            bundle.putLong("time", bean.getData().getTime());
            UrlRouter.execute(context, actionURL, bundle);
        } else {
            UrlRouter.execute(context, actionURL);
        }
    }

    /**
     * Opens the media's player with the url, the media type name, the message title, its time and
     * id passed as extras (and the message's source, its camera, as extra_camera_uuid): a camera's
     * MJPEG video message opens the camera's frame player (CameraMJEPGActivity), its other video
     * the camera's video player, its encrypted picture the camera's photo page, its audio the
     * camera's audio player, other media VideoActivity.
     */
    public void media(Context context, String url, MediaType type, MessageStatusBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_type", type.name());
        bundle.putString("message_media_title", bean.getData().getMsgTypeContent());
        bundle.putLong("message_media_date", bean.getData().getTime());
        bundle.putString("message_media_id", bean.getData().getId());
        bundle.putString("extra_camera_uuid", bean.getData().getMsgSrcId());

        // The mjpeg flag can be set only for VIDEO and ENCRYPT_VIDEO, and only when
        // TypeParseUtil.INSTANCE.isMTEPGMediaType accepts the url.
        boolean mjpeg = (type == MediaType.VIDEO || type == MediaType.ENCRYPT_VIDEO) && TypeParseUtil.INSTANCE.isMTEPGMediaType(url);
        // The chain is tested in order: the mjpeg flag first, then ENCRYPT_PIC, AUDIO and
        // ENCRYPT_VIDEO. A plain VIDEO without the flag, like every other type, opens
        // VideoActivity.
        Class<?> page = mjpeg ? CameraMJEPGActivity.class : type == MediaType.ENCRYPT_PIC ? CameraPhotoActivity.class
                : type == MediaType.AUDIO ? CameraAudioActivity.class
                : type == MediaType.ENCRYPT_VIDEO ? CameraVideoActivity.class : VideoActivity.class;
        Intent intent = new Intent(context, page);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
