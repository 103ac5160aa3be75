/*
 * Opens the scene editor's condition pickers and implements each one as a list page. Each launcher
 * passes the index of the condition being edited, -1 for none, plus its other inputs as extras.
 * Each page builds a SceneCondition, stores it in the edit scene through updateEditSceneCondition
 * at that index, and hands it to done. Sub-choices run as chained pages. The schedule page opens
 * the repeat-day page for a result, and the weather list opens the detail page and closes itself.
 * The detail page opens the city list for a result.
 */
package com.tuya.smart.scene.business

import android.content.Context
import android.content.Intent
import android.widget.TimePicker
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.fastjson.JSON
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import com.tuya.smart.scene.business.extensions.TimerExpression
import com.tuya.smart.scene.business.extensions.valueStatusMap
import com.tuya.smart.scene.business.service.SceneConditionService
import com.tuya.smart.scene.business.util.ConfigUtil
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.RelationUtil
import com.tuya.smart.scene.business.util.TimeUtil
import com.tuya.smart.scene.business.util.UIUtil
import com.tuya.smart.scene.lib.service.condition.ConditionServiceGetConditionAllListener
import com.tuya.smart.scene.lib.service.condition.ConditionServiceGetLocalByCoordinateListener
import com.tuya.smart.scene.lib.service.condition.ConditionServiceGetLocalCityAllListener
import com.tuya.smart.scene.model.condition.ConditionExtraInfo
import com.tuya.smart.scene.model.condition.ConditionItemDetail
import com.tuya.smart.scene.model.condition.LocationCity
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.constant.GeofencingType
import com.tuya.smart.scene.model.constant.TimerType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The scene editor's condition pages: a schedule and its repeat days, the place (arriving at or
 * leaving the home), the weather of a city and its kinds, a lock's member.
 */
class SceneConditionServiceImpl : SceneConditionService() {
    override fun launchTimerActivity(context: Context, index: Int?) {
        // A null index is sent as -1, since an Int extra cannot hold null.
        context.open(ConditionTimerActivity::class.java) { putExtra(SceneListPage.EXTRA_INDEX, index ?: -1) }
    }

    override fun launchTimerOptionActivity(context: Context, loops: String, type: Int, resultLauncher: ActivityResultLauncher<Intent>?) {
        context.open(TimerRepeatActivity::class.java, resultLauncher) { putExtra(EXTRA_LOOPS, loops) }
    }

    override fun launchGeofencingModeActivity(context: Context, index: Int?) {
        context.open(GeofenceActivity::class.java) { putExtra(SceneListPage.EXTRA_INDEX, index ?: -1) }
    }

    override fun launchChooseCity(context: Context, resultLauncher: ActivityResultLauncher<Intent>) {
        context.open(CityChooseActivity::class.java, resultLauncher)
    }

    override fun launchWeatherListActivity(context: Context) {
        context.open(WeatherListActivity::class.java)
    }

    override fun launchWeatherDetailActivity(context: Context, weatherType: String, index: Int?) {
        context.open(WeatherDetailActivity::class.java) {
            putExtra(EXTRA_WEATHER_TYPE, weatherType)
            putExtra(SceneListPage.EXTRA_INDEX, index ?: -1)
        }
    }

    /** A lock's member condition: of deviceId, or of the condition at index. */
    override fun launchLockMemberActivity(context: Context, deviceId: String?, index: Int?, resultLauncher: ActivityResultLauncher<Intent>?) {
        // Without a device id, the lock comes from the edit scene's condition at index; if neither
        // yields an id, nothing opens.
        val lockId = deviceId ?: index?.let { MicroServiceUtil.constructService?.getEditScene(context)?.conditions?.getOrNull(it)?.entityId } ?: return
        context.open(LockMemberActivity::class.java, resultLauncher) {
            putExtra(SceneListPage.EXTRA_DEVICE_ID, lockId)
            putExtra(SceneListPage.EXTRA_INDEX, index ?: -1)
        }
    }

