/*
 * Runs a doorbell call's screen by wiring its views to a DoorBellDirectCameraPresenter. onCreate
 * finds the views, hands the monitor to the presenter and binds each button to one presenter call.
 * The presenter answers through the IDoorBellDirectCameraView methods below, which only switch
 * views on or off. The bound lock's open button and the slide unlock take turns:
 * showSlideUnlockView hides the button and showAcceptOpenView brings it back. Lifecycle calls are
 * passed on, and on destroy the call is finished before the presenter is torn down.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.camera.push.DoorBellCallService;
import com.tuya.smart.camera.uiview.slideunlock.SlideUnlockView;
import com.tuya.smart.ipc.camera.doorbellpanel.adapter.CameraLockAdapter;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.CameraLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellDirectCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * A doorbell's call panel (the call's extras: the doorbell as "devId", the call as "msgId"; an
 * answered call adds "extra_doorbell_auto_accept"): its live picture and state, answering (talk)
 * and hanging up, the door lock bound to it opened by a slide, and the locks the doorbell itself
 * opens, each switched by a tap.
 */
public class DoorBellDirectCameraActivity extends BaseActivity implements IDoorBellDirectCameraView {
    private DoorBellDirectCameraPresenter mPresenter;
    private YUVMonitorTextureView mMonitor;
    private TextView mStatus;
    private TextView mRetry;
    private TextView mTalk;
    private SlideUnlockView mSlideUnlock;
    private RecyclerView mLocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_direct);
        String devId = getIntent().getStringExtra("devId");
        mMonitor = findViewById(R.id.doorbell_direct_monitor);
        mStatus = findViewById(R.id.doorbell_direct_status);
        mRetry = findViewById(R.id.doorbell_direct_retry);
        mTalk = findViewById(R.id.doorbell_direct_talk);
        mSlideUnlock = findViewById(R.id.doorbell_direct_slide_unlock);
        mLocks = findViewById(R.id.doorbell_direct_locks);
        mLocks.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Built before any listener is set, so every click handler and view callback below can use
        // mPresenter.
        mPresenter = new DoorBellDirectCameraPresenter(this, devId, this);
        // The message id is set right after construction, ahead of every other presenter call.
        mPresenter.setMessageId(getIntent().getStringExtra("msgId"));
        mPresenter.generateMonitor(mMonitor);
        ((TextView) findViewById(R.id.doorbell_direct_title)).setText(getIntent().getStringExtra("title"));

        mRetry.setOnClickListener(v -> mPresenter.doRetry());
        mTalk.setOnClickListener(v -> answer());
        // A call that has not been answered is cancelled before closing; an answered one just
        // closes. Either way, finish() leads to onDestroy, which runs finishDoorBellCall.
        findViewById(R.id.doorbell_direct_hang_up).setOnClickListener(v -> {
            if (!mPresenter.isAccept()) {
                mPresenter.cancel();
            }
            finish();
        });
        findViewById(R.id.doorbell_direct_open_door).setOnClickListener(v -> mPresenter.openDoor());
        // Finishing the slide sends the open request. The plain open button calls openDoor
        // instead.
        mSlideUnlock.setOnSwipeUnlockListener(() -> mPresenter.openDoorRequest());

        // Both queries run on every create. Their results come back later through showDoorLock and
        // showSupportLocks.
        mPresenter.queryBoundDoorLock();
        mPresenter.accessLockSupport();
        // An answered call goes straight to talk. With the default of false, the call keeps
        // ringing until Talk is tapped.
        if (getIntent().getBooleanExtra("extra_doorbell_auto_accept", false)) {
            answer();
        }
    }

    /**
     * Stops the shared call service's ringing, if that service exists, then starts talk. Whether
     * talk started comes back through showSpeakView.
     */
    private void answer() {
        if (DoorBellCallService.getSharedInstance() != null) {
            DoorBellCallService.getSharedInstance().stopRinging();
        }
        mPresenter.startTalk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finishDoorBellCall runs while the presenter is still live, before its own onDestroy, on
        // every exit, including hang-up.
        mPresenter.finishDoorBellCall();
        mPresenter.onDestroy();
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.shortToast(this, resId);
    }

    @Override
    public void showCameraInfoConnect(String text) {
        // While connecting, the presenter's text is shown and retry stays hidden.
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(text);
        mRetry.setVisibility(View.GONE);
    }

    @Override
    public void showCameraInfoFailed() {
        // On failure, the fixed connect-failed text and the retry button are shown; retry calls
        // doRetry.
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(R.string.ipc_errmsg_stream_connectfail);
        mRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCameraPlayView(boolean accepted) {
        // Once the picture plays, both the status and retry are hidden, whatever accepted is.
        mStatus.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
    }

    @Override
    public void setCameraViewRotateAngle(int rotateAngle) {
        mMonitor.setRotation(rotateAngle);
    }

    @Override
    public void showSpeakView(boolean isSpeak) {
        // While talking, the button reads talking and is disabled, so talk cannot be started
        // twice. A failed talk enables it again.
        mTalk.setText(isSpeak ? R.string.ipc_doorbell_talking : R.string.ipc_doorbell_answer);
        mTalk.setEnabled(!isSpeak);
        // Starting talk queries the bound lock again, so the open button matches the current
        // binding.
        if (isSpeak) {
            mPresenter.queryBoundDoorLock();
        }
    }

    @Override
    public void showSpeakerOpera(boolean success) {
        if (!success) {
            showToast(R.string.fail);
        }
    }

    @Override
    public void showDoorLock() {
        findViewById(R.id.doorbell_direct_open_door).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSlideUnlockView() {
        findViewById(R.id.doorbell_direct_open_door).setVisibility(View.GONE);
        mSlideUnlock.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResetSlideUnlockView() {
        mSlideUnlock.reset();
    }

    @Override
    public void showAcceptOpenView() {
        mSlideUnlock.setVisibility(View.GONE);
        findViewById(R.id.doorbell_direct_open_door).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSupportLocks(List<CameraLockBean> locks) {
        // A new adapter is built on every call. A tap reads the bean at that position and asks for
        // the opposite of its unLock: a lock with unLock false is sent isOpen true. The bean
        // itself is not changed here.
        mLocks.setAdapter(new CameraLockAdapter(locks, position -> {
            CameraLockBean lock = locks.get(position);
            mPresenter.changeLockStatus(lock.getDpCode(), !lock.isUnLock());
        }));
    }

    @Override
    public void updateSupportLock(int position) {
        // Ignored until showSupportLocks has set an adapter.
        if (mLocks.getAdapter() != null) {
            mLocks.getAdapter().notifyItemChanged(position);
        }
    }
}
