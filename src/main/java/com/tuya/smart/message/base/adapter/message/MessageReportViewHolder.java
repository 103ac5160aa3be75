/*
 * Binds one security-alarm message row: a title, a timestamped content line ending in a tappable
 * label, an optional media preview (encrypted video thumbnail, audio bar or picture), and a tag
 * icon chosen by alarm type. The constructor looks up the child views once and styles the content
 * card. bindView then fills those views for each bean. Link, image and audio taps all go to the
 * adapter's OnItemClickListener, and only while the bean is not in edit mode. create inflates the
 * row layout for the adapter.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.uispecs.component.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.video.bean.MediaType;

/**
 * 安防消息中心
 */

public class MessageReportViewHolder extends MessageBaseViewHolder {

    /**
     * Values compared with getAlarmType at the end of bindView to pick the tag icon; any other
     * value leaves the tag image as it was.
     */
    public static final int TYPE_ALARM = 1;
    public static final int TYPE_ALARM_AUTO = 2;

    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvTag;
    private DecryptImageView mIvBg;
    private View mViewLine;
    private ImageView mIvVideoFlag;
    private View mRlBg;
    private View mRlAudio;
    private TextView mTvAudioLong;

    public MessageReportViewHolder(View itemView) {
        super(itemView);

        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mIvTag = (ImageView) itemView.findViewById(R.id.iv_tag);
        mIvBg = itemView.findViewById(R.id.iv_bg);
        mViewLine = itemView.findViewById(R.id.view_line);
        mIvVideoFlag = (ImageView) itemView.findViewById(R.id.iv_video_flag);
        mRlBg = itemView.findViewById(R.id.rl_bg);
        mRlAudio = itemView.findViewById(R.id.rl_audio);
        mTvAudioLong = itemView.findViewById(R.id.tv_audio_long);
        View flContent = itemView.findViewById(R.id.fl_content);

        Context context = itemView.getContext();

        // Sets the card's background and shadow from theme colors and dimension resources. This is
        // done once here because none of these values depend on the bound message.
        ShadowDrawable.setShadowDrawable(flContent,
                TyTheme.INSTANCE.getColor(context, R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    /**
     * isShow hides the divider line; the other arguments go to the base bind, and the listener is
     * also captured by every click handler set below.
     */
    public void bindView(final MessageStatusBean bean, final int position, boolean isShow, boolean isAnim, final MessageListAdapter.OnItemClickListener listener) {
        super.bindView(bean, position, isAnim, listener);

        final MessageBean data = bean.getData();

        // INVISIBLE rather than GONE keeps the divider's space, so the row height is the same
        // whether the line shows or not.
        if (isShow)
            mViewLine.setVisibility(View.INVISIBLE);
        else
            mViewLine.setVisibility(View.VISIBLE);

        mTvTitle.setText(bean.getData().getMsgTypeContent());

        // uri stays null when there is no action URL, so the executeFail test below cannot match
        // in that case.
        Uri uri = null;
        String mActionURL = data.getActionURL();
        if (mActionURL != null)
            uri = Uri.parse(data.getActionURL());
        // The time is treated as seconds. The L suffix makes the product long, so 1,700,000,000 s
        // becomes 1,700,000,000,000 ms, beyond int range.
        String allMessageContentTime = TimeUtils.format(MicroContext.getApplication(), bean.getData().getTime() * 1000L);

        // Without an action URL the content is plain "time | message" text with no clickable part.
        if (data.getActionURL() == null) {
            mTvContent.setText(allMessageContentTime + " | " + data.getMsgContent());
        } else if (uri != null && TextUtils.equals(uri.getHost(), "executeFail")) {
            String others = itemView.getContext().getString(R.string.message_center_execute_fail);
            // When the message is empty the text is only the label, so the time is dropped too.
            // The span always covers the last others.length() characters, which is exactly the
            // appended label.
            String timeString = !TextUtils.isEmpty(data.getMsgContent()) ? allMessageContentTime + " | " + data.getMsgContent() + " " + others : others;
            SpannableString spanText = new SpannableString(timeString);
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(TyTheme.INSTANCE.getColor(itemView.getContext(),
                            R.color.ty_theme_color_m2));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View view) {
                    // Taps are ignored in edit mode, so selecting rows never navigates.
                    if (listener != null && !bean.isEdit()) {
                        listener.onGoNextClick(view, position, bean);
                    }
                }
            }, spanText.length() - others.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spanText);
            // Without LinkMovementMethod the TextView would not deliver touches to the
            // ClickableSpan.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Any other action URL gets the detail label in color m4, with the same span range and
            // click rule as above.
            String others = itemView.getContext().getString(R.string.message_center_detail);
            String timeString = !TextUtils.isEmpty(data.getMsgContent()) ? allMessageContentTime + " | " + data.getMsgContent() + " " + others : others;
            SpannableString spanText = new SpannableString(timeString);
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.ty_theme_color_m4));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View view) {
                    if (listener != null && !bean.isEdit()) {
                        listener.onGoNextClick(view, position, bean);
                    }
                }
            }, spanText.length() - others.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spanText);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));

        // Both media containers are hidden first, and at most one branch below shows one again.
        // The priority is videos, then audios, then pictures.
        mRlBg.setVisibility(View.GONE);
        mRlAudio.setVisibility(View.GONE);

        if (bean.getData().getAttachVideos() != null && bean.getData().getAttachVideos().size() > 0) {
            mRlBg.setVisibility(View.VISIBLE);
            mIvBg.setVisibility(View.VISIBLE);
            mIvVideoFlag.setVisibility(View.VISIBLE);

            // The thumbnail comes from attachPics split on "@". For "a@b" the URL "a" is passed
            // together with the bytes of "b"; with no "@" only the URL is used.
            String[] values = bean.getData().getAttachPics().split("@");

            if (values.length > 1) {
                mIvBg.setImageURI(values[0], values[1].getBytes());
            } else
                mIvBg.setImageURI(values[0]);

            mIvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !bean.isEdit()) {
                        // The click reports only the first video entry, typed ENCRYPT_VIDEO.
                        listener.onMediaClick(v, MediaType.ENCRYPT_VIDEO, position, bean.getData().getAttachVideos().get(0), bean);
                    }
                }
            });
        } else if (bean.getData().getAttachAudios() != null && bean.getData().getAttachAudios().size() > 0) {
            //先让布局出来
            mRlAudio.setVisibility(View.VISIBLE);
            // Cleared so that a previous row's text does not stay in this reused view.
            mTvAudioLong.setText("");
            mRlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !bean.isEdit()) {
                        listener.onMediaClick(v, MediaType.AUDIO, position, bean.getData().getAttachAudios().get(0), bean);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(bean.getData().getAttachPics())) {
            // makeMediaType picks the branch from the URL's shape.
            final MediaType type = makeMediaType(data.getAttachPics());
            switch (type) {
                case VIDEO: {
                    // A video entry must split on ";" into exactly two parts: the video first,
                    // then the thumbnail, as in "v.mp4;t.jpg". Any other count hides the preview.
                    String[] split = bean.getData().getAttachPics().split(";");
                    if (split.length == 2) {
                        mRlBg.setVisibility(View.VISIBLE);
                        mIvBg.setVisibility(View.VISIBLE);
                        mIvVideoFlag.setVisibility(View.VISIBLE);
                        mIvBg.setImageURI(split[1]);
                        final String[] parts = split;
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && !bean.isEdit()) {
                                    listener.onMediaClick(v, type, position, parts[0], bean);
                                }
                            }
                        });
                    } else
                        mRlBg.setVisibility(View.GONE);
                }
                break;
                case ENCRYPT_PIC:
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    // Needs at least two "@" parts to load the image. The click passes the whole
                    // unsplit attachPics string.
                    final String[] values = bean.getData().getAttachPics().split("@");
                    if (values.length >= 2) {
                        mIvBg.setImageURI(values[0], values[1].getBytes());
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && !bean.isEdit()) {
                                    listener.onMediaClick(v, MediaType.ENCRYPT_PIC, position, bean.getData().getAttachPics(), bean);
                                }
                            }
                        });
                    }
                    break;
                // A plain picture uses attachPics directly as the image URI and the click payload.
                case PIC:
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    mIvBg.setImageURI(bean.getData().getAttachPics());
                    mIvBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null && !bean.isEdit()) {
                                listener.onMediaClick(v, MediaType.PIC, position, bean.getData().getAttachPics(), bean);
                            }
                        }
                    });
                    break;
                // NA, when the URL has no path, shows no preview.
                default:
                    break;
            }
        }

        if (data.getAlarmType() == TYPE_ALARM)
            mIvTag.setImageResource(R.drawable.personal_message_report_emergency);
        else if (data.getAlarmType() == TYPE_ALARM_AUTO)
            mIvTag.setImageResource(R.drawable.personal_message_report_common);
    }

    private static MediaType makeMediaType(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return MediaType.NA;
        } else if (path.contains(".mp4")) {
            return MediaType.VIDEO;
        } else {
            if (url.contains("@")) {
                return MediaType.ENCRYPT_PIC;
            } else {
                return MediaType.PIC;
            }
        }
    }

    /**
     * Inflating with attachToRoot false takes layout params from the parent but leaves adding the
     * view to the adapter.
     */
    static MessageReportViewHolder create(ViewGroup parent) {
        return new MessageReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_report, parent, false));
    }
}
