/*
 * Builds and shows a dialog made of an optional title part, content part and footer part. The
 * Builder writes these parts and the layout flags into one manager. show inflates the dialog
 * shell, inserts each part that is present or hides its slot, and picks a background. It then sets
 * the content view before setDialogSize, then sets window gravity, animation and dim, and applies
 * the cancel flags after the dialog is shown. setDialogSize sets width and margins, gives the
 * flexible weight to the content or title slot, and, for content that is not a pager, caps the
 * height at two thirds of the screen on every layout.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.theme.config.util.ColorUtil;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.uispecs.component.util.DisplayUtil;
import com.tuya.smart.uispecs.component.util.Utils;
import com.syteno.stencil.utils.PadUtil;

public class ShortcutDialogManager{
    protected ITitleManager mTitleManager;
    protected IContentManager mContentManager;
    protected IFooterManager mFooterManager;
    /**
     * True anchors the dialog to the screen bottom; false centres it.
     */
    protected boolean isBottom=false;
    /**
     * Whether a touch outside the dialog dismisses it.
     */
    protected boolean cancleAble=false;
    /**
     * Whether the back key dismisses it.
     */
    protected boolean backCancelAble=true;
    /**
     * Controls the side gaps and bottom margin in bottom mode and picks the background drawable.
     */
    protected boolean hasSpace=true;
    /**
     * A height in pixels; only values above zero are applied, so the default -1 means no fixed
     * height.
     */
    protected int fixedHeight=-1;

    /**
     * Casts the root's layout params to MarginLayoutParams, which relies on the view already being
     * attached by dialog.setContentView, so show must call it first.
     */
    private void setDialogSize(final View mView,final LinearLayout mFlContent,final LinearLayout mFlTitle) {
        boolean isPad = PadUtil.isPad();
        Context context = mView.getContext();

        if (isBottom) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();

            if(hasSpace) {
                // For example, a 1080 px wide screen at density 3 gives 1080 - 90 = 990 px width
                // and a 45 px bottom margin.
                layoutParams.width = Utils.getScreenDispalyWidth(context) - Utils.convertDpToPixel(context, 30);
                layoutParams.bottomMargin = Utils.convertDpToPixel(context, 15);
            }else{
                layoutParams.width = Utils.getScreenDispalyWidth(context);
            }

            // Inside this branch isBottom is always true, so only hasSpace decides.
            if(isBottom&&!hasSpace){
                //底部无间距
                mView.setMinimumHeight(0);
            }

            //如果是高度固定的
            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }

            // Tablet landscape overrides the width and bottom margin chosen above, but keeps any
            // fixed height.
            if (isPad && DisplayUtil.isLandscape(context)) {
                layoutParams.bottomMargin = Utils.convertDpToPixel(context, 20);
                int[] specSizes = PadUtil.getPadPopupSizeSpec(context);
                layoutParams.width=specSizes[0];
            }
            mView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }

            mView.setLayoutParams(layoutParams);

        }
        // Exactly one slot gets weight 1 to fill the spare height: content if present, else title.
        // With neither, the content slot, which show hid, is made visible again as an empty
        // filler.
        if (mContentManager != null){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mFlContent .getLayoutParams();
            layoutParams.weight = 1;
            mFlContent.setLayoutParams(layoutParams);
        }else if (mTitleManager != null){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mFlTitle .getLayoutParams();
            layoutParams.weight = 1;
            mFlTitle.setLayoutParams(layoutParams);
        }else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mFlContent .getLayoutParams();
            layoutParams.weight = 1;
            mFlContent.setLayoutParams(layoutParams);
            mFlContent.setVisibility(View.VISIBLE);
        }
        // Pager content is left out of the height cap.
        if(!(mContentManager instanceof ContentViewpagerManager)){//如果有pagerview则不监听
            mView.addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            int h = mView.getHeight();
                            // The cap is two thirds of the screen height, for example 1920 px
                            // gives 1280 px. The listener stays attached, so this check repeats on
                            // every layout change.
                            int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                            boolean mIsSetViewHeight = false;
                            if(h>maxHeight){
                                // New FrameLayout params drop the width and margins set earlier.
                                // The bottom branch below then restores the 30 dp narrower width
                                // and 15 dp margin, whatever hasSpace or tablet mode chose before.
                                mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,maxHeight));
                                mIsSetViewHeight = true;
                            }
                            if (mIsSetViewHeight) {
                                if(isBottom) {
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                                    layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                                    layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                                    mView.setLayoutParams(layoutParams);
                                }

                                if (mContentManager != null) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                                    layoutParams.weight = 1;
                                    mFlContent.setLayoutParams(layoutParams);
                                } else if (mTitleManager != null) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                                    layoutParams.weight = 1;
                                    mFlTitle.setLayoutParams(layoutParams);
                                } else {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                                    layoutParams.weight = 1;
                                    mFlContent.setLayoutParams(layoutParams);
                                    mFlContent.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
            );
        }
    }

    public ShortcutDialog show(Context activity) {
        // Returns null for a finishing activity, so callers must check the result before using the
        // dialog.
        if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
            return null;
        }
        final ShortcutDialog dialog = new ShortcutDialog(activity,R.style.FamilyDialog);

        View view = View.inflate(activity, R.layout.uipsecs_layout_family_dialog, null);

        final LinearLayout mFlTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        final LinearLayout mFlContent = (LinearLayout) view.findViewById(R.id.ll_content);
        final LinearLayout mFlFooter = (LinearLayout) view.findViewById(R.id.ll_footer);

        if (mTitleManager != null) {
            View TitleView = mTitleManager.getContentView();
            mFlTitle.addView(TitleView);
            ViewGroup.LayoutParams layoutParams = TitleView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            TitleView.setLayoutParams(layoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            // The content view is built with the dialog, and the dialog keeps the content manager
            // for later updates.
            View ContentView = mContentManager.getContentView(dialog);
            mFlContent.addView(ContentView);
            dialog.setContentViewPagerManager(this.mContentManager);
            ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) ContentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ContentView.setLayoutParams(layoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            View FooterView = mFooterManager.getContentView(dialog);
            mFlFooter.addView(FooterView);
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);
            // The footer receives the content manager, which may be null, so it can read the
            // content's data.
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }
        if(hasSpace) {
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);//左右有间距
        }else{
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);//左右无间距
        }
        dialog.setContentView(view);

        setDialogSize(view, mFlContent, mFlTitle);

        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        // The dim amount is the theme colour's alpha scaled to 0..1, for example alpha 128 gives
        // about 0.5.
        dialog.getWindow().setDimAmount(ColorUtil.INSTANCE.alpha(TyTheme.INSTANCE.B1().getN8()) / 255.0f);

        dialog.setIsCenter(!isBottom);
        dialog.show();


        // Both cancel flags are applied after show, from the values the Builder set.
        dialog.setCanceledOnTouchOutside(cancleAble);

        dialog.setCancelable(backCancelAble);

        return dialog;
    }

    /**
     * Every setter writes straight into the single manager made by create, and build returns that
     * same instance, so calls made after build still change it.
     */
    public static class Builder{
        private ShortcutDialogManager shortcutDialogManager;
        public static Builder create(){
            ShortcutDialogManager shortcutDialogManager=new ShortcutDialogManager();
            Builder builder=new Builder();
            builder.init(shortcutDialogManager);
            return builder;
        }

        private void init(ShortcutDialogManager familyDialogUtils) {
            shortcutDialogManager=familyDialogUtils;
        }

        public Builder TitleBuild(ITitleManager titleManager){

            shortcutDialogManager.mTitleManager=titleManager;

            return this;
        }

        public Builder ContentBuild(IContentManager contentManager){
            shortcutDialogManager.mContentManager=contentManager;

            return this;
        }

        public Builder FooterBuild(IFooterManager footerManager){
            shortcutDialogManager.mFooterManager=footerManager;
            return this;
        }

        /**
         * The Boolean is unboxed, so passing null here, to CancelBuild or to BackCancelBuild
         * throws NullPointerException.
         */
        public Builder isFromBottom(Boolean t){
            shortcutDialogManager.isBottom=t;
            return this;
        }

        public Builder CancelBuild(Boolean t){
            shortcutDialogManager.cancleAble=t;

            return this;
        }

        public Builder BackCancelBuild(Boolean t){
            shortcutDialogManager.backCancelAble=t;
            return this;

        }

        /**
         * Height is in pixels and applies in both bottom and centred modes; zero or less means no
         * fixed height.
         */
        public Builder setFixedHeight(int height) {
            shortcutDialogManager.fixedHeight = height;
            return this;
        }

        public Builder hasSpace(boolean hasSpace){
            shortcutDialogManager.hasSpace=hasSpace;
            return this;
        }

        public ShortcutDialogManager build(){
            return shortcutDialogManager;
        }
    }
}
