/*
 * Drives one list through a MessageModel scoped to this fragment. onCreateView reads the type and
 * source id, wires the adapter and observers, and adds a toolbar listener to the host activity.
 * onResume registers on the event bus, sets the menu and reloads, and onPause unregisters. Pager
 * tabs share one toolbar, so every menu or Done action first checks isShown, and only the visible
 * list acts on it. Results come back as LiveData: the first page replaces the rows, later pages
 * append, a failure shows a network tip, and a finished delete or read ends editing and reloads.
 */
package com.tuya.smart.message.base.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.message.MessageListAdapter;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.event.MessageEditComplete;
import com.tuya.smart.message.base.event.MessageInEdit;
import com.tuya.smart.message.base.lifecycle.model.MessageContainerModel;
import com.tuya.smart.message.base.lifecycle.model.MessageModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.video.bean.MediaType;

import java.util.List;

/**
 * One message list: a tab of the message centre (type 1 alarms, 2 home, 3 notices) or a source's
 * alarms (type 4 with its source id). Scrolling to the end loads the next page. The shown list
 * answers its page's toolbar: Edit checks rows to delete (or, for alarms, to mark read), Done
 * ends editing; alarms can all be marked read.
 */
public class MessageFragment extends Fragment {

    /**
     * A bundle given to newInstance(Bundle) must use these same keys for the type and the source
     * id.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_SRC_ID = "msg_src_id";

    private MessageModel mModel;
    private MessageListAdapter mAdapter;
    private int mType;
    private String mSrcId;
    /** The page's title before editing, shown again when editing ends. */
    private CharSequence mTitle;

