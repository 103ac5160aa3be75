/*
 * Binds an AlbumBean to an album row showing its name, media count and a cover. Image covers load
 * through Fresco, downscaled to a 40dp square and passed through a rotation postprocessor that
 * uses the stored orientation. Video covers come from a frame read synchronously with
 * MediaMetadataRetriever while the row is being bound.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

public class AlbumItemHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCoverImage;
    private TextView mCoverNameTv;
    private TextView mAlbumCountTv;

    public AlbumItemHolder(@NonNull View itemView) {
        super(itemView);
        mCoverImage = itemView.findViewById(R.id.album_cover_image);
        mCoverNameTv = itemView.findViewById(R.id.album_name);
        mAlbumCountTv = itemView.findViewById(R.id.album_media_count);
    }

    public void bindData(AlbumBean albumBean) {
        // A null bean leaves every view unchanged, so a recycled row keeps showing its previous
        // album; media types other than image or video likewise leave the old cover in place.
        if (albumBean != null) {
            mCoverNameTv.setText(albumBean.getBucketDisplayName());
            mAlbumCountTv.setText(albumBean.getCount());
            if (albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                // Converts 40dp to pixels for the decode size; at a display density of 3.0 this
                // gives 120, so the request is decoded to about 120x120.
                int imgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mCoverImage.getResources().getDisplayMetrics());
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(albumBean.getImgUri())
                        .setResizeOptions(new ResizeOptions(imgWidth, imgWidth))
                        .setPostprocessor(new ImageRotateProcessor(albumBean.getImgUri(), albumBean.getOrientation()))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .build();
                mCoverImage.setController(controller);
            } else if (albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                // Runs on the binding thread, so frame extraction happens inside bindData itself.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(mCoverImage.getContext(), albumBean.getVideoUri());
                    // Takes the frame at time 0 as the cover; the retriever is released afterwards.
                    Bitmap thumbnailBitmap = media.getFrameAtTime(0);
                    mCoverImage.setImageBitmap(thumbnailBitmap);
                } finally {
                    try {
                        media.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
