/*
 * Shows one video cell: a square cover whose side is the screen width divided by the span count,
 * the duration as mm:ss, and a click that reports the video to the VideoPickManager listener. The
 * thumbnail is made on an io thread and posted back to the UI thread, and boundVideoPath records
 * the latest bound path so late results from older bindings are dropped. A click while any image
 * is picked shows a tip instead, so a video cannot be chosen alongside images.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.fragment.manager.VideoPickManager;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView sdvVideoCover;
    private TextView tvVideoDuration;
    private VideoPickManager videoPickManager = VideoPickManager.getInstance();
    /**
     * Written on the UI thread in bindData and read in the posted callback, which also runs there,
     * so the comparison always sees the latest bind.
     */
    private String boundVideoPath;

    public VideoViewHolder(@NonNull View itemView, int spanCount) {
        super(itemView);
        sdvVideoCover = itemView.findViewById(R.id.sdv_video_cover);
        tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);
        int with = itemView.getResources().getDisplayMetrics().widthPixels / spanCount;
        ViewGroup.LayoutParams lp = sdvVideoCover.getLayoutParams();
        lp.height = with;
        lp.width = with;
    }

    public void bindData(@NonNull GalleryBean galleryBean) {
        final Uri videoUri = galleryBean.getVideoUri();
        // Round-trips the stored URI to take its path; for a URI parsed from a plain file path
        // this is the path itself.
        final String videoPath = Uri.parse(videoUri.toString()).getPath();
        boundVideoPath = videoPath;
        // Clears the old cover at once so a recycled cell does not show the previous video's frame
        // while the new thumbnail loads.
        sdvVideoCover.setImageBitmap(null);
        if (videoPath != null && !videoPath.isEmpty()) {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    // createVideoThumbnail returns null when no frame can be made; that null is
                    // still posted, and if the path still matches it leaves the cover blank.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled holder may already show another item when this runs, so
                            // the thumbnail is only set if this holder is still bound to the same video.
                            if (TextUtils.equals(videoPath, boundVideoPath)) {
                                sdvVideoCover.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        String duration = CommonUtil.formatDate(galleryBean.getDuration(), "mm:ss");
        tvVideoDuration.setText(TextUtils.isEmpty(duration) ? "" : duration);
        sdvVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker size is read at click time, so images picked after this bind still
                // block the video click.
                if (GalleryPickManager.getInstance().getPickerSize() > 0) {
                    ToastUtil.shortToast(v.getContext(), v.getContext().getString(R.string.ty_gallery_choose_tip));
                } else {
                    VideoPickManager.VideoPickListener videoPickListener = VideoPickManager.getInstance().getVideoPickListener();
                    if (videoPickListener != null)
                        videoPickListener.onItemClick(galleryBean);
                }
            }
        });
    }
}
