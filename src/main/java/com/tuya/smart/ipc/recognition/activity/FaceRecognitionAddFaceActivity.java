/*
 * Shows the new faces in a pager with a progress line and a count, and sends each agree or refuse
 * to a FaceAddPresenter. onCreate asks the presenter for the list, and initViewPager hands the
 * pager and progress line over for it to fill. The presenter moves the screen on through
 * setStringCount and scrollToNext, and reports failures through the two error methods.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.presenter.FaceAddPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

/**
 * The new faces the home's cameras saw, one at a time: each is added to the known faces or
 * refused, and the screen closes after the last.
 */
public class FaceRecognitionAddFaceActivity extends BaseActivity implements IFaceAddView {
    private FaceAddPresenter mPresenter;
    private AddFaceItemViewPager mPager;
    private TextView mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_add_face);
        mPager = findViewById(R.id.vp_add_face);
        mCount = findViewById(R.id.tv_add_face_count);
        mPresenter = new FaceAddPresenter(this, this);
        // Both buttons act on the face shown now; the presenter decides what follows.
        findViewById(R.id.tv_add_face_agree).setOnClickListener(v -> mPresenter.agreeOrRefuseAdd(true));
        findViewById(R.id.tv_add_face_refuse).setOnClickListener(v -> mPresenter.agreeOrRefuseAdd(false));
        mPresenter.initList();
    }

    @Override
    public void initViewPager() {
        mPresenter.initViewPager(mPager, (ProgressLine) findViewById(R.id.pl_add_face));
    }

    @Override
    public void setStringCount(int sum, int current) {
        // current is capped at sum, so current 4 with sum 3 shows "3/3".
        mCount.setText(Math.min(current, sum) + "/" + sum);
    }

    @Override
    public void scrollToNext() {
        // On the last page, or with no adapter yet, the screen closes with RESULT_OK instead; with
        // 3 faces on page index 2, next is 3, which is not below 3, so it closes.
        int next = mPager.getCurrentItem() + 1;
        if (mPager.getAdapter() != null && next < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(next);
        } else {
            setResult(RESULT_OK);
            closeActivity();
        }
    }

    @Override
    public void showError() {
        // A failure without its own message is shown as the no-network text.
        Toast.makeText(this, R.string.voice_nonetwork, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorStr(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always sets mPresenter before it returns, so no null check is made here.
        mPresenter.onDestroy();
    }
}
