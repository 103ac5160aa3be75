/*
 * Opens app screens through UrlRouter: each launch method builds a UrlBuilder for one fixed route
 * name, optionally attaches a request code and a Bundle of extras, then executes it. Several
 * methods read the current home from RelationUtil (id, name, coordinates) at call time, so they
 * reflect whichever home is current when called. launchServiceShopping decorates a URL with query
 * parameters and hands it to launchWebContent. launchApp bypasses the router and fires a plain
 * VIEW intent, and launchGoogleComment goes through TuyaGoogleCommentManager only when a remote
 * config switch allows it.
 */
package com.tuya.smart.scene.business.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.google.comment.api.TuyaGoogleCommentManager
import com.tuya.smart.scene.business.R
import com.tuya.smart.scene.model.condition.ConditionExtraInfo
import com.tuya.smart.tuyatangramapi.TangramApiService
import java.util.Locale

object RouterManager {
    /**
     * Route names resolved by UrlRouter; each launch method below uses exactly one of them.
     */
    private const val BIND_MOBILE_ROUTER = "completeInformation"
    private const val LOGIN_ROUTER = "activity_login"
    private const val GEO_PERMISSION_ROUTER = "request_permission_activity"
    private const val GEOFENCING_MAP_ROUTER = "map_geofence"
    private const val LOCATION_SETTING_ROUTER = "map_location_setting"
    private const val FAMILY_UPDATE_MAP_ROUTER = "family_location_setting"
    private const val SPEECH_VOICE_ROUTER = "speech"
    private const val WEB_CONTENT_ROUTER = "tuyaweb"
    private const val HOME_ROUTER = "home"
    private const val PERSON_INFO_ROUTER = "personal_info"
    private const val IPC_ROUTER = "camera_mutli_panel"

    fun launchLogin(context: Context) {
        val rulBuilder = UrlBuilder(context, LOGIN_ROUTER)
        UrlRouter.execute(rulBuilder)
    }

    fun launchApp(context: Context) {
        // Builds a bare "<scheme>://" URI from the router scheme, lowercased, so the app's own
        // scheme handler is opened.
        val uri = Uri.parse("${UrlRouter.getScheme().lowercase(Locale.getDefault())}://")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK is required by Android when the context is not an Activity; setPackage keeps
        // the intent inside this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage(context.applicationInfo.packageName)
        context.startActivity(intent)
    }

    fun launchGeoPermission(context: Context, requestCode: Int) {
        val rulBuilder = UrlBuilder(context, GEO_PERMISSION_ROUTER)
        rulBuilder.setRequestCode(requestCode)
        UrlRouter.execute(rulBuilder)
    }

    fun launchGeofencingMap(
        context: Context,
        requestCode: Int,
        extraInfo: ConditionExtraInfo? = null
    ) {
        val bundle = Bundle()
        // With a saved center, missing latitude or longitude keys fall back to 0.0 and the saved
        // radius is passed; without one, the map starts at the current home's coordinates and no
        // radius extra is set.
        if (extraInfo != null && extraInfo.center != null) {
            bundle.putDouble("lat", extraInfo.center["latitude"] ?: 0.0)
            bundle.putDouble("lng", extraInfo.center["longitude"] ?: 0.0)
            bundle.putInt("radius", extraInfo.radius)
        } else {
            bundle.putDouble("lat", RelationUtil.getHomeLat())
            bundle.putDouble("lng", RelationUtil.getHomeLon())
        }
        val rulBuilder = UrlBuilder(context, GEOFENCING_MAP_ROUTER)
        rulBuilder.setRequestCode(requestCode)
        rulBuilder.putExtras(bundle)
        UrlRouter.execute(rulBuilder)
    }

    fun launchLocationMap(context: Context, requestCode: Int) {
        val rulBuilder = UrlBuilder(context, LOCATION_SETTING_ROUTER)
        rulBuilder.setRequestCode(requestCode)
        UrlRouter.execute(rulBuilder)
    }

