/*
 * Binds a general message row: time, optional icon and home name, title, and content text in which
 * URLs become tappable links, followed by an optional detail link. The constructor caches the
 * views and styles the card. bindView picks the layout by bean.getType() and then builds the
 * content. addUrlLinkSpan must run before addActionLinkSpan, because the first replaces the text
 * with setText and the second appends to it. Both link kinds use MyClickableSpan, so they share
 * one color.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.message.base.utils.UrlMatchUtils;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;

import java.util.ArrayList;

public class MessageViewHolder extends MessageBaseViewHolder {

    private SimpleDraweeView mIvIcon;
    private TextView mTvTime;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvHomeName;

    public MessageViewHolder(View itemView) {
        super(itemView);
        mIvIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mTvHomeName = itemView.findViewById(R.id.tv_home_name);

        View cvContent = itemView.findViewById(R.id.cv_content);

        Context context = itemView.getContext();

        ShadowDrawable.setShadowDrawable(cvContent,
                TyTheme.INSTANCE.getColor(itemView.getContext(), R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));

    }

    @Override
    public void bindView(final MessageStatusBean bean, int position, boolean isAnim, final MessageListAdapter.OnItemClickListener listener) {
        super.bindView(bean, position, isAnim, listener);

        MessageBean data = bean.getData();

        // The time is treated as seconds and scaled to milliseconds with long arithmetic.
        String allMessageContentTime = TimeUtils.format(MicroContext.getApplication(), data.getTime() * 1000L);
        mTvTime.setText(allMessageContentTime);
        // For type 2 with an icon, the icon takes the standalone time's place and the time moves
        // into the content as a "time | " prefix. In every other case the prefix is empty and the
        // time shows in its own view.
        if (!TextUtils.isEmpty(data.getIcon()) && bean.getType() == 2) {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageURI(Uri.parse(data.getIcon()));
            mTvTime.setVisibility(View.GONE);
            allMessageContentTime = allMessageContentTime + " | ";
        } else {
            allMessageContentTime = "";
            mIvIcon.setVisibility(View.GONE);
            mTvTime.setVisibility(View.VISIBLE);
        }
        // The home name shows only when home management is supported, the name is non-empty and
        // the type is 2.
        if(FamilyConfigUtil.isSupportHomeManager() && !TextUtils.isEmpty(data.getHomeName()) && bean.getType() == 2){
            mTvHomeName.setVisibility(View.VISIBLE);
            mTvHomeName.setText(data.getHomeName());
            mTvHomeName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_icon_home,0,0,0);
        } else {
            mTvHomeName.setVisibility(View.GONE);
        }

        mTvTitle.setText(bean.getData().getMsgTypeContent());

        // Type 3 on API levels below 21 gets plain text, with no links, movement method or content
        // description.
        if (bean.getType() == 3 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            mTvContent.setText(allMessageContentTime + data.getMsgContent());
        } else {
            addUrlLinkSpan(mTvContent, allMessageContentTime + data.getMsgContent());
            addActionLinkSpan(mTvContent, bean, listener, position);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
        }
    }

    /**
     * gatherLink returns the start and end of each URL found in the content, and each range
     * becomes a span that routes its URL through UrlRouter. With no matches the content is set as
     * plain text.
     */
    private void addUrlLinkSpan(TextView tv, String content) {
        ArrayList<UrlMatchUtils.LinkSpec> list = UrlMatchUtils.gatherLink(content);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        for (final UrlMatchUtils.LinkSpec linkSpec : list) {
            style.setSpan(new MyClickableSpan(tv.getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.execute(v.getContext(), linkSpec.getUrl());
                }
            }), linkSpec.getStart(), linkSpec.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(style);
    }

    /**
     * Adds nothing when the action URL is empty. Otherwise it appends a space and the underlined
     * detail label; append keeps the URL spans set earlier.
     */
    private void addActionLinkSpan(TextView tv, final MessageStatusBean statusBean, final MessageListAdapter.OnItemClickListener listener, final int position) {
        if (TextUtils.isEmpty(statusBean.getData().getActionURL())) {
            return;
        }
        String detailText = tv.getContext().getString(R.string.message_center_detail);

        SpannableStringBuilder style = new SpannableStringBuilder(detailText);
        style.setSpan(new MyClickableSpan(tv.getContext(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !statusBean.isEdit()) {
                    listener.onGoNextClick(v, position, statusBean);
                }
            }
        }), 0, detailText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(" ");
        tv.append(style);
    }

    /**
     * Colors the link with personal_text_action. It does not call super.updateDrawState, so the
     * underline appears only when requested: URL links have none and the detail link has one.
     */
    private static class MyClickableSpan extends ClickableSpan {

        private final Context mContext;

        private final boolean mShowUnderLine;

        private final View.OnClickListener mOnClickListener;

        /**
         * Used for URL links; it passes showUnderline as false.
         */
        public MyClickableSpan(Context context, View.OnClickListener onClickListener) {
            this(context, false, onClickListener);
        }

        public MyClickableSpan(Context context, boolean showUnderline, View.OnClickListener onClickListener) {
            mContext = context;
            mShowUnderLine = showUnderline;
            mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            // A span built with a null listener ignores taps.
            if(mOnClickListener != null) mOnClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(mContext, R.color.personal_text_action));
            if (mShowUnderLine) {
                ds.setUnderlineText(true);
            }
        }
    }

    /**
     * Inflates the general message layout, leaving attachment to the adapter.
     */
    static MessageViewHolder create(ViewGroup parent) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message, parent, false));
    }
}
