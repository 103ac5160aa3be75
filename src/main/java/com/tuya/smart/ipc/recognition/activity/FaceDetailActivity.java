/*
 * Builds the face page around a FaceDetailPresenter that holds the face and its name and fetches
 * its records; the presenter calls back initList, updateList and updateName, and every change the
 * user makes goes through it. The face bean is built from the intent's id and name only, with no
 * avatar or encryption. Rename and delete set RESULT_OK so the calling screen can reload its list.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.PanelMenuBean;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.FaceDetailAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetailPresenter;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;
import com.tuya.smart.ipc.recognition.view.IFaceDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * A known face's page, opened from the face-recognition list: its name and the times it was seen,
 * by day (a record opens in full); its menu edits the records (picked ones are deleted), renames the
 * face or deletes it (not the home's last one).
 */
public class FaceDetailActivity extends BaseCameraActivity implements IFaceDetailView {
    /**
     * Intent keys the list screen fills when it opens this page; EXTRA_FACE_COUNT is the number of
     * known faces, which decides the menu.
     */
    public static final String EXTRA_FACE_ID = "face_id";
    public static final String EXTRA_FACE_NAME = "face_name";
    public static final String EXTRA_FACE_COUNT = "face_count";

    private FaceDetailPresenter mPresenter;
    private FaceDetailAdapter mAdapter;
    private RecyclerView mList;
    private TextView mName;
    private TextView mDeleteRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already finished the screen, returning leaves mPresenter null,
        // which onDestroy checks for.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.camera_activity_face_detail);
        String name = getIntent().getStringExtra(EXTRA_FACE_NAME);
        FaceDetectItem face = new FaceDetectItem(name, null, FaceDetectItem.STATUS.UNDERMINED,
                getIntent().getStringExtra(EXTRA_FACE_ID), 0, null);
        mPresenter = new FaceDetailPresenter(this, this, mDevId, face);
        // A missing name is kept as an empty string, which the rename box later starts from.
        mPresenter.setName(name == null ? "" : name);
        mName = findViewById(R.id.tv_face_detail_name);
        mName.setText(name);
        mList = findViewById(R.id.rv_face_detail);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // An empty adapter is set at once, so mAdapter is never null when the delete button or the
        // menu is used before records arrive.
        initList(new ArrayList<>());
        mDeleteRecords = findViewById(R.id.tv_face_detail_delete);
        mDeleteRecords.setOnClickListener(v -> {
            // deleteSelected runs before cancel, so the picks are read while they are still
            // marked; cancel then returns the list to viewing.
            mPresenter.deleteRecord(mAdapter.deleteSelected());
            mAdapter.cancel();
        });
        findViewById(R.id.tv_face_detail_more).setOnClickListener(v -> showMenu());
        mPresenter.getMoreFace();
    }

    private void showMenu() {
        // With no count in the intent, the menu is built as if there were one face.
        List<PanelMenuBean> menu = WidgetUtil.getCameraFaceRecognitionMenu(getIntent().getIntExtra(EXTRA_FACE_COUNT, 1));
        String[] titles = new String[menu.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(menu.get(i).getStringId());
        }
        new AlertDialog.Builder(this).setItems(titles, (d, which) -> {
            // Items are told apart by id, not by position: 0 toggles the records between viewing
            // and editing, 1 opens a rename box, and any other id deletes the face and closes the
            // page.
            switch (menu.get(which).getId()) {
                case 0:
                    mAdapter.transformStatus();
                    break;
                case 1:
                    EditText input = new EditText(this);
                    input.setId(R.id.et_face_detail_name);
                    input.setText(mPresenter.getName());
                    // The typed name goes to the presenter with the face id; the title changes
                    // only when updateName is called back.
                    new AlertDialog.Builder(this).setView(input)
                            .setPositiveButton(android.R.string.ok, (d2, w) -> mPresenter.renameFace(input.getText().toString(), mPresenter.getBean().getId()))
                            .setNegativeButton(android.R.string.cancel, null).show();
                    break;
                default:
                    // The page closes right after asking for the deletion, without waiting for its
                    // outcome.
                    mPresenter.deleteFace(mPresenter.getBean().getId());
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }).show();
    }

    @Override
    public void initList(List<FaceDetailCatalogBean> list) {
        // A tap on a record passes the record and its position to the presenter, which opens it in
        // full.
        mAdapter = new FaceDetailAdapter(this, list, (bean, position) -> mPresenter.gotoRecordActivity(this, bean, position));
        mList.setAdapter(mAdapter);
    }

    @Override
    public void updateList(List<FaceDetailCatalogBean> list) {
        // Each update swaps in a new adapter; the click handlers read mAdapter when clicked, so
        // they always act on the newest one.
        initList(list);
    }

    @Override
    public void updateName(String name) {
        // The presenter's copy of the name changes too, so a second rename box starts from the new
        // name.
        mPresenter.setName(name);
        mName.setText(name);
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