    fun launchFamilyUpdateMap(context: Context, requestCode: Int) {
        val bundle = Bundle()
        // A null home name becomes an empty string so the extra is always present.
        bundle.putString("familyName", RelationUtil.getHomeName() ?: "")
        bundle.putLong("homeId", RelationUtil.getCurrentRelationId())
        bundle.putBoolean("familyUpdate", true)
        val rulBuilder = UrlBuilder(context, FAMILY_UPDATE_MAP_ROUTER)
        rulBuilder.setRequestCode(requestCode)
        rulBuilder.putExtras(bundle)
        UrlRouter.execute(rulBuilder)
    }

    fun launchSpeech(context: Context) {
        val rulBuilder = UrlBuilder(context, SPEECH_VOICE_ROUTER)
        UrlRouter.execute(rulBuilder)
    }

    fun launchServiceShopping(context: Activity, url: String, requestCode: Int) {
        // Blank URLs (empty or whitespace only) open nothing.
        if (url.isBlank()) return
        // Query parameters are appended after any existing ones, so a URL already carrying a query
        // keeps it and gains clientId, lang and homeId at the end.
        val webUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter("clientId", context.resources.getInteger(
                R.integer.appId).toString())
            .appendQueryParameter("lang", Locale.getDefault().language)
            .appendQueryParameter("homeId", RelationUtil.getCurrentRelationId().toString())
            .build().toString()
        launchWebContent(context, webUrl, requestCode)
    }

    /**
     * The target URL travels in the "Uri" extra.
     */
    fun launchWebContent(context: Context, url: String, requestCode: Int? = null) {
        val bundle = Bundle()
        bundle.putString("Uri", url)
        val rulBuilder = UrlBuilder(context, WEB_CONTENT_ROUTER)
        // With requestCode null the page is opened without one, which is how
        // launchShoppingDevice-style callers that need no result use it.
        requestCode?.let {
            rulBuilder.setRequestCode(it)
        }
        rulBuilder.putExtras(bundle)
        UrlRouter.execute(rulBuilder)
    }

    fun launchBindMobile(context: Context) {
        val bundle = Bundle().apply {
            putString("mobile", "")
            putInt("viewType", 7)
        }
        val rulBuilder = UrlBuilder(context, BIND_MOBILE_ROUTER).apply {
            putExtras(bundle)
        }
        UrlRouter.execute(rulBuilder)
    }

    fun launchShoppingDevice(context: Context, shopUrl: String) {
        // Unlike the other methods, the caller's URL is routed directly, with no fixed route name
        // or extras.
        UrlRouter.execute(context, shopUrl)
    }

    /**
     * Opens the home route and asks it to show the tab named by tab, the scene tab by default.
     */
    fun launchSceneTab(context: Context, tab: String = "ty_scene") {
        val bundle = Bundle().apply {
            putString("tab", tab)
        }
        val rulBuilder = UrlBuilder(context, HOME_ROUTER).apply {
            putExtras(bundle)
        }
        UrlRouter.execute(rulBuilder)
    }

    fun launchPersonInfo(context: Context) {
        UrlRouter.execute(UrlBuilder(context, PERSON_INFO_ROUTER))
    }

    fun launchGoogleComment(context: Context) {
        // The comment guide is shown only when isReport returns true.
        if (isReport()) {
            val bundle = Bundle().apply {
                putInt("type", 2)
            }
            TuyaGoogleCommentManager.getInstance().launchGoogleCommentGuide(context, bundle)
        }
    }

    /**
     * Returns false when the TangramApiService is not registered, the "googleComment:config" path
     * is absent, or its "sceneSwitch" value is absent; otherwise it returns that value.
     */
    private fun isReport(): Boolean {
        val service =
            MicroContext.findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?
        return service?.path("googleComment:config")?.valueBoolean("sceneSwitch", false) ?: false
    }

    fun launchIPC(context: Context) {
        // A current relation id of 0L means no home, so the camera panel is not opened.
        if (RelationUtil.getCurrentRelationId() == 0L) {
            return
        }
        val bundle = Bundle().apply {
            putLong("homeId", RelationUtil.getCurrentRelationId())
        }
        val rulBuilder = UrlBuilder(context, IPC_ROUTER).apply {
            putExtras(bundle)
        }
        UrlRouter.execute(rulBuilder)
    }
}
