/*
 * Stand-in for the Tencent TVS (voice service) SDK that the speaker manager signs in with and
 * binds speakers and QQ Music through; its servers, the QQ app and its web pages cannot be had
 * here.
 * The app's hooks into the sign-in; the speaker manager supplies none.
 */
package com.tencent.ai.tvs.core.account;

public interface TVSAuthDelegate {
}
