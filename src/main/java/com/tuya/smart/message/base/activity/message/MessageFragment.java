package com.tuya.smart.message.base.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.message.MessageListAdapter;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.lifecycle.model.MessageModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.video.bean.MediaType;

import java.util.List;

/**
 * One message list: a tab of the message centre (type 1 alarms, 2 home, 3 notices) or a source's
 * alarms (type 4 with its source id). Scrolling to the end loads the next page.
 */
public class MessageFragment extends Fragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_SRC_ID = "msg_src_id";

    private MessageModel mModel;
    private MessageListAdapter mAdapter;
    private int mType;
    private String mSrcId;

    public static MessageFragment newInstance(int type, String title, boolean showRedDot) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString("title", title);
        args.putBoolean("show_red_dot", showRedDot);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** A source's alarms, as the message box route hands them on. */
    public static MessageFragment newInstance(Bundle route) {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(route);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_message, container, false);
        mType = requireArguments().getInt(ARG_TYPE);
        mSrcId = requireArguments().getString(ARG_SRC_ID);
        final View empty = view.findViewById(R.id.tv_message_empty);
        final RecyclerView list = view.findViewById(R.id.rv_message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MessageListAdapter();
        list.setAdapter(mAdapter);
        mModel = new ViewModelProvider(this).get(MessageModel.class);
        mAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MessageStatusBean bean) {
                mModel.onItemClick(requireActivity(), bean);
            }

            @Override
            public void onGoNextClick(View view, int position, MessageStatusBean bean) {
                mModel.router(requireActivity(), bean);
            }

            @Override
            public void onMediaClick(View view, MediaType type, int position, String url, MessageStatusBean bean) {
                mModel.media(requireActivity(), url, type, bean);
            }
        });
        mModel.mBeanResult.t.observe(getViewLifecycleOwner(), new Observer<List<MessageStatusBean>>() {
            @Override
            public void onChanged(List<MessageStatusBean> beans) {
                mAdapter.setData(beans);
                empty.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        mModel.mLoadMoreResult.t.observe(getViewLifecycleOwner(), new Observer<List<MessageStatusBean>>() {
            @Override
            public void onChanged(List<MessageStatusBean> beans) {
                mAdapter.addData(beans);
            }
        });
        mModel.mBeanResult.networkState.observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable state) {
                NetworkState network = (NetworkState) state;
                if (network.getStatus() == NetworkState.Status.FAILED) {
                    NetworkErrorHandler.showErrorTip(getContext(), network.getErrorCode(), network.getMessage());
                }
            }
        });
        mModel.mIsShowProgress.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    ProgressUtil.showLoading(getContext(), (String) null);
                } else {
                    ProgressUtil.hideLoading();
                }
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = mAdapter.getItemCount();
                if (dy > 0 && count % MessageModel.LIMIT == 0
                        && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                    mModel.loadMore(mType, mSrcId, count);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mModel.refresh(mType, mSrcId);
    }
}
