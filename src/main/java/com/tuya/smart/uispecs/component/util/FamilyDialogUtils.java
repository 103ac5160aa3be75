/*
 * Every public show method narrows down to a full-argument builder that assembles a FamilyDialog
 * from a TitleManager, an optional content manager and an optional footer manager, then calls
 * show. The caller callbacks, in their various shapes, are adapted into
 * BooleanConfirmAndCancelListener, the form the footer and content managers call back with. wrap
 * does this for confirm/cancel pairs and anonymous classes do it elsewhere. Most overloads only
 * fill in the localized ty_confirm and ty_cancel labels and default flags. An empty message means
 * no content section, and a missing cancel label means no footer on the choice lists.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.ContentInputManager;
import com.tuya.smart.uispecs.component.dialog.ContentMultiTextManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterBottomManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.TitleManager;

/**
 * The app's ready-made dialogs over FamilyDialog: confirm / cancel, a tip, text input, a list to
 * choose from and a custom view. Each returns the shown dialog (null when the activity is
 * finishing).
 */
public class FamilyDialogUtils {

    /**
     * Both callbacks default to doing nothing, so a caller overrides only the button it cares
     * about.
     */
    public interface ConfirmAndCancelListener {
        default void onConfirmClick() {
        }

        default void onCancelClick() {
        }
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * What a content page reports as the user works it: a value changed (a switch, a choice), a
     * slider or picker let go, a countdown started. The position is the page's.
     */
    public interface ConfirmReturnListener extends IDialogListener {
        /**
         * All three events default to no-ops, so a listener overrides only the ones its pages
         * emit.
         */
        default void onChange(int position, Object data) {
        }

        default void onStop(int position, Object data) {
        }

        default void onStartCount(int position, Object data) {
        }
    }

    /** A tap on one of an item-click page's items. */
    public interface ItemClickListener extends IDialogListener {
        void onItemClick(int position);
    }

    /**
     * This listener is called from showBottomCustomDialog's single footer button.
     */
    public interface CancelListener {
        void onCancleClick();
    }

    /**
     * Every list dialog here ends up with this listener; SingleChooseCACListener and
     * SingleChoiceDialogListener are adapted onto it.
     */
    public interface SingleChooseListener {
        void onChoose(int index);

        /** The list was closed with its cancel button. */
        default void onCancelClick() {
        }
    }

    public interface SingleChooseCACListener {
        void onChoose(int index);

        /** The dialog closed with no choice. */
        default void onCancel() {
        }
    }

    public interface SingleChoiceDialogListener {
        void onConfirmClick(int position);

        /** The dialog closed with no choice. */
        default void onCancelClick() {
        }
    }

    /**
     * A text input's answer; onConfirm returns true to close the dialog.
     */
    public interface InputDialogListener {
        boolean onConfirm(String text);

        void onCancel();
    }

    /**
     * This is the form inputDialog takes; simpleInputDialog adapts InputDialogListener onto it.
     */
    public interface SaveListener {
        boolean onConfirm(String text);

        void onCancel();
    }