    companion object {
        const val EXTRA_LOOPS = "loops"
        const val EXTRA_WEATHER_TYPE = "weatherType"
    }
}

/** A schedule: the time on the picker, its repeat days (a row); Save makes the condition. */
class ConditionTimerActivity : SceneListPage() {
    private lateinit var picker: TimePicker
    private var loops = TimerType.MODE_REPEAT_ONCE.type
    /**
     * Registered while the activity is constructed, since the Activity Result API refuses
     * registration after it starts. The repeat page answers the loops text as JSON, which is
     * parsed back into a String; an answer without data only redraws.
     */
    private val repeat = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { answer ->
        answer.data?.getStringExtra(EXTRA_RESULT)?.let { loops = JSON.parseObject(it, String::class.java) }
        showRows()
    }

    override fun load() {
        picker = TimePicker(this).apply { id = R.id.tp_scene_timer }
        top.addView(picker)
        picker.setIs24HourView(true)
        @Suppress("UNCHECKED_CAST")
        val old = index?.let { construct.getEditScene(this).conditions?.getOrNull(it)?.expr?.firstOrNull() as? Map<String, Any> }
        // The time is kept as hour:minute, so "07:30" sets the picker to hour 7 and minute 30.
        old?.get("time")?.toString()?.split(":")?.let {
            picker.hour = it[0].toInt()
            picker.minute = it[1].toInt()
        }
        // The once-only default stays when the old condition has no loops.
        loops = old?.get("loops")?.toString() ?: loops
        showRows()
        showButton(R.string.scene_detail_save) { save() }
    }

    private fun showRows() {
        show(listOf("${getString(R.string.repeat)}: ${TimeUtil.getRepeatString(this, loops)}"))
    }

    override fun onRow(position: Int) {
        // The current loops go to the repeat page, and the new ones come back through repeat.
        MicroServiceUtil.conditionService?.launchTimerOptionActivity(this, loops, 0, repeat)
    }

    private fun save() {
        // Locale.US keeps the digits ASCII; hour 7 and minute 5 give "07:05", the form that load
        // splits on the colon.
        val time = String.format(Locale.US, "%02d:%02d", picker.hour, picker.minute)
        // The expression also carries today's date as eight digits in yyyyMMdd order, with no
        // separators.
        val expression = TimerExpression(SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()), loops = loops, time = time)
        val condition = SceneCondition().apply {
            entityType = 6
            entityId = "timer"
            entitySubIds = "timer"
            entityName = getString(R.string.timer)
            // JSON.toJSON turns the expression into a JSON object, which is a Map, so load can
            // read it back by key.
            expr = listOf(JSON.toJSON(expression))
        }
        construct.updateEditSceneCondition(this, condition, index)
        done(condition)
    }
}

/** A schedule's repeat days, Sunday first: a tap switches a day; Save answers the days. */
class TimerRepeatActivity : SceneListPage() {
    private val days = intArrayOf(R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday)
    private lateinit var loops: CharArray

    override fun load() {
        // One character per day, Sunday first, with '1' for a repeat day: "0100010" marks Monday
        // and Friday. Without the extra, the once-only mode's text is used.
        loops = (intent.getStringExtra(SceneConditionServiceImpl.EXTRA_LOOPS) ?: TimerType.MODE_REPEAT_ONCE.type).toCharArray()
        showRows()
        // Answers the edited characters as one string, in the same day order.
        showButton(R.string.scene_detail_save) { done(String(loops)) }
    }

    private fun showRows() {
        show(days.indices.map { (if (loops[it] == '1') "\u2713 " else "") + getString(days[it]) })
    }

    override fun onRow(position: Int) {
        // Any character other than '1' counts as off, so a tap turns it into '1'.
        loops[position] = if (loops[position] == '1') '0' else '1'
        showRows()
    }
}

/** The place: arriving at or leaving the current home, around its position. */
class GeofenceActivity : SceneListPage() {
    private val kinds = listOf(GeofencingType.GEOFENCING_TYPE_ENTER to R.string.ty_geofence_arrive_desc, GeofencingType.GEOFENCING_TYPE_EXIT to R.string.ty_geofence_leave_desc)

