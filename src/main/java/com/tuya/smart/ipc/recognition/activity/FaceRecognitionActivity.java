/*
 * Ties a four-column grid of known faces to a FaceDetectPresenter. onCreate asks the presenter for
 * the AI service state, the face list and whether new faces are waiting; the presenter answers
 * through updateServiceState, updateFaceList and showAddFaceListDialog. Delete and merge hand the
 * presenter the adapter's own list, select flags included, and its replies replace the grid's
 * items. Coming back from the add-faces screen or a face's page always reloads the list.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;
import com.tuya.smart.ipc.recognition.widget.FaceAddDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's face recognition (route "camera_face_recognition", opened from its settings): the
 * state of its AI service (bought from the service page when not active), the home's known faces
 * (a tap opens a face's page, a long press picks it to be deleted or merged), and the prompt to
 * confirm the new faces the cameras saw.
 */
public class FaceRecognitionActivity extends BaseCameraActivity implements IFaceDetectView {
    /**
     * Request codes for the add-faces screen and a face's page; either one leads to a reload in
     * onActivityResult.
     */
    private static final int REQUEST_ADD_FACE = 200;
    private static final int REQUEST_FACE_DETAIL = 201;

    private FaceDetectPresenter mPresenter;
    private TextView mServiceState;
    /**
     * Created with the activity, before onCreate, and kept for the screen's whole life; setItems
     * only swaps its content.
     */
    private final FaceAdapter mAdapter = new FaceAdapter(this);
    private FaceAddDialog mAddDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves mPresenter null, which onDestroy checks for.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.camera_activity_face_recognition);
        setTitle(R.string.ipc_ai_fr);
        mServiceState = findViewById(R.id.tv_face_service_state);
        RecyclerView list = findViewById(R.id.rv_face_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(mAdapter);
        mPresenter = new FaceDetectPresenter(this, this, this, mDevId);
        // The whole list goes to the presenter, picked or not; each item's select flag tells which
        // faces were long-pressed.
        findViewById(R.id.tv_face_delete).setOnClickListener(v -> mPresenter.deleteFace(mAdapter.items));
        findViewById(R.id.tv_face_merge).setOnClickListener(v -> mPresenter.mergeFace(mAdapter.items));
        mPresenter.getServiceState();
        mPresenter.getFaceList();
        mPresenter.checkHaveFace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so even backing out of a face's page reloads the list.
        if (requestCode == REQUEST_ADD_FACE || requestCode == REQUEST_FACE_DETAIL) {
            mPresenter.updateFaceList();
        }
    }

    @Override
    public void updateFaceList(List<FaceDetectItem> list) {
        mAdapter.setItems(list);
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        // A null bean or a null status counts as not activated. Only the expired constant shows
        // the expired text; any other status shows the inactive one, and either way a tap leads to
        // buying the service. For example, status null gives the inactive text and a purchase
        // link.
        String status = bean == null ? null : bean.getStatus();
        if (FaceDetectPresenter.STATUS_ACTIVATED.equals(status)) {
            mServiceState.setText(R.string.ipc_ai_fr);
            // Clearing the listener stops a tap left over from an earlier inactive state from
            // opening the purchase page.
            mServiceState.setOnClickListener(null);
        } else {
            mServiceState.setText(FaceServiceStatueBean.STATUS_EXPIRED.equals(status)
                    ? R.string.ipc_ai_fr_service_expried : R.string.ipc_ai_fr_service_inactive);
            mServiceState.setOnClickListener(v -> mPresenter.gotoBuyAIService());
        }
    }

    @Override
    public void showAddFaceListDialog(int num) {
        // A count of zero or less shows no dialog.
        if (num <= 0) {
            return;
        }
        // The dialog is built once, sized to the screen's width in pixels, and reused; later calls
        // only update its count. Its button asks the presenter to start adding faces.
        if (mAddDialog == null) {
            mAddDialog = new FaceAddDialog(this, R.style.face_detect_dialog, getResources().getDisplayMetrics().widthPixels, num,
                    v -> mPresenter.addFace(this));
        }
        mAddDialog.setFaceNum(num);
        mAddDialog.show();
    }

    @Override
    public void finishTransform() {
        mPresenter.updateFaceList();
    }

    @Override
    public void finishMerge(List<FaceDetectItem> list) {
        mAdapter.setItems(list);
    }

    @Override
    public void deleteFace(List<FaceDetectItem> list) {
        mAdapter.setItems(list);
        Toast.makeText(this, R.string.ipc_ai_fr_list_person_more_delete, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void openFace(FaceDetectItem item) {
        // The face count sent along is the grid's current size, which the face page uses to build
        // its menu.
        startActivityForResult(new Intent(this, FaceDetailActivity.class)
                .putExtra(EXTRA_CAMERA_UUID, mDevId)
                .putExtra(FaceDetailActivity.EXTRA_FACE_ID, item.getId())
                .putExtra(FaceDetailActivity.EXTRA_FACE_NAME, item.getName())
                .putExtra(FaceDetailActivity.EXTRA_FACE_COUNT, mAdapter.items.size()), REQUEST_FACE_DETAIL);
    }

    /** The known faces, four a row; a tap opens a face, a long press picks it or lets it go. */
    static class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The faces on show; the presenter receives this very list for delete and merge, so its
         * items carry the select flags.
         */
        final List<FaceDetectItem> items = new ArrayList<>();
        private final FaceRecognitionActivity screen;

        FaceAdapter(FaceRecognitionActivity screen) {
            this.screen = screen;
        }

        void setItems(List<FaceDetectItem> list) {
            // Copying first keeps setItems(items) from clearing its own source before adding it
            // back; the list passed in is never kept.
            List<FaceDetectItem> copy = new ArrayList<>(list);
            items.clear();
            items.addAll(copy);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camera_item_face, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FaceDetectItem item = items.get(position);
            TextView name = holder.itemView.findViewById(R.id.tv_face_name);
            name.setText(item.getName());
            // Without encryption the image is cleared, so a reused cell does not keep an earlier
            // face's picture.
            if (item.getEncryption() != null) {
                WidgetUtil.setDecryptImage(item, (DecryptImageView) holder.itemView.findViewById(R.id.iv_face));
            } else {
                ((DecryptImageView) holder.itemView.findViewById(R.id.iv_face)).setImageDrawable(null);
            }
            // The selection is restored from the item because cells are reused for other
            // positions.
            holder.itemView.setSelected(item.isSelect());
            holder.itemView.setOnClickListener(v -> screen.openFace(item));
            holder.itemView.setOnLongClickListener(v -> {
                // Toggles the item itself, so the pick survives rebinding and reaches the
                // presenter through items.
                item.setSelect(!item.isSelect());
                v.setSelected(item.isSelect());
                // Returning true consumes the long press, so Android does not also deliver a click
                // that would open the face.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
