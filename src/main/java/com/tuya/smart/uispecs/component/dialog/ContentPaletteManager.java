/*
 * Shows a four-column grid of color swatches from the bean's color strings, rings the swatch that
 * matches the bean's current object, and stores a tapped swatch back as the current object. The
 * bean is the only selection state: the adapter reads the color array on every bind, a click
 * writes the chosen string into the bean and rebinds the whole grid, and getData returns that
 * current object.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * 颜色选择器内容
 */
public class ContentPaletteManager extends IContentManager{
    private ContentTypePaletteBean bean;
    private RecyclerView rv;
    private PaletteAdapter adapter;


    public ContentPaletteManager(Context context, ContentTypePaletteBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv_center, null);
        this.bean = bean;
        initView();
    }

    private void initView(){
        // mContentView comes from the layout inflated by the superclass constructor, so initView
        // must run only after super(...) has finished.
        rv = (RecyclerView) mContentView.findViewById(R.id.rl_rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        // The span count of 4 here must match the GridLayoutManager's, or the decoration will
        // treat the wrong items as the first row.
        rv.addItemDecoration(new ItemDecoration(4, Utils.convertDpToPixel(activityWeakReference.get(), 28f)));
        adapter = new PaletteAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }

    static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public ItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With a span of 4, positions 0 to 3 make up the first row, so only position 4 and
            // later get the 28dp top gap; a view with no adapter position (-1) gets none.
            int position = parent.getChildAdapterPosition(view);

            // 除首行外，每行设置顶部间距
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder>{

        @Override
        public PaletteAdapter.PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PaletteViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_palette, null));
        }

        @Override
        public void onBindViewHolder(PaletteViewHolder holder, int position) {
            final int color;
            // A color without "#" gets one prepended, so "FF0000" is parsed as "#FF0000";
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            if(!bean.getColors()[position].contains("#")){
                color = Color.parseColor("#" + bean.getColors()[position]);
            } else {
                color = Color.parseColor(bean.getColors()[position]);
            }
            holder.ivFill.setColorFilter(color);

            // Selection compares the raw array string with String.valueOf(currentObject), so
            // "FF0000" and "#FF0000" do not match, and a null current object becomes "null" and
            // matches nothing.
            if(TextUtils.equals(bean.getColors()[position], String.valueOf(bean.getCurrentObject()))){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                // The ring is an oval with a 2dp stroke in the swatch's own color.
                gradientDrawable.setStroke( Utils.convertDpToPixel(activityWeakReference.get(), 2f), color);
                holder.ivStroke.setImageDrawable(gradientDrawable);
                holder.ivStroke.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the ring's space, so swatches do not shift when
                // the selection moves.
                holder.ivStroke.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks the string; notifyDataSetChanged
                    // rebinds every item, which hides the old ring and shows the new one.
                    bean.setCurrentObject(bean.getColors()[position]);
                    adapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The color array must not be null, since its length is read on every layout pass.
            return bean.getColors().length;
        }

        class PaletteViewHolder extends RecyclerView.ViewHolder{
            private ImageView ivStroke;
            private ImageView ivFill;

            public PaletteViewHolder(View itemView) {
                super(itemView);
                ivStroke = (ImageView) itemView.findViewById(R.id.iv_stroke);
                ivFill = (ImageView) itemView.findViewById(R.id.iv_fill);
            }
        }
    }


}