    override fun load() {
        // trim drops the trailing space when the home has no name.
        show(kinds.map { "${getString(it.second)} ${RelationUtil.getHomeName() ?: ""}".trim() })
    }

    /**
     * A tap completes the condition at once: row 0 is arriving and row 1 is leaving.
     */
    override fun onRow(position: Int) {
        val condition = SceneCondition().apply {
            entityType = 10
            entityId = RelationUtil.getCurrentRelationId().toString()
            // The dollar is escaped so Kotlin does not read $action as a template; the expression
            // compares the fence event with the chosen kind's type.
            expr = listOf(listOf("\$action", "==", kinds[position].first.type))
            extraInfo = ConditionExtraInfo().apply {
                // The fence is centred on the current home's stored coordinates.
                center = mapOf("latitude" to RelationUtil.getHomeLat(), "longitude" to RelationUtil.getHomeLon())
                radius = GEOFENCE_RADIUS
                geotitle = RelationUtil.getHomeName()
            }
        }
        construct.updateEditSceneCondition(this, condition, index)
        done(condition)
    }

    companion object {
        /** The fence's radius around the home, in metres. */
        const val GEOFENCE_RADIUS = 100
    }
}

/** The cities the weather is known for: a tap answers the city. */
class CityChooseActivity : SceneListPage() {
    private var cities = listOf<LocationCity>()

    override fun load() {
        // Only cities of the configured country are fetched, and the rows appear when the list
        // arrives.
        business.getLocalCityAll(ConfigUtil.getCountryCode(this), ConditionServiceGetLocalCityAllListener(result { list ->
            cities = list.orEmpty()
            show(cities.map { it.city })
        }).given())
    }

    override fun onRow(position: Int) {
        // The city object itself is the answer; WeatherDetailActivity parses it back from
        // EXTRA_RESULT as JSON.
        done(cities[position])
    }
}

/** Fetches the kinds of condition from the cloud. */
private fun SceneListPage.conditionKinds(business: com.tuya.smart.scene.lib.service.SceneBusiness, onKinds: (List<ConditionItemDetail>) -> Unit) {
    // Asks for every condition kind of the current home, with temperatures in the user's unit, and
    // passes on only envConds. A null result gives an empty list, and an error shows its message
    // as a toast.
    business.getConditionAll(RelationUtil.getCurrentRelationId(), ConfigUtil.isFahrenheit(), null,
        ConditionServiceGetConditionAllListener(object : com.tuya.smart.scene.api.IResultCallback<com.tuya.smart.scene.model.condition.ConditionItemList?> {
            override fun onSuccess(result: com.tuya.smart.scene.model.condition.ConditionItemList?) = onKinds(result?.envConds.orEmpty())

            override fun onError(errorCode: String?, errorMessage: String?) = UIUtil.showToast(this@conditionKinds, errorMessage ?: "")
        }) as com.tuya.smart.android.network.Business.ResultListener<com.tuya.smart.scene.model.condition.ConditionItemList>)
}

/** The weather's kinds (temperature, humidity, the sky, sunrise and sunset): a tap opens its page. */
class WeatherListActivity : SceneListPage() {
    private var kinds = listOf<ConditionItemDetail>()

    override fun load() {
        conditionKinds(business) { all ->
            kinds = all.filter { it.entityType == 3 || it.entityType == 16 }
            show(kinds.map { it.name })
        }
    }

    override fun onRow(position: Int) {
        MicroServiceUtil.conditionService?.launchWeatherDetailActivity(this, kinds[position].entitySubId)
        // Closing after the launch means Back from the detail page skips this list.
        finish()
    }
}

/** A weather condition: its city (the home's at first, a tap picks another) and its value; picking the value makes it. */
class WeatherDetailActivity : SceneListPage() {
    private var kind: ConditionItemDetail? = null
    private var city: LocationCity? = null
    /**
     * Registered at construction, like the schedule page's launcher; the city stays unchanged when
     * the chooser answers without data.
     */
    private val chooseCity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { answer ->
        answer.data?.getStringExtra(EXTRA_RESULT)?.let { city = JSON.parseObject(it, LocationCity::class.java) }
        showRows()
    }

