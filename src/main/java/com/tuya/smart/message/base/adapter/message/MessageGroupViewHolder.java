/*
 * Card row for a group of messages. It shows an icon, the type title, a line joining the formatted
 * time and the message text, an unread dot, and a home name when one is set and home management is
 * supported. The constructor gives the card and the bottom strip the same themed shadow
 * background, once per holder. bindView first lets the base class apply edit mode, then refreshes
 * every field from the bean's MessageBean.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;

public class MessageGroupViewHolder extends MessageBaseViewHolder {
    private SimpleDraweeView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvRedDot;
    private TextView mTvHomeName;

    public MessageGroupViewHolder(View itemView) {
        super(itemView);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mIvRedDot = itemView.findViewById(R.id.iv_red_dot);
        mTvHomeName = itemView.findViewById(R.id.tv_home_name);
        // The card and the bottom strip below get identical shadow arguments, set here so the work
        // happens once per holder rather than on every bind.
        View cvContent = itemView.findViewById(R.id.cv_content);
        Context context = itemView.getContext();
        ShadowDrawable.setShadowDrawable(cvContent,
                TyTheme.INSTANCE.getColor(itemView.getContext(), R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));

        // Moves the card to the top of its parent's drawing order, so it draws over siblings in
        // the same parent where they overlap.
        cvContent.bringToFront();
        View flBottom =  itemView.findViewById(R.id.fl_content_bottom);
        ShadowDrawable.setShadowDrawable(flBottom,
                TyTheme.INSTANCE.getColor(itemView.getContext(), R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    public void bindView(MessageStatusBean bean, int pos, boolean isEdit, MessageListAdapter.OnItemClickListener onItemClickListener) {
        super.bindView(bean, pos, isEdit, onItemClickListener);
        MessageBean item = bean.getData();
        // The icon is made visible on every bind, whatever an earlier row left it as.
        mIvIcon.setVisibility(View.VISIBLE);
        mIvIcon.setImageURI(item.getIcon());

        mTvTitle.setText(item.getMsgTypeContent());
        // The time is treated as seconds and multiplied by 1000 for the formatter. The long
        // literal keeps the product in long arithmetic, so 1,600,000,000 becomes 1,600,000,000,000
        // without int overflow. The result is joined to the text with " | ".
        mTvContent.setText(TimeUtils.format(MicroContext.getApplication(), item.getTime() * 1000L) + " | " + item.getMsgContent());

        // Both branches set visibility, so a recycled row drops a stale unread dot.
        if (item.isHasNotRead()) {
            mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvRedDot.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null as empty, so a missing or empty home name hides the label,
        // as does unsupported home management. Otherwise the name shows with the home icon in the
        // left drawable slot.
        if (TextUtils.isEmpty(bean.getData().getHomeName()) || !FamilyConfigUtil.isSupportHomeManager()) {
            mTvHomeName.setVisibility(View.GONE);
        }else {
            mTvHomeName.setVisibility(View.VISIBLE);
            mTvHomeName.setText(bean.getData().getHomeName());
            mTvHomeName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_icon_home,0,0,0);
        }
        //无障碍
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
    }

    static MessageGroupViewHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_group, parent, false);
        return new MessageGroupViewHolder(view);
    }

}