    /**
     * Every list in the pager adds this listener to the same toolbar, so it declines any item by
     * returning false unless this list is the one shown.
     */
    private final Toolbar.OnMenuItemClickListener mMenuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (!isShown()) {
                return false;
            }
            int id = item.getItemId();
            if (id == R.id.action_message_edit) {
                // The title is saved before editing starts, because the mIsEdit observer puts it
                // back when editing ends.
                mTitle = requireActivity().getTitle();
                mModel.changeEdit(true, mAdapter.getData());
            } else if (id == R.id.action_message_delete) {
                mModel.delete(getContext(), mAdapter.getData(), mType, null);
            } else if (id == R.id.action_message_read) {
                mModel.hasReadChecked(getContext(), mAdapter.getData(), mType);
            } else if (id == R.id.action_message_read_all) {
                // Read all is shown only for type 1, so this runs only for the alarm list.
                mModel.hasReadAll(mType);
            } else {
                return false;
            }
            return true;
        }
    };

    /**
     * The factory for pager tabs; msg_src_id stays unset, so mSrcId is null for the centre's tabs.
     */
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
        // The bundle is used as it is, so it must carry type 4 under "type" and the source id
        // under "msg_src_id".
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(route);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_message, container, false);
        // A missing type reads as 0, which matches none of the types 1 to 4.
        mType = requireArguments().getInt(ARG_TYPE);
        mSrcId = requireArguments().getString(ARG_SRC_ID);
        final View empty = view.findViewById(R.id.tv_message_empty);
        final RecyclerView list = view.findViewById(R.id.rv_message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MessageListAdapter();
        list.setAdapter(mAdapter);
        // Scoped to this fragment, so each tab keeps its own model and list state.
        mModel = new ViewModelProvider(this).get(MessageModel.class);
        mAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MessageStatusBean bean) {
                if (!bean.isEdit()) {
                    mModel.onItemClick(requireActivity(), bean);
                    return;
                }
                // While editing, the checked rows are counted afresh on every tap and the whole
                // count is posted: three checked rows post MessageInEdit(3).
                int checked = 0;
                for (MessageStatusBean row : mAdapter.getData()) {
                    checked += row.isChecked() ? 1 : 0;
                }
                TuyaSdk.getEventBus().post(new MessageInEdit(checked));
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
                // The first page or a refresh replaces every row; an empty result shows
                // tv_message_empty.
                mAdapter.setData(beans);
                empty.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        mModel.mLoadMoreResult.t.observe(getViewLifecycleOwner(), new Observer<List<MessageStatusBean>>() {
            @Override
            public void onChanged(List<MessageStatusBean> beans) {
                // Later pages are appended, and the empty text stays as it was.
                mAdapter.addData(beans);
            }
        });
        Observer<Throwable> showError = new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable state) {
                // The cast expects every value on these streams to be a NetworkState; only FAILED
                // shows a tip, and other states pass silently.
                NetworkState network = (NetworkState) state;
                if (network.getStatus() == NetworkState.Status.FAILED) {
                    NetworkErrorHandler.showErrorTip(getContext(), network.getErrorCode(), network.getMessage());
                }
            }
        };
        mModel.mBeanResult.networkState.observe(getViewLifecycleOwner(), showError);
        mModel.mIsDeleteMutableResult.networkState.observe(getViewLifecycleOwner(), showError);
        mModel.mHasReadCheckedResult.networkState.observe(getViewLifecycleOwner(), showError);
        mModel.mHasReadAllResult.networkState.observe(getViewLifecycleOwner(), showError);
        // a deletion or reading ends editing and lists the messages anew
        Observer<Boolean> changed = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean done) {
                mModel.changeEdit(false, mAdapter.getData());
                mModel.refresh(mType, mSrcId);
            }
        };
        mModel.mIsDeleteMutableResult.t.observe(getViewLifecycleOwner(), changed);
        mModel.mHasReadCheckedResult.t.observe(getViewLifecycleOwner(), changed);
        mModel.mHasReadAllResult.t.observe(getViewLifecycleOwner(), changed);
        // with all read, the message centre asks again for its tabs' dots
        mModel.mHasReadAllResult.t.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean done) {
                // The details page has no tabs, so only the message centre is asked for dots,
                // through its activity-scoped MessageContainerModel.
                if (requireActivity() instanceof MessageCenterActivity) {
                    new ViewModelProvider(requireActivity()).get(MessageContainerModel.class).onTabClick(getContext());
                }
            }
        });
        mModel.mIsEdit.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEdit) {
                // Each list follows its own edit state, but only the shown one changes the shared
                // menu.
                mAdapter.setEdit(isEdit);
                if (isShown()) {
                    showMenu(isEdit);
                }
                // Starting to edit posts a count of 0 so the host shows Done with nothing checked.
                // Ending edit restores the title and hides Done only after Edit was used here, so
                // mIsEdit's first false value does nothing while mTitle is still null.
                if (isEdit) {
                    TuyaSdk.getEventBus().post(new MessageInEdit(0));
                } else if (mTitle != null) {
                    host().setMenuItemDoneVisible(false);
                    requireActivity().setTitle(mTitle);
                }
            }
        });
        // Added after the model and adapter exist, so a menu click always finds them set up.
        host().addOnMenuItemClickListener(mMenuListener);
        mModel.mIsShowProgress.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    // Casting null to String picks the showLoading overload that takes a message
                    // and passes none.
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
                // More loads only when scrolling down, with the last row visible and the row count
                // a whole multiple of LIMIT, meaning the last page came back full. If LIMIT were
                // 20, 40 rows would ask for more at offset 40, while 35 rows mean the end was
                // reached. With no rows, -1 equals count - 1, but an empty list cannot scroll, so
                // dy stays 0.
                if (dy > 0 && count % MessageModel.LIMIT == 0
                        && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                    // count doubles as the offset where the next page starts.
                    mModel.loadMore(mType, mSrcId, count);
                }
            }
        });
        return view;
    }

    /**
     * The host activity is cast, so it must extend BaseMessageActivity, as both message activities
     * do.
     */
    private BaseMessageActivity host() {
        return (BaseMessageActivity) requireActivity();
    }

    /** Whether this list is the one shown: the pager's current tab, or the details page's list. */
    private boolean isShown() {
        // getUserVisibleHint is true unless the pager sets it false for a tab it is not showing,
        // so on the details page being resumed alone decides.
        return isResumed() && getUserVisibleHint();
    }

    /** Edit, and for alarms mark all read; while editing, delete, and for alarms mark read. */
    private void showMenu(boolean isEdit) {
        // Type 1 shows Edit and Read all when not editing, and Read and Delete while editing; any
        // other type shows only Edit, or only Delete while editing.
        host().setMenuItemVisible(R.id.action_message_edit, !isEdit);
        host().setMenuItemVisible(R.id.action_message_read_all, !isEdit && mType == 1);
        host().setMenuItemVisible(R.id.action_message_read, isEdit && mType == 1);
        host().setMenuItemVisible(R.id.action_message_delete, isEdit);
    }

    /** Done ends the shown list's editing. */
    public void onEvent(MessageEditComplete complete) {
        if (isShown()) {
            mModel.changeEdit(false, mAdapter.getData());
        }
    }

    /** A tab that is left ends its editing; the one shown sets the toolbar. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed also guards mModel, which is null until onCreateView; a tab that becomes
        // current resets the menu, and a tab left while editing stops editing.
        if (isResumed() && isVisibleToUser) {
            showMenu(false);
        } else if (isResumed() && Boolean.TRUE.equals(mModel.mIsEdit.getValue())) {
            mModel.changeEdit(false, mAdapter.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a paused list never gets Done events.
        TuyaSdk.getEventBus().register(this);
        if (getUserVisibleHint()) {
            // Restores the menu for this list's current edit state, such as when the page is
            // reopened mid-edit.
            showMenu(Boolean.TRUE.equals(mModel.mIsEdit.getValue()));
        }
        // Reloads the first page on every resume, so returning from a message shows its new state.
        mModel.refresh(mType, mSrcId);
    }

    @Override
    public void onPause() {
        super.onPause();
        TuyaSdk.getEventBus().unregister(this);
    }
}