    override fun load() {
        val type = intent.getStringExtra(SceneConditionServiceImpl.EXTRA_WEATHER_TYPE)
        // Both requests are issued before either answers, and each answer redraws on its own, so
        // the two rows may fill in either order.
        conditionKinds(business) { all ->
            kind = all.firstOrNull { it.entitySubId == type }
            showRows()
        }
        // The city lookup takes longitude first, then latitude, both as text.
        business.getLocalByCoordinate(RelationUtil.getHomeLon().toString(), RelationUtil.getHomeLat().toString(),
            ConditionServiceGetLocalByCoordinateListener(result { found ->
                city = city ?: found
                showRows()
            }).given())
    }

    private fun showRows() {
        show(listOf(city?.city ?: getString(R.string.scene_weather_city), kind?.name ?: ""))
    }

    override fun onRow(position: Int) {
        // Taps do nothing until the kind has loaded.
        val kind = kind ?: return
        val city = city
        // Row 0 always opens the city list, and so does row 1 while no city is known, because the
        // condition needs a city id.
        if (position == 0 || city == null) {
            MicroServiceUtil.conditionService?.launchChooseCity(this, chooseCity)
            return
        }
        // The third argument tells the value picker whether this kind's operators include "<".
        pickValue(kind.name, kind.valueRangeJson, kind.operators?.contains("<") == true) { operator, value ->
            val condition = SceneCondition().apply {
                entityType = kind.entityType
                entityId = city.cityId
                entityName = city.city
                entitySubIds = kind.entitySubId
                // Entity type 16 stores a map that names the chosen value and maps that value to
                // 0. Other kinds store a triple: subId hum, operator "<" and value 40 give
                // ["$hum", "<", 40].
                expr = if (kind.entityType == 16) listOf(mapOf("type" to value, value to 0))
                    else listOf(listOf("\$${kind.entitySubId}", operator, value))
                // The readable text joins the kind's name, a dot separator, the operator's wording
                // and the value's text.
                exprDisplay = kind.name + getString(R.string.ty_scene_dot) + getString(valueStatusMap.getValue(operator)) + valueText(value)
                extraInfo = ConditionExtraInfo().apply { cityName = city.city }
            }
            construct.updateEditSceneCondition(this, condition, index)
            done(condition)
        }
    }
}

/** A lock's condition: the home's members, a tap makes the condition of that member unlocking it. */
class LockMemberActivity : SceneListPage() {
    private var members = listOf<MemberBean>()

    override fun load() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(RelationUtil.getCurrentRelationId(), object : ITuyaGetMemberListCallback {
            override fun onSuccess(memberBeans: MutableList<MemberBean>?) {
                members = memberBeans.orEmpty()
                // A member is shown by nickname, else by account, else as an empty row.
                show(members.map { it.nickName ?: it.account ?: "" })
            }

            override fun onError(errorCode: String?, error: String?) {
                UIUtil.showToast(this@LockMemberActivity, error ?: "")
            }
        })
    }

    override fun onRow(position: Int) {
        val member = members[position]
        // The lock is the device id that the launcher put in the extras.
        val lockId = intent.getStringExtra(EXTRA_DEVICE_ID)
        val condition = SceneCondition().apply {
            entityType = 11
            entityId = lockId
            entityName = com.tuya.smart.scene.business.util.DeviceUtil.getDevice(lockId ?: "")?.name
            entitySubIds = "unlock"
            // The expression compares the unlock event with the tapped member's id.
            expr = listOf(listOf("\$unlock", "==", member.memberId))
            extraInfo = ConditionExtraInfo().apply { members = member.nickName }
        }
        construct.updateEditSceneCondition(this, condition, index)
        // The device chooser is told to finish before this page answers.
        MicroServiceUtil.deviceService?.finishDeviceChoose()
        done(condition)
    }
}
