/*
 * Builds and shows a dialog made of three optional slots (title, content, footer), each filled by
 * a manager set through the nested Builder. show inflates the shared layout, puts each manager's
 * view into its slot and hides slots without a manager. It then paints a rounded background and
 * calls setDialogSize, which uses the flags on this object for margins, fixed height,
 * pad-landscape width and a two-thirds-of-screen height cap. Builder.create makes a fresh
 * FamilyDialog, and every builder setter writes straight into that one instance, which build
 * returns. The flags must therefore all be set before show is called.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.theme.config.util.ColorUtil;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.DisplayUtil;
import com.tuya.smart.uispecs.component.util.Utils;
import com.syteno.stencil.utils.PadUtil;

public class FamilyDialog {

    /**
     * 基础 - 弹窗
     *
     * 固定结构：title+content+footer
     */
    protected IContentManager mContentManager;

    protected ITitleManager mTitleManager;

    protected IFooterManager mFooterManager;

    protected boolean isBottom = false;//设置底部对齐
    protected boolean cancleAble = false;//点击外层消失
    protected boolean backCancelAble = true;//物理键消失
    protected boolean hasSpace = true;// 默认弹窗Dialog距离左右间隔15dp 和底部有留白
    /**
     * Applied only when greater than zero, in pixels, as the root view's height.
     */
    protected int fixedHeight = -1;// 默认是自适应的
    protected boolean maxHeightFree = false;// 默认最大高度是 2/3;

    /**
     * Pad {@link FamilyDialog}中间显示时的缩放因子
     * [0, 1]之间
     */
    private float padCenterDialogWidthFactor = 0.9F;

    /**
     * Sizes the window and root view once the content is attached. The bottom style stretches the
     * window to screen width, and with hasSpace it keeps 15dp side and bottom margins. The center
     * style changes width only on a pad in landscape. Whichever slot exists gets weight 1 to
     * absorb spare height.
     */
    private void setDialogSize(final Dialog dialog, final View mView, final LinearLayout mFlContent,
                               final LinearLayout mFlTitle) {
        boolean isPad = PadUtil.isPad();
        final Context context = mView.getContext();
        if (isBottom) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            //宽度满屏
            setMatchWidthDialog(dialog);

            if (hasSpace) {
                params.leftMargin = Utils.convertDpToPixel(context, 15);
                params.rightMargin = Utils.convertDpToPixel(context, 15);
                params.bottomMargin = Utils.convertDpToPixel(context, 15);
            }
            // isBottom is already true inside this branch, so this fires whenever hasSpace is
            // false and drops the minimum height to zero.
            if (isBottom && !hasSpace) {
                mView.setMinimumHeight(0);
            }
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }

            // Pad landscape overrides the 15dp bottom margin with 20dp and sets the window width
            // from the first entry of the pad popup size spec, while the height wraps content.
            if (isPad && DisplayUtil.isLandscape(context)) {
                params.bottomMargin = Utils.convertDpToPixel(context, 20);
                // PAD横屏
                int[] padPopupSizeSpec = PadUtil.getPadPopupSizeSpec(context);
                dialog.getWindow().setLayout(padPopupSizeSpec[0], ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            mView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            // The window width is the pad maximum scaled by the factor: with a maximum of 1000 px
            // and 0.9, the dialog is 900 px wide.
            if (isPad && DisplayUtil.isLandscape(context) &&
                    padCenterDialogWidthFactor != 1) {
                int padSreenWidth = PadUtil.getMaxWidthForDialogOnPad(context);
                dialog.getWindow().setLayout((int) (padSreenWidth * padCenterDialogWidthFactor), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mView.setLayoutParams(params);
        }

        // Content takes precedence over title for the flexible weight. With neither slot present,
        // the content slot that show hid is made visible again so the layout still has a weighted
        // child.
        if (mContentManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1.0F;
            mFlContent.setLayoutParams(params);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            params.weight = 1.0F;
            mFlTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1.0F;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }

        // ViewPager content is excluded from the height cap, and so is any dialog built with
        // maxHeightFree.
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            if (!maxHeightFree) {
                mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    //最大高度限制
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int dialogHeight = mView.getHeight();
                        // Multiplication happens before the integer division, so a 1800 px display
                        // gives a cap of 1200 px.
                        int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                        // 最大高度不超过2/3 ，超过则setLayout修改
                        if (dialogHeight > maxHeight) {
                            // Replacing the params with fresh FrameLayout params drops the margins
                            // and fixed height set earlier. The bottom-with-space case therefore
                            // re-applies a width of screen minus 30dp plus the 15dp left and
                            // bottom margins.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
                            mView.setLayoutParams(lp);
                            if (isBottom && hasSpace) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                                params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                                params.leftMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                                params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                                mView.setLayoutParams(params);
                            }

                            // Repeats the weight choice made above so the flexible slot still
                            // fills the now-capped height.
                            if (mContentManager != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                                params.weight = 1.0F;
                                mFlContent.setLayoutParams(params);
                            } else if (mTitleManager != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                                params.weight = 1.0F;
                                mFlTitle.setLayoutParams(params);
                            } else {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                                params.weight = 1.0F;
                                mFlContent.setLayoutParams(params);
                                mFlContent.setVisibility(View.VISIBLE);
                            }

                            if (isBottom) {
                                dialog.getWindow().setGravity(Gravity.BOTTOM);
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * 设置底部弹窗的宽度占满
     */
    private void setMatchWidthDialog(Dialog dialog) {
        // Without a window, as after detachment, the width cannot be set, so the call does
        // nothing.
        if (dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = Utils.getScreenWidth(dialog.getContext());
        dialog.getWindow().setAttributes(lp);

    }


    /**
     * Returns null without building anything when given a finishing Activity, so callers must
     * handle a null result. Any other Context is used as is.
     */
    public CustomDialog show(Context mActivity) {
        if (mActivity instanceof Activity) {
            Activity activity = (Activity) mActivity;
            if (activity.isFinishing()) {
                return null;
            }
        }
        final CustomDialog dialog = new CustomDialog(mActivity,
                R.style.FamilyDialog);
        final View mView = View.inflate(mActivity, R.layout.uipsecs_layout_family_dialog, null);
        final LinearLayout mFlTitle = mView.findViewById(R.id.ll_title);
        final LinearLayout mFlContent = mView.findViewById(R.id.ll_content);
        final LinearLayout mFlFooter = mView.findViewById(R.id.ll_footer);

        // Each present manager's view is stretched to fill its slot's height. An absent slot is
        // set GONE so it takes no space.
        if (mTitleManager != null) {
            View titleContentView = mTitleManager.getContentView();
            mFlTitle.addView(titleContentView);
            ViewGroup.LayoutParams titleContentViewLayoutParams = titleContentView.getLayoutParams();
            titleContentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleContentView.setLayoutParams(titleContentViewLayoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            View ContentView = mContentManager.getContentView(dialog);
            mFlContent.addView(ContentView);
            // The dialog keeps a reference to the content manager, whatever its concrete type.
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams contentViewLayoutParams = ContentView.getLayoutParams();
            contentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ContentView.setLayoutParams(contentViewLayoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            View FooterView = mFooterManager.getContentView(dialog);
            mFlFooter.addView(FooterView);
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);
            // The footer receives the content manager after the content view has been built; the
            // content manager is null when no content slot was set.
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }

        GradientDrawable bgDraw = new GradientDrawable();
        bgDraw.setColor(ContextCompat.getColor(mActivity, R.color.ty_theme_color_b4));
        int corner = mActivity.getResources().getDimensionPixelSize(R.dimen.ty_theme_dimen_c2);
        // 没有留白时只处理顶部圆角
        // pad 上唤起 FamilyDialog都悬浮在界面中间显示 都需要圆角处理
        if (!hasSpace && !PadUtil.isPad()) {
            bgDraw.setCornerRadii(new float[]{
                    corner,
                    corner,
                    corner,
                    corner,
                    0,
                    0,
                    0,
                    0
            });
        } else {
            bgDraw.setCornerRadius(corner);
        }
        mView.setBackground(bgDraw);

        // setDialogSize casts mView's layout params to MarginLayoutParams, so it must run after
        // setContentView has attached mView.
        dialog.setContentView(mView);
        setDialogSize(dialog, mView, mFlContent, mFlTitle);

        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow()
                    .setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow()
                    .setWindowAnimations(R.style.dialogCenterAnimation);
        }

        // The dim amount is the alpha of the theme's N8 color scaled to 0..1. For example, an
        // alpha of 128 gives about 0.5.
        dialog.getWindow().setDimAmount(ColorUtil.INSTANCE.alpha(TyTheme.INSTANCE.B1().getN8()) / 255f);
        dialog.setIsCenter(!isBottom);
        dialog.show();
        // Both cancel flags are applied after show, from the values held at this moment.
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

    //------------------------------------------------Builder-------------------------------------
    public static class Builder {

        private FamilyDialog mFamilyDialogUtils;

        /**
         * Each builder owns a new FamilyDialog, so dialogs from separate create calls never share
         * managers or flags.
         */
        public static Builder create() {
            FamilyDialog mFamilyDialogUtils = new FamilyDialog();
            Builder build = new Builder();
            build.init(mFamilyDialogUtils);

            return build;
        }

        private void init(FamilyDialog mFamilyDialogUtils) {
            this.mFamilyDialogUtils = mFamilyDialogUtils;
        }

        public Builder TitleBuild(ITitleManager manager) {
            mFamilyDialogUtils.mTitleManager = manager;
            return this;
        }

        public Builder ContentBuild(IContentManager manager) {
            mFamilyDialogUtils.mContentManager = manager;
            return this;
        }

        public Builder FooterBuild(IFooterManager manager) {
            mFamilyDialogUtils.mFooterManager = manager;
            return this;
        }

        /**
         * The boxed Boolean parameters here and in the two cancel setters are unboxed on
         * assignment, so passing null throws NullPointerException.
         */
        public Builder isFromBottom(Boolean bottom) {
            mFamilyDialogUtils.isBottom = bottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.cancleAble = cancleAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean back_cancel_able) {
            mFamilyDialogUtils.backCancelAble = back_cancel_able;
            return this;
        }

        public Builder setFixedHeight(int fixedHeight) {
            mFamilyDialogUtils.fixedHeight = fixedHeight;
            return this;
        }

        public Builder hasSpace(boolean hasSpace) {
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        public Builder maxHeightFree(boolean maxHeightFree) {
            mFamilyDialogUtils.maxHeightFree = maxHeightFree;
            return this;
        }

        /**
         * Returns the builder without touching any field of the dialog being built.
         */
        public Builder setPadWidthFactor(float factor) {
            return this;
        }

        /**
         * 组合对象
         */
        public FamilyDialog build() {
            // Returns the same instance the setters modified, not a copy, so further builder calls
            // still change it.
            return mFamilyDialogUtils;
        }


    }

}
