/*
 * Hooks a view-attribute transformer into view inflation and, only while TyTheme reports debug
 * mode, re-reads selected XML attributes of each inflated view. It resolves them again through the
 * OptToolBox helpers and applies the colors, tints, drawables and card radius to the view in
 * place. openDynamicTheme registers the transformer for the base View class. transform sends each
 * view with attributes to at most one type-specific handler, chosen by the first matching instance
 * check, and then always runs handleBackground. A style attribute makes a handler resolve
 * DynamicThemeStyle through obtainStyledAttributes, with DefaultDynamicThemeStyle as the fallback
 * style.
 */
package com.tuya.smart.theme.dynamic.resource

import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.ActionBarContainer
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.tuya.android.dynamic_resource_api.AbsTransformerManagerService
import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox.optColor
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox.optDrawable
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox.optPx
import com.tuya.smart.theme.dynamic.resource.util.Logger
import com.tuya.smart.theme.dynamic.resource.util.ReflectionUtil

object ThemeDynamicResource {

    /**
     * Each attribute comes in a bare and a prefixed spelling, so a handler matches either form of
     * name the AttributeSet reports; comparison is exact string equality.
     */
    private val attributeTextColor = "textColor"
    private val attributeAndroidTextColor = "android:textColor"
    private val attributeTextColorHint = "textColorHint"
    private val attributeAndroidTextColorHint = "android:textColorHint"
    private val attributeDrawableTint = "drawableTint"
    private val attributeAndroidDrawableTint = "android:drawableTint"
    private val attributeTint = "tint"
    private val attributeAndroidTint = "android:tint"
    private val attributeAppTint = "app:tint"
    private val attributeCardCornerRadius = "cardCornerRadius"
    private val attributeCardBackgroundColor = "cardBackgroundColor"
    private val attributeStyle = "style"
    private val attributeBackground = "background"
    private val attributeAndroidBackground = "android:background"
    private val attributeBackgroundTint = "backgroundTint"
    private val attributeAndroidBackgroundTint = "android:backgroundTint"
    private val attributeForegroundTint = "foregroundTint"
    private val attributeAndroidForegroundTint = "android:foregroundTint"

    /**
     * Logging is switched on even when no transformer service is found; the safe cast and safe
     * call skip registration in that case.
     */
    fun openDynamicTheme() {
        Logger.setEnable(true)
        (MicroContext.findServiceByInterface(AbsTransformerManagerService::class.java.name) as AbsTransformerManagerService?)?.register(object : ViewAttributesTransformer {
            override fun getViewType(): Class<out View> = View::class.java
            override fun transform(view: View?, attrs: AttributeSet?): View? {
                // The debug check runs on every transform call, so it decides per inflated view
                // whether anything is rewritten.
                if (!TyTheme.isDebug()) {
                    return view
                }
                // Views with no attributes, or a null view or AttributeSet, are returned
                // untouched; in every path the same view instance is returned, mutated or not.
                if (view != null && attrs != null && attrs.attributeCount != 0) {
                    // Only the first matching branch runs, so a view that is both a TextView and
                    // something else is treated only as a TextView.
                    when {
                        isTextView(view) -> handleTextView(view, attrs)
                        isActionBarContainer(view) -> handleActionBarContainer(view, attrs)
                        isImageView(view) -> handleImageView(view, attrs)
                        isCardView(view) -> handleCardView(view, attrs)
                    }
                    // Runs after the type handler, so a background it applies replaces one set by
                    // the handler above, such as the style background from setTextStyle.
                    handleBackground(view, attrs)
                } else {
                    return view
                }
                return view
            }
        })
    }