    // ---------------------------------------------------------------- confirm and cancel

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg) {
        // The cast picks the ConfirmAndCancelListener overload, since a bare null would match both
        // that one and the ConfirmListener overload.
        return showConfirmAndCancelDialog(context, title, msg, (ConfirmAndCancelListener) null);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, ConfirmAndCancelListener listener) {
        // Fills in the localized confirm and cancel labels.
        return showConfirmAndCancelDialog(context, title, msg, context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel), listener);
    }

    /** A notice with a confirm button only. */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, final ConfirmListener listener) {
        // Routes through showConfirmDialog. The ConfirmListener is adapted so only its confirm
        // callback is forwarded, and a null listener passes through to wrap, which then ignores
        // the clicks.
        return showConfirmDialog(context, title, msg, context.getString(R.string.ty_confirm), listener == null ? null : new ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                listener.onConfirmClick();
            }
        });
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirm, String cancel,
                                                    ConfirmAndCancelListener listener) {
        // Touching outside does not close this dialog. The next overload passes true for the back
        // key.
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, false, wrap(listener));
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirm, String cancel,
                                                    BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, false, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirm, String cancel,
                                                    boolean cancelAble, BooleanConfirmAndCancelListener listener) {
        // The back key stays able to close the dialog unless the eight-argument overload is called
        // directly.
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, cancelAble, true, listener);
    }

    /**
     * cancelAble: a touch outside closes it; backCancelAble: the back key closes it.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirm, String cancel,
                                                    boolean cancelAble, boolean backCancelAble, BooleanConfirmAndCancelListener listener) {
        // FooterConfirmAndCancelManager takes cancel before confirm, the reverse of this method's
        // parameters. msgContent yields null for a null or empty message, leaving only the title
        // and buttons.
        return FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(context, title, true))
                .ContentBuild(msgContent(context, msg))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancel, confirm, listener))
                .CancelBuild(cancelAble)
                .BackCancelBuild(backCancelAble)
                .build()
                .show(context);
    }

    /**
     * Behaves exactly like the eight-argument overload; only the name differs.
     */
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String msg, String confirm, String cancel,
                                                                  boolean cancelAble, boolean backCancelAble, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, cancelAble, backCancelAble, listener);
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Activity activity, String title, String msg, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, msg, listener);
    }

    /**
     * Takes string resource ids and resolves them through the activity before delegating.
     */
    public static Dialog showDefaultConfirmAndCancelDialog(Activity activity, int title, int msg, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, activity.getString(title), activity.getString(msg), listener);
    }

    public static Dialog showBottomConfirmAndCancelDialog(Activity activity, String title, String msg, String confirm, String cancel,
                                                          int confirmColor, int cancelColor, boolean cancelAble,
                                                          BooleanConfirmAndCancelListener listener) {
        // The button colours are applied to the footer before the builder receives it.
        FooterConfirmAndCancelManager footer = new FooterConfirmAndCancelManager(activity, cancel, confirm, listener);
        footer.setConfirmAndCancelColor(confirmColor, cancelColor);
        // isFromBottom(true) places this one as a bottom sheet, unlike the centred confirm dialog.
        return FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(activity, title, true))
                .ContentBuild(msgContent(activity, msg))
                .FooterBuild(footer)
                .isFromBottom(true)
                .CancelBuild(cancelAble)
                .build()
                .show(activity);
    }

    public static Dialog showCustomConfirmAndCancleDialog(Activity activity, String title, String msg, View view, String confirm,
                                                          String cancel, BooleanConfirmAndCancelListener listener) {
        // The arguments are reordered here: the view moves after the confirm and cancel labels.
        return showCustomDialog(activity, title, msg, confirm, cancel, view, listener);
    }

    public static Dialog showCustomDialog(Context context, String title, String msg, String confirm, String cancel, View view,
                                          BooleanConfirmAndCancelListener listener) {
        // When title is null the message becomes the title and is not shown anywhere else; if both
        // are null, the TitleManager gets null.
        return FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(context, title != null ? title : msg, true))
                .ContentBuild(new ContentCustomManager(context, view))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancel, confirm, listener))
                .build()
                .show(context);
    }

    /**
     * A bottom sheet with the caller's view and a single cancel button.
     */
    public static Dialog showBottomCustomDialog(Context context, String title, String cancel, boolean cancelAble, boolean hasSpace,
                                                View view, final CancelListener listener) {
        // The footer's one button reports through onConfirm, which is forwarded here as
        // onCancleClick. Both callbacks return true.
        return FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(context, title, true))
                .ContentBuild(new ContentCustomManager(context, view))
                .FooterBuild(new FooterBottomManager(context, cancel, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (listener != null) {
                            listener.onCancleClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                }))
                .isFromBottom(true)
                .hasSpace(hasSpace)
                .CancelBuild(cancelAble)
                .build()
                .show(context);
    }

    // ---------------------------------------------------------------- confirm only, tips

    public static Dialog showConfirmDialog(Context context, String title, String msg, String confirm, ConfirmAndCancelListener listener) {
        // The footer gets null as its cancel label. The listener is still wrapped, so a null
        // listener is tolerated.
        return FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(context, title, true))
                .ContentBuild(msgContent(context, msg))
                .FooterBuild(new FooterConfirmAndCancelManager(context, null, confirm, wrap(listener)))
                .build()
                .show(context);
    }

    public static Dialog showDefaultConfirmDialog(Activity activity, String title, String msg, ConfirmAndCancelListener listener) {
        return showConfirmDialog(activity, title, msg, activity.getString(R.string.ty_confirm), listener);
    }

    public static Dialog simpleTipDialog(Activity activity, String msg, ConfirmAndCancelListener listener) {
        // The message is passed as the title and the content is null, so the tip shows as title
        // text alone.
        return showConfirmDialog(activity, msg, null, activity.getString(R.string.ty_confirm), listener);
    }

    // ---------------------------------------------------------------- input

    public static Dialog simpleInputDialog(Activity activity, String title, String hint, String text, String cancel, String confirm,
                                           final InputDialogListener listener) {
        // A null listener is passed through unchanged, and inputDialog's adapter then returns true
        // for any input.
        return inputDialog(activity, title, hint, text, cancel, confirm, false, listener == null ? null : new SaveListener() {
            @Override
            public boolean onConfirm(String input) {
                return listener.onConfirm(input);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * Uses the localized cancel and confirm labels and does not require a non-empty field.
     */
    public static Dialog showInputDialog(Activity activity, String title, String hint, String tip, String text, SaveListener listener) {
        return inputDialog(activity, title, hint, text, activity.getString(R.string.ty_cancel),
                activity.getString(R.string.ty_confirm), false, listener);
    }

    /**
     * Confirm is off while the field is empty.
     */
    public static Dialog showInputNotEmptyDialog(Activity activity, String title, String hint, String tip, String text, String confirm,
                                                 String cancel, SaveListener listener) {
        // Passes notEmpty = true and the caller's own labels to inputDialog.
        return inputDialog(activity, title, hint, text, cancel, confirm, true, listener);
    }

    private static Dialog inputDialog(Activity activity, String title, String hint, String text, String cancel, String confirm,
                                      boolean notEmpty, final SaveListener listener) {
        // ContentInputManager receives the hint and the starting text, and the footer's notEmpty
        // flag ties the confirm button to the field's contents.
        return FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(activity, title, true))
                .ContentBuild(new ContentInputManager(activity, hint, text, 0))
                .FooterBuild(new FooterConfirmAndCancelManager(activity, cancel, confirm, notEmpty, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // The footer hands over the entry as an Object, which String.valueOf turns
                        // into a string; a null object becomes "null". The caller's boolean is
                        // returned as is, and with no listener the result is true.
                        return listener == null || listener.onConfirm(String.valueOf(o));
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        // Cancel always returns true, whatever the listener does.
                        return true;
                    }
                }))
                .build()
                .show(activity);
    }

    // ---------------------------------------------------------------- choose from a list

    public static Dialog showBottomChooseDialog(Context context, String[] items, SingleChooseListener listener) {
        // Shows no title or message, uses the localized cancel label and places the list at the
        // bottom.
        return showBottomChooseDialog(context, null, null, items, context.getString(R.string.ty_cancel), listener);
    }

    public static Dialog showBottomChooseDialog(Context context, String title, String msg, String[] items, String cancel,
                                                SingleChooseListener listener) {
        // The title wins over the message, and when title is null the message becomes the title.
        return chooseDialog(context, title != null ? title : msg, items, cancel, true, listener);
    }

    public static Dialog showChooseDialog(Context context, String title, String msg, String[] items, boolean cancelAble,
                                          SingleChooseListener listener) {
        // This list is centred and has no footer, because the cancel label is null. Outside-touch
        // dismissal is set on the returned dialog after show.
        Dialog dialog = chooseDialog(context, title != null ? title : msg, items, null, false, listener);
        // show can return null, so the dialog is checked before setCanceledOnTouchOutside is
        // called.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelAble);
        }
        return dialog;
    }

    public static Dialog showSingleChooseDialog(Context context, String title, String[] items, int checked,
                                                final SingleChooseCACListener listener) {
        // Adapts SingleChooseCACListener onto SingleChooseListener: onChoose passes straight
        // through and onCancelClick becomes onCancel.
        return chooseDialog(context, title, items, context.getString(R.string.ty_cancel), true, listener == null ? null : new SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                listener.onChoose(index);
            }

            @Override
            public void onCancelClick() {
                listener.onCancel();
            }
        });
    }

    public static Dialog singleChoiceDialog(Activity activity, String title, String msg, String[] items, int checked,
                                            final SingleChoiceDialogListener listener) {
        // The same adaptation for SingleChoiceDialogListener: a choice becomes onConfirmClick with
        // the index, and the cancel button becomes onCancelClick.
        return chooseDialog(activity, title, items, activity.getString(R.string.ty_cancel), true, listener == null ? null : new SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                listener.onConfirmClick(index);
            }

            @Override
            public void onCancelClick() {
                listener.onCancelClick();
            }
        });
    }

    private static Dialog chooseDialog(Context context, String title, String[] items, String cancel, boolean bottom,
                                       final SingleChooseListener listener) {
        // The items page reports the tapped index as an Integer in onConfirm, which is unboxed for
        // onChoose. Both callbacks return true.
        FamilyDialog.Builder builder = FamilyDialog.Builder.create()
                .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (listener != null) {
                            listener.onChoose((Integer) o);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                }))
                .isFromBottom(bottom)
                .CancelBuild(true);
        // The title and footer are both optional: a null title leaves the dialog without a title
        // manager, and a null cancel label leaves it without a footer.
        if (title != null) {
            builder.TitleBuild(new TitleManager(context, title, true));
        }
        if (cancel != null) {
            // The bottom footer's one button is the list's cancel.
            builder.FooterBuild(new FooterBottomManager(context, cancel, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object o) {
                    if (listener != null) {
                        // The footer button's onConfirm is the list's cancel, so it is forwarded
                        // as onCancelClick.
                        listener.onCancelClick();
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object o) {
                    return true;
                }
            }));
        }
        // The dialog from show, or null, goes back unchanged to every public choose method.
        return builder.build().show(context);
    }

    // ---------------------------------------------------------------- helpers

    private static IContentManager msgContent(Context context, String msg) {
        // Null and empty messages both give no content manager, so the dialogs built with them
        // show no message section.
        return msg == null || msg.isEmpty() ? null : new TitleContent(context, msg);
    }

    /**
     * The null check runs at each click, so callers may pass a null listener. Both buttons report
     * to the listener if present and return true.
     */
    private static BooleanConfirmAndCancelListener wrap(final ConfirmAndCancelListener listener) {
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        };
    }

    /**
     * A message as the dialog's content, in the secondary title style.
     */
    private static class TitleContent extends IContentManager {
        TitleContent(Context context, String msg) {
            // A TitleManager built with its flag set to false lays out the message. Only that
            // manager's content view is kept, and it is passed to IContentManager's constructor.
            super(context, 0, new TitleManager(context, msg, false).getContentView());
        }
    }
}
