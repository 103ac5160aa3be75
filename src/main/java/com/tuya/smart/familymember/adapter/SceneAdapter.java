/*
 * Shows scenes as tiles with a name, check mark, background image and colour overlay. Each tile
 * wraps one SceneAuthBean. Tapping a tile's background image flips that bean's auth flag, rebinds
 * the tile and tells the selection listener. The static get wraps a bean list one-to-one for
 * setSceneItems, and the adapter shows nothing until that list is set.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.family.ui.kit.R;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {
    private List<SceneItem> sceneItems = new ArrayList<>();
    private Context context;
    private OnSelectionChangeListener onSelectionChangeListener;

    public SceneAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SceneViewHolder(View.inflate(context, R.layout.family_recycle_item_scene, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, int position) {
        SceneItem sceneItem = sceneItems.get(position);
        SceneAuthBean authBean = sceneItem.sceneBean;
        holder.tv.setText(authBean.getName());
        if (holder.iv != null) {
            ThemeAdaptUtils.adaptCheckBox(holder.iv, authBean.isAuth());
        }
        // A non-empty background string is loaded as an image URI into the SimpleDraweeView.
        // Otherwise the default background drawable is used.
        if (!TextUtils.isEmpty(authBean.getBackground())) {
            Uri uri = Uri.parse(authBean.getBackground());
            holder.sceneBg.setImageURI(uri);
        } else {
            holder.sceneBg.setActualImageResource(R.drawable.family_scene_shape_default_bg);
        }
        // The display colour is expected as hex digits without a leading '#'. For example,
        // "FF8800" becomes "#FF8800".
        String coverColor = "#" + authBean.getDisplayColor();

        // Color.parseColor throws IllegalArgumentException on a malformed string such as "#null",
        // and the catch keeps the bind from failing, leaving the colour views without a new
        // background.
        try {
            holder.viewColor.setBackgroundColor(Color.parseColor(coverColor));
            // The gradient runs left to right from the opaque scene colour to the transparent
            // colour resource, fading the overlay across the tile.
            int[] color = {Color.parseColor(coverColor),context.getResources().getColor(R.color.transparent)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,color);
            holder.viewGradient.setBackground(gradientDrawable);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return sceneItems.size();
    }


    public class SceneViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;
        private SimpleDraweeView sceneBg;
        private View viewColor;
        private View viewGradient;

        public SceneViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_check);
            tv = itemView.findViewById(R.id.tv);
            sceneBg = itemView.findViewById(R.id.scene_bg);
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);
            // Only the background image takes taps, not the whole row.
            sceneBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    SceneItem roomItem = sceneItems.get(getAdapterPosition());
                    // The flag is flipped on the shared bean itself, so the caller's bean list
                    // reflects the choice without any copying back.
                    roomItem.sceneBean.setAuth(!roomItem.sceneBean.isAuth());
                    notifyItemChanged(getAdapterPosition());
                    if (onSelectionChangeListener != null) {
                        onSelectionChangeListener.onSelectionChanged();
                    }
                }
            });
        }
    }

    public static class SceneItem {
        public final SceneAuthBean sceneBean;

        public SceneItem(SceneAuthBean sceneBean) {
            this.sceneBean = sceneBean;
        }

    }



    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }


    public List<SceneItem> getSceneItems() {
        return sceneItems;
    }

    public void setSceneItems(List<SceneItem> sceneItems) {
        this.sceneItems = sceneItems;
    }

    public void setOnSelectionChangeListener(SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    /**
     * A null input gives an empty list. Otherwise the output has one item per bean, in the same
     * order, holding the same bean objects.
     */
    public static List<SceneItem> get(List<SceneAuthBean> sceneBeans) {
        if(sceneBeans == null){
            return new ArrayList<>();
        }
        List<SceneItem> sceneItems = new ArrayList<>(sceneBeans.size());
        for (SceneAuthBean sceneBean : sceneBeans) {
            sceneItems.add(new SceneItem(sceneBean));
        }
        return sceneItems;
    }

}
