/*
 * Builds each new-face page on demand from its FaceViewPagerItem and adds it to the pager. The
 * page view itself serves as the key object, which isViewFromObject compares by identity and
 * destroyItem removes. The items list is the caller's own and is read on every call.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;

import java.util.List;

/** The new faces, one page each: the face, the camera that saw it and when. */
public class FaceViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<FaceViewPagerItem> items;

    public FaceViewPagerAdapter(Context context, List<FaceViewPagerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FaceViewPagerItem item = items.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.camera_item_add_face, container, false);
        // Only an encrypted face is loaded here; otherwise the image view keeps whatever the
        // layout gives it.
        if (item.getEncryption() != null) {
            WidgetUtil.setDecryptImage(item.getEncryption(), item.getFacePath(), (DecryptImageView) page.findViewById(R.id.iv_add_face));
        }
        ((TextView) page.findViewById(R.id.tv_add_face_info)).setText(item.getDevName() + "  " + WidgetUtil.parseTime(item.getCreateTime()));
        container.addView(page);
        // The returned page is the object the pager later passes back to isViewFromObject and
        // destroyItem.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
