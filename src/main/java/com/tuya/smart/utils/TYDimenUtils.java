/*
 * Resolves dimension and corner values from strings. getCorner accepts either a theme reference
 * @Corner(name), whose name it resolves through getNormalDimen, or a plain number. getNormalDimen
 * asks the global proxy when one is set and TyTheme otherwise. setGlobalDimenCalculationProxy
 * replaces that proxy for all later calls.
 */
package com.tuya.smart.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.theme.TyTheme;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TYDimenUtils {

    private static final String THEME_CORNER_REGEX = "^@Corner\\((.+)\\)$";
    private static final String TAG = "TYDimenUtils";

    /**
     * 通常情况下，本库提供的计算方案足够计算尺寸，但部分第三方厂家，有特殊的尺寸计算方式。
     * 通过设置全局代理处理，则可以将自定义尺寸方案，传递到原件库中进行统一计算
     */
    private static ITYDimenCalculationProxy globalProxy;

    /**
     * Passing null restores the TyTheme lookup.
     */
    public static void setGlobalDimenCalculationProxy(ITYDimenCalculationProxy iTYDimenCalculationProxy) {
        globalProxy = iTYDimenCalculationProxy;
    }

    /**
     * 特定方法，取出Corner的数值
     * 只有需要用到Corner类型，才用这个解析。
     * 兼容了老的写法（数值写法），特殊情况可能是theme
     *
     * @param cornerName Corner名或数值
     * @return Corner数值
     */
    public static float getCorner(String cornerName) {
        if (cornerName == null || cornerName.isEmpty()) {
            return 0;
        }
        try {
            Pattern compile = Pattern.compile(THEME_CORNER_REGEX);
            Matcher matcher = compile.matcher(cornerName);
            // The regex requires the whole string to be @Corner(...) with at least one character
            // inside; for example, @Corner(radius) yields radius. Strings that fail the match fall
            // through to number parsing.
            if (matcher.find()) {
                String s = matcher.group(1);
                if (s != null && s.length() > 0) {
                    return getNormalDimen(s);
                }
                return 0;
            }
        } catch (PatternSyntaxException | IllegalStateException | IndexOutOfBoundsException e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage != null) {
                Log.d(TAG, localizedMessage);
            }
        }

        try {
            // A legacy numeric corner such as 8 returns 8.0. An unparseable string is logged and
            // gives 0.
            return Float.parseFloat(cornerName);
        } catch (NumberFormatException e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage != null) {
                Log.d(TAG, localizedMessage);
            }
            return 0;
        }
    }

    /**
     * 获取尺寸values的方案
     * 如果ITYDimenCalculationProxy不为空，使用全局代理计算，此计算和globalProxy唯一相关；
     * 如果为空，使用默认的TyTheme进行计算
     *
     * @param dimenName 尺寸名
     */
    public static float getNormalDimen(String dimenName) {
        if (TextUtils.isEmpty(dimenName)) {
            return 0;
        }
        // A set proxy replaces TyTheme for every name.
        if (globalProxy != null) {
            return globalProxy.getDimen(dimenName);
        } else {
            return TyTheme.INSTANCE.getDimen(dimenName);
        }
    }
}
