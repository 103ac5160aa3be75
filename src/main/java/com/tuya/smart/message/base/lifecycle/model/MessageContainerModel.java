/*
 * Exposes message-container lists to views through two LiveData fields. initData posts the
 * repository's default list to initBeans, and onTabClick has the repository fill beans. onCleared
 * cancels the repository's outstanding work.
 */
package com.tuya.smart.message.base.lifecycle.model;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepository;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepositoryImpl;

import java.util.List;

public class MessageContainerModel extends ViewModel {

    public MutableLiveData<List<MessageContainerBean>> initBeans = new MutableLiveData<>();
    public MutableLiveData<List<MessageContainerBean>> beans = new MutableLiveData<>();
    public MessageContainerRepository mRepository = new MessageContainerRepositoryImpl();

    /**
     * 获取默认的可显示的列表
     **/
    public void initData(Context context) {
        // The list is returned on the calling thread, and postValue hands it to initBeans
        // observers on the main thread.
        List<MessageContainerBean> mList = mRepository.getMessageList(context);
        initBeans.postValue(mList);
    }

    /**
     * tab点击
     **/
    public void onTabClick(Context context) {
        // The repository gets the beans LiveData itself and posts into it, so this method returns
        // nothing.
        mRepository.requestMessageNew(context, beans);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mRepository.cancelAll();
    }
}
