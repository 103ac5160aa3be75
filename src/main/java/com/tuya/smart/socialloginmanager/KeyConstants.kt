/*
 * Holds the string constants for social login. It defines one identifier for each supported social
 * platform and the keys under which intent bundles carry platform app ids, the Twitter key and
 * secret, the Google key, the country code and the platform key.
 */
package com.tuya.smart.socialloginmanager

class KeyConstants {

    companion object {

        /**
         * The seven platform identifiers below each have a distinct value, so any of them can be
         * compared or used as a lookup key without clashing.
         */
        const val SOCIAL_WEIBO = "social_weibo"

        const val SOCIAL_WECHAT = "social_wechat"

        const val SOCIAL_FACEBOOK = "social_facebook"

        const val SOCIAL_LINE = "social_line"

        const val SOCIAL_TWITTER = "social_twitter"

        const val SOCIAL_QQ = "social_qq"

        const val SOCIAL_GOOGLE = "social_google"

        /**
         * intent bundle key
         */
        /**
         * 微信appid的键
         */
        const val INTENT_KEY_WX_APP_ID = "wx_app_id"
        /**
         * Line app_id键
         */
        const val INTENT_KEY_LINE_APP_ID = "line_app_id"
        /**
         * 推特Key键
         */
        const val INTENT_KEY_TWITTER_KEY = "twitter_key"
        /**
         * 推特secret键
         */
        const val INTENT_KEY_TWITTER_SECRET = "twitter_secret"
        /**
         * QQ app_id键
         */
        const val INTENT_KEY_QQ_APP_ID = "qq_app_id"

        /**
         * This is the bundle key for the Google key value, used alongside the other platform
         * credential keys above.
         */
        const val INTENT_KEY_GOOGLE_KEY = "google_key"

        /**
         * 国家代码键
         */
        const val COUNTRY_CODE = "country_code"

        /**
         * 是否绑定Line键
         */
        const val IS_BIND_LINE = "social_line"

        /**
         * This is the bundle key under which the platform key value is passed.
         */
        const val PLATFORM_KEY = "platform_key"
    }
}