    /** 支持CardView 自定义属性解析 **/
    internal fun handleCardView(view: View, attrs: AttributeSet) {
        // The casts below hold only because transform calls this after isCardView; calling it with
        // another view type throws ClassCastException.
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                attributeCardCornerRadius -> {
                    val value = attrs.getAttributeValue(i)
                    // The raw attribute string is turned into pixels and then into a float,
                    // because CardView takes its radius as a float.
                    val radiusPx = view.context.optPx(value)
                    (view as CardView).radius = radiusPx.toFloat()
                }
                attributeCardBackgroundColor -> {
                    val value = attrs.getAttributeValue(i)
                    val bgColor = view.context.optColor(value, view.context.theme)
                    (view as CardView).setCardBackgroundColor(bgColor)
                }
            }
        }

    }

    /** 支持ImageView 自定义属性解析 **/
    internal fun handleImageView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                // Covers framework, bare and app-namespace spellings, so an AppCompat tint
                // declared as app:tint is also picked up.
                attributeTint, attributeAndroidTint, attributeAppTint -> {
                    val value = attrs.getAttributeValue(i)
                    // imageTintList exists from API 21; on older devices the attribute is read but
                    // ignored.
                    if (Build.VERSION.SDK_INT >= 21) {
                        view.context.optColor(value, view.context.theme)?.let {
                            (view as ImageView).imageTintList = it
                        }
                    }
                }
            }
        }

    }

    /** 支持TextView 自定义属性解析 **/
    internal fun handleTextView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                // Delegates to setTextColor, which skips the view when the value resolves to null.
                attributeTextColor, attributeAndroidTextColor -> {
                    val value = attrs.getAttributeValue(i)
                    setTextColor(view, value)
                }
                attributeTextColorHint, attributeAndroidTextColorHint -> {
                    val value = attrs.getAttributeValue(i)
                    view.context.optColor(value, view.context.theme)?.let {
                        (view as TextView).setHintTextColor(it)
                    }
                }
                attributeDrawableTint, attributeAndroidDrawableTint -> {
                    val value = attrs.getAttributeValue(i)
                    setTextDrawableTint(view, value)
                }
                // A style attribute pulls textColor and background out of the referenced style
                // instead of the inline attributes.
                attributeStyle -> {
                    setTextStyle(view, attrs)
                }
            }
        }
    }

    private fun setTextColor(view: View, value: String) {
        view.context.optColor(value, view.context.theme)?.let {
            (view as TextView).setTextColor(it)
        }
    }

    private fun setTextDrawableTint(view: View, value: String) {
        // compoundDrawableTintList needs API 23; below that the tint is not applied.
        if (Build.VERSION.SDK_INT >= 23) {
            view.context.optColor(value, view.context.theme)?.let {
                (view as TextView).compoundDrawableTintList = it
            }
        }
    }

    /**
     * Because defStyleRes is DefaultDynamicThemeStyle, values missing from the view's own style
     * fall back to that default style.
     */
    private fun setTextStyle(view: View, attrs: AttributeSet) {
        //获取自定义属性
        val customTypeArray = view.context.obtainStyledAttributes(attrs, R.styleable.DynamicThemeStyle, 0, R.style.DefaultDynamicThemeStyle)
        //获取textColor属性
        val outValue = TypedValue()
        // getValue leaves outValue unchanged when the index has no value. optColor therefore
        // receives an empty TypedValue in that case, and background uses its own TypedValue
        // below.
        customTypeArray.getValue(R.styleable.DynamicThemeStyle_android_textColor, outValue)
        // This overload is given no theme, unlike the string-based calls elsewhere.
        view.context.optColor(outValue)?.let {
            (view as TextView).setTextColor(it)
        }
        //获取background属性
        val backgroundOutValue = TypedValue()
        customTypeArray.getValue(R.styleable.DynamicThemeStyle_android_background, backgroundOutValue)
        // The background is set only when the drawable resolves to non-null, so the view keeps its
        // current background otherwise.
        view.context.optDrawable(backgroundOutValue, view.context.theme)?.let {
            view.background = it
        }
        //回收资源
        customTypeArray.recycle()
    }

    /** 支持背景Drawable等解析 **/
    internal fun handleBackground(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                // A drawable that resolves to null leaves the existing background in place.
                attributeBackground, attributeAndroidBackground -> {
                    val value = attrs.getAttributeValue(i)
                    view.context.optDrawable(value, view.context.theme)?.let { drawable ->
                        view.background = drawable
                    }
                }
                attributeBackgroundTint, attributeAndroidBackgroundTint -> {
                    val value = attrs.getAttributeValue(i)
                    view.context.optColor(value, view.context.theme)?.let {
                        // The color is resolved before the version check, so on API below 21 the
                        // lookup still happens but nothing is applied.
                        if (Build.VERSION.SDK_INT >= 21) {
                            view.backgroundTintList = it
                        }
                    }
                }
                attributeForegroundTint, attributeAndroidForegroundTint -> {
                    val value = attrs.getAttributeValue(i)
                    view.context.optColor(value, view.context.theme)?.let {
                        // foregroundTintList on View needs API 23.
                        if (Build.VERSION.SDK_INT >= 23) {
                            view.foregroundTintList = it
                        }
                    }
                }
                // Re-applies the background from the view's style for any view type; for TextViews
                // this repeats the background set by setTextStyle.
                attributeStyle -> {
                    //获取自定义属性
                    val customTypeArray = view.context.obtainStyledAttributes(attrs, R.styleable.DynamicThemeStyle, 0, R.style.DefaultDynamicThemeStyle)
                    //获取background属性
                    val backgroundTypedValue = TypedValue()
                    customTypeArray.getValue(R.styleable.DynamicThemeStyle_android_background, backgroundTypedValue)
                    view.context.optDrawable(backgroundTypedValue, view.context.theme)?.let {
                        view.background = it
                    }

                    //回收资源
                    customTypeArray.recycle()
                }
            }
        }
    }

    /** 支持Toolbar 标题等自定义属性解析 */
    internal fun handleActionBarContainer(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            when (name) {
                attributeStyle -> {
                    // Both TypedValues are filled before recycle, so they stay usable after the
                    // array is released.
                    val customTypeArray = view.context.obtainStyledAttributes(attrs, R.styleable.DynamicThemeStyle, 0, R.style.DefaultDynamicThemeStyle)
                    //获取titleTextStyle属性style值
                    val titleTextOutValue = TypedValue()
                    customTypeArray.getValue(R.styleable.DynamicThemeStyle_android_titleTextStyle, titleTextOutValue)
                    //获取background属性style值
                    val backgroundOutValue = TypedValue()
                    customTypeArray.getValue(R.styleable.DynamicThemeStyle_android_background, backgroundOutValue)
                    //回收资源
                    customTypeArray.recycle()

                    // Only a titleTextStyle that points to a style resource is followed; inline or
                    // missing values skip the title handling.
                    if (titleTextOutValue.type == TypedValue.TYPE_REFERENCE) {
                        //获取标题textColor属性
                        val titleTextStyleArray = view.context.obtainStyledAttributes(titleTextOutValue.resourceId, R.styleable.DynamicTitleTextStyle)
                        // This is the same object as titleTextOutValue, not a copy, so getValue
                        // overwrites the style reference in place with the textColor value when
                        // one exists.
                        val titleTextColorOutValue = titleTextOutValue
                        titleTextStyleArray.getValue(R.styleable.DynamicTitleTextStyle_android_textColor, titleTextColorOutValue)

                        // The listener runs on every layout change of the container and resolves
                        // the color and drawable again each time. A new listener is added each
                        // time this branch runs.
                        view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                            val titleTextColor = view.context.optColor(titleTextColorOutValue)
                            // The Toolbar is looked up by AppCompat's action_bar id inside the
                            // container, at layout time rather than at inflation.
                            val toolbar = view.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
                            titleTextColor?.let {
                                toolbar.setTitleTextColor(it)
                            }
                            view.context.optDrawable(backgroundOutValue, view.context.theme)?.let {
                                toolbar.background = it
                            }
                            // mTitleTextView is read by reflection and its background is cleared
                            // only if the field holds a TextView; the Toolbar itself keeps the
                            // style background.
                            ReflectionUtil.getFieldValue(toolbar, "mTitleTextView")?.let {
                                if (it is TextView) {
                                    it.background = null // 清除标题TextView的背景
                                }
                            }
                        }

                        //回收
                        titleTextStyleArray.recycle()
                    }
                }
            }
        }
    }

    /**
     * isInstance also matches subclasses, so EditText and Button count as TextViews here.
     */
    internal fun isTextView(view: View) = TextView::class.java.isInstance(view)

    /**
     * Subclasses such as AppCompatImageView also match.
     */
    internal fun isImageView(view: View) = ImageView::class.java.isInstance(view)

    private fun isEditText(view: View) = EditText::class.java.isInstance(view)

    internal fun isCardView(view: View) = CardView::class.java.isInstance(view)

    /**
     * Only AppCompat's ActionBarContainer and its subclasses match.
     */
    internal fun isActionBarContainer(view: View) = ActionBarContainer::class.java.isInstance(view)
}
