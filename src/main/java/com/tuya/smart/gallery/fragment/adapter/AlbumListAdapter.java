/*
 * Turns each row of the album cursor into an AlbumBean during swapCursor, so the adapter never
 * keeps the cursor itself. Rows are bound through AlbumItemHolder. A tap passes that row's bean to
 * the listener, which in the picker switches the grid to that bucket.
 */
package com.tuya.smart.gallery.fragment.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.Const;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.fragment.holder.AlbumItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's album list, one row of AlbumLoadCursor's cursor each ("all" first); a tapped album
 * goes to the listener.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumItemHolder> {
    /**
     * Rebuilt from scratch on every swap.
     */
    private final List<AlbumBean> mList = new ArrayList<>();
    private final OnAlbumClickListener mListener;

    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumBean albumBean);
    }

    public AlbumListAdapter(OnAlbumClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder holder, int position) {
        final AlbumBean albumBean = mList.get(position);
        holder.bindData(albumBean);
        // The click listener is set again on each bind because holders are recycled. Each listener
        // captures the bean of the row it was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAlbumClick(albumBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** The loader keeps the cursor; a null one empties the list. */
    public void swapCursor(Cursor cursor) {
        mList.clear();
        // A null cursor, a closed cursor or one without rows leaves the list empty.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                AlbumBean albumBean = new AlbumBean();
                albumBean.setBucketId(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)));
                albumBean.setBucketDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)));
                // The count column comes from the album query and is read as text.
                albumBean.setCount(cursor.getString(cursor.getColumnIndex("_count")));
                albumBean.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                albumBean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)));
                // Gives the id of the cover image; empty when the cover is a video.
                String imageId = cursor.getString(cursor.getColumnIndex(Const.FILE_COLUMNS_IMAGE_ID));
                // Unlike the image id, this column already holds a full uri string, so it is
                // parsed rather than appended.
                String videoPath = cursor.getString(cursor.getColumnIndex(Const.FILE_COLUMNS_VIDEO_URI));
                if (!TextUtils.isEmpty(imageId)) {
                    albumBean.setImgUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId));
                }
                if (!TextUtils.isEmpty(videoPath)) {
                    albumBean.setVideoUri(Uri.parse(videoPath));
                }
                mList.add(albumBean);
            } while (cursor.moveToNext());
        }
        // Also runs when the list is empty, so rows from the previous cursor disappear.
        notifyDataSetChanged();
    }
}
