/*
 * Shows one image cell in the gallery grid and toggles whether it is selected. The image, mask and
 * top mask are sized to a square whose side is the screen width divided by the span count, and the
 * image is decoded at that size with a rotation postprocessor. Selection state lives in the shared
 * GalleryPickManager singleton, so the checkbox and mask are read from it on every bind and
 * updated through it on each tap.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Obtained from the singleton accessor, so every holder reads and writes the same pick state.
     */
    private GalleryPickManager mGalleryManager = GalleryPickManager.getInstance();
    private SimpleDraweeView mImage;
    private CheckBox mCheckBox;
    private View mMask;
    private View mTopMask;
    /**
     * Cell side in pixels, reused in bindData as the decode size.
     */
    private int w;

    public ImageViewHolder(@NonNull View itemView, int spanCount) {
        super(itemView);
        mImage = itemView.findViewById(R.id.image_pic);
        mCheckBox = itemView.findViewById(R.id.img_check);
        mMask = itemView.findViewById(R.id.img_mask);
        mTopMask = itemView.findViewById(R.id.img_top_mask);
        // Integer division: a 1080-pixel-wide screen with a span count of 4 gives 270; a span
        // count of 0 would throw ArithmeticException.
        int with = itemView.getResources().getDisplayMetrics().widthPixels / spanCount;
        w = with;
        ViewGroup.LayoutParams imgLp = mImage.getLayoutParams();
        imgLp.height = with;
        imgLp.width = with;

        ViewGroup.LayoutParams mask = mMask.getLayoutParams();
        mask.height = with;
        mask.width = with;

        ViewGroup.LayoutParams topMask = mTopMask.getLayoutParams();
        topMask.height = with;
        topMask.width = with;
    }

    public void bindData(@NonNull GalleryBean galleryBean) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(galleryBean.getImgUri())
                .setResizeOptions(new ResizeOptions(w, w))
                .setPostprocessor(new ImageRotateProcessor(galleryBean.getImgUri(), galleryBean.getOrientation()))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();
        mImage.setController(controller);
        // Listeners are set again on each bind so they capture the current bean rather than one
        // from an earlier binding of this recycled holder.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGalleryManager.getImagePickListener() != null) {
                    mGalleryManager.getImagePickListener().onItemClick(galleryBean);
                }
            }
        });

        // Checked state and mask are taken from the manager and not from the view, because a
        // recycled holder still shows the state of its previous item.
        boolean isPicked = mGalleryManager.isPick(galleryBean.getId());
        mCheckBox.setChecked(isPicked);
        mMask.setVisibility(isPicked ? View.VISIBLE : View.GONE);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager is checked again at click time instead of reusing isPicked, since
                // picks may change between binding and the tap.
                if (mGalleryManager.isPick(galleryBean.getId())) {
                    mGalleryManager.unPickItem(galleryBean.getId());
                    mCheckBox.setChecked(false);
                    mMask.setVisibility(View.GONE);
                } else {
                    if (mGalleryManager.enablePickMore()) {
                        mGalleryManager.pickItem(galleryBean.getId(), galleryBean);
                        mCheckBox.setChecked(true);
                        mMask.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.shortToast(v.getContext(), String.format(v.getContext().getString(R.string.ty_max_pick_tip), mGalleryManager.getMaxCunt()));
                        mCheckBox.setChecked(false);
                        mMask.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
