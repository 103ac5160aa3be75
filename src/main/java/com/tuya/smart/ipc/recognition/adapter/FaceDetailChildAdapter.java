/*
 * Lists one day's records in face cells and switches them between viewing and picking. It holds
 * the caller's list itself, so the select flags it sets are on the same record objects the caller
 * later reads to delete; cancel clears them all. Every status change redraws all cells.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;

import java.util.List;

/**
 * One day's records of a face. In STATUS_VIEW a tap opens the record; in STATUS_EDIT it picks the
 * record or lets it go.
 */
public class FaceDetailChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int STATUS_VIEW = 0;
    public static final int STATUS_EDIT = 1;

    /**
     * Receives the tapped record and its position at the moment of the tap.
     */
    public interface OnClickListener {
        void onClick(FaceRecordAllBean bean, int position);
    }

    private final Context context;
    private final List<FaceRecordAllBean> beans;
    private final OnClickListener listener;
    private int status = STATUS_VIEW;

    public FaceDetailChildAdapter(Context context, List<FaceRecordAllBean> beans, OnClickListener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void transformStatus() {
        setStatus(status == STATUS_VIEW ? STATUS_EDIT : STATUS_VIEW);
    }

    /** Leaves the edit status, letting every record go. */
    public void cancel() {
        for (FaceRecordAllBean bean : beans) {
            bean.setSelect(false);
        }
        setStatus(STATUS_VIEW);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_item_face, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FaceRecordAllBean bean = beans.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_face_name)).setText(WidgetUtil.parseTime(bean.getCreateTime()).substring(11));
        DecryptImageView ivFace = (DecryptImageView) holder.itemView.findViewById(R.id.iv_face);
        // Encrypted pictures go through WidgetUtil's decryption; others load straight from the
        // path, and a null path clears the image.
        if (bean.getEncryption() != null) {
            WidgetUtil.setDecryptImage(bean.getEncryption(), bean.getPath(), ivFace);
        } else {
            ivFace.setImageURI(bean.getPath() == null ? null : Uri.parse(bean.getPath()));
        }
        // The cell's look is restored from the record because cells are reused.
        holder.itemView.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // status is read when tapped, not when bound, so a status switch changes what an
            // already bound cell does.
            if (status == STATUS_EDIT) {
                bean.setSelect(!bean.isSelect());
                v.setSelected(bean.isSelect());
            } else {
                // getAdapterPosition gives the record's position at tap time rather than the one
                // it had when bound.
                listener.onClick(bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
}
