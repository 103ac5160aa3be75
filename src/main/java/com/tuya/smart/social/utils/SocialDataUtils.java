/*
 * Builds the list of social-login entries, each a SocialBean holding an icon, the provider's app
 * key and a Constant tag. The isChina flag picks a QQ/WeChat set or a Twitter/Facebook/Line/Google
 * set, and an entry is added only when its key and secret are both present and the device country
 * code fits that set's rule. Entries are appended in fixed order, and Twitter is initialised as a
 * side effect.
 */
package com.tuya.smart.social.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.social.login_base.keyutils.FacebookLoginKeyUtils;
import com.tuya.smart.social.login_base.keyutils.GoogleLoginKeyUtils;
import com.tuya.smart.social.login_base.keyutils.LineLoginKeyUtils;
import com.tuya.smart.social.login_base.keyutils.QQLoginKeyUtils;
import com.tuya.smart.social.login_base.keyutils.TwitterLoginKeyUtils;
import com.tuya.smart.social.login_base.keyutils.WechatLoginKeyUtils;
import com.tuya.smart.social.socialloginutils.R;
import com.tuya.smart.social.utils.beans.SocialBean;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;
import com.tuya.tyutils.config.TYAppConfig;
import com.tuya.tyutils.config.TYRegionEnum;
import com.syteno.stencil.utils.CountryUtils;

import java.util.ArrayList;

public class SocialDataUtils {


    /**
     * Never returns null; with no qualifying provider the list is just empty. Example: isChina
     * false, code "1", Twitter plugin null, Facebook plugin and keys present, Line secret empty,
     * Google keys present gives [facebook, google].
     */
    public static ArrayList<SocialBean> initSocialLogin(boolean isChina) {

        ArrayList<SocialBean> socialItemBeans = new ArrayList<>();


        // The code is read once and compared with "86": the QQ/WeChat branch needs it equal, the
        // other branch needs it different.
        String countryCode = CountryUtils.getCountryNumberCode(MicroContext.getApplication());
        boolean isChCode = "86".equals(countryCode);
        TYRegionEnum region = TYAppConfig.getRegionType();

        if (isChina) {

            // Keys are fetched up front but stored on a bean only after the availability checks
            // pass.
            String qqAppKey = QQLoginKeyUtils.getQQKey();
            String wxAppKey = WechatLoginKeyUtils.getWxKey();

            boolean availableQQ = !QQLoginKeyUtils.qqKeyIsEmpty() && isChCode;
            boolean availableWechat = !WechatLoginKeyUtils.wxKeyIsEmpty() && isChCode;

            // Even with keys and a matching code, an INTERNATION region suppresses both QQ and
            // WeChat, leaving the list empty.
            if (region != TYRegionEnum.INTERNATION) {
                if (availableQQ) {
                    SocialBean socialItemBean = new SocialBean();
                    socialItemBean.setIcon(R.drawable.login_qq_style2);
                    socialItemBean.setKey(qqAppKey);
                    socialItemBean.setTag(Constant.SOCIAL_QQ);
                    socialItemBeans.add(socialItemBean);
                }

                if (availableWechat) {
                    SocialBean socialItemBean = new SocialBean();
                    socialItemBean.setIcon(R.drawable.login_wechat_style2);
                    socialItemBean.setKey(wxAppKey);
                    socialItemBean.setTag(Constant.SOCIAL_WECHAT);
                    socialItemBeans.add(socialItemBean);
                }
            }

        } else {
            // Only the Twitter secret is read into a local, because initTwitter needs it; the
            // other secrets are checked only through the KeyIsEmpty helpers.
            String twAppKey = TwitterLoginKeyUtils.getTwKey();
            String twAppSec = TwitterLoginKeyUtils.getTwSecret();
            String fbAppKey = FacebookLoginKeyUtils.getFbKey();
            String lineAppKey = LineLoginKeyUtils.getLineKey();
            String googleAppKey = GoogleLoginKeyUtils.getGoogleKey();
            // Either plugin instance may be null; a null instance drops its entry and, for
            // Twitter, also skips initialisation.
            ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginPluginManager.getTwitterLoginInstance();
            ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginPluginManager.getFacebookLoginInstance();


            if (iTuyaTwitterLogin != null && !TwitterLoginKeyUtils.twKeyIsEmpty() && !isChCode) {
                SocialBean socialItemBean = new SocialBean();
                socialItemBean.setIcon(R.drawable.login_twitter_style2);
                socialItemBean.setKey(twAppKey);
                socialItemBean.setTag(Constant.SOCIAL_TWITTER);
                socialItemBeans.add(socialItemBean);
                // Initialisation happens in the same step the entry is added, so every call that
                // qualifies Twitter repeats initTwitter.
                iTuyaTwitterLogin.initTwitter(twAppKey, twAppSec);
            }
            if (iTuyaFacebookLogin != null && !FacebookLoginKeyUtils.fbKeyIsEmpty() && !isChCode) {
                SocialBean socialItemBean = new SocialBean();
                socialItemBean.setIcon(R.drawable.login_facebook_style2);
                socialItemBean.setKey(fbAppKey);
                socialItemBean.setTag(Constant.SOCIAL_FACEBOOK);
                socialItemBeans.add(socialItemBean);
            }
            // Line and Google need no plugin instance, only a non-empty key and secret and a code
            // other than "86".
            if (!LineLoginKeyUtils.lineKeyIsEmpty() && !isChCode) {
                SocialBean socialItemBean = new SocialBean();
                socialItemBean.setIcon(R.drawable.login_line_style2);
                socialItemBean.setKey(lineAppKey);
                socialItemBean.setTag(Constant.SOCIAL_LINE);
                socialItemBeans.add(socialItemBean);
            }
            if (!GoogleLoginKeyUtils.googleKeyIsEmpty() && !isChCode) {
                SocialBean socialItemBean = new SocialBean();
                socialItemBean.setIcon(R.drawable.login_google_style2);
                socialItemBean.setKey(googleAppKey);
                socialItemBean.setTag(Constant.SOCIAL_GOOGLE);
                socialItemBeans.add(socialItemBean);
            }
        }

        return socialItemBeans;
    }
}
