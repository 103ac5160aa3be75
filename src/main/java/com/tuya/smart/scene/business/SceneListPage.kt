/*
 * Base of the editor's picker pages and the log pages. onCreate inflates the shared layout, wires
 * the list and calls load, which each page implements to fill its rows through show. A tap calls
 * onRow with the row's position. Helpers adapt cloud and scene-service callbacks so that failures
 * become toasts. Others ask for a DP value through dialogs and end the page with its result as
 * JSON. Context.open starts the next page, through a result launcher when one is given.
 */
package com.tuya.smart.scene.business

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.result.ActivityResultLauncher
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.business.extensions.valueStatusMap
import com.tuya.smart.scene.business.service.SceneConstructService
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.business.util.UIUtil
import com.tuya.smart.scene.lib.service.SceneBusiness

/**
 * A plain page of the scene editor's pickers: rows in a list (a tap calls onRow), views a page adds
 * above them, and a button under them that a page shows when it needs one.
 */
abstract class SceneListPage : SceneBaseActivity() {
    /**
     * One instance per page, used by subclasses for their cloud calls.
     */
    protected val business = SceneBusiness()
    protected lateinit var list: ListView
    protected lateinit var top: LinearLayout
    protected lateinit var button: Button
    private lateinit var adapter: ArrayAdapter<CharSequence>

    /**
     * Throws when the construct service is missing; only pages that save into the edit scene read
     * it.
     */
    protected val construct: SceneConstructService get() = MicroServiceUtil.constructService!!

    /** The index of the condition or action being edited, null for a new one. */
    protected val index: Int? get() = intent.getIntExtra(EXTRA_INDEX, -1).takeIf { it >= 0 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_activity_list)
        list = findViewById(R.id.scene_list)
        top = findViewById(R.id.ll_scene_list_top)
        button = findViewById(R.id.btn_scene_list)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf())
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> onRow(position) }
        // load runs after the views exist, since it shows rows and may show the button.
        load()
    }

    /** Fills the rows (from the cloud, or from the page's own values). */
    abstract fun load()

    abstract fun onRow(position: Int)

    /**
     * Replaces every row. Subclasses keep their own lists in the same order, so a position maps
     * back to their item.
     */
    protected fun show(rows: List<CharSequence>) {
        adapter.clear()
        adapter.addAll(rows)
    }

    /** Shows the button with its text; a tap runs onClick. */
    protected fun showButton(text: Int, onClick: () -> Unit) {
        button.setText(text)
        // The button stays hidden until a page calls this.
        button.visibility = android.view.View.VISIBLE
        button.setOnClickListener { onClick() }
    }

    /** A cloud answer: a failure is told in a toast. */
    protected fun <T> answer(onSuccess: (T) -> Unit) = object : Business.ResultListener<T> {
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
            onSuccess(bizResult)
        }

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
            UIUtil.showToast(this@SceneListPage, bizResponse?.errorMsg ?: "")
        }
    }

    /** A scene library's listener (its result nullable) handed to the cloud call that it answers. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> Business.ResultListener<*>.given() = this as Business.ResultListener<T>

    /** A scene service's answer: an error is told in a toast. */
    protected fun <T> result(onSuccess: (T?) -> Unit) = object : IResultCallback<T> {
        override fun onSuccess(result: T?) = onSuccess(result)

        override fun onError(errorCode: String?, errorMessage: String?) = UIUtil.showToast(this@SceneListPage, errorMessage ?: "")
    }

    /** A DP's value as shown: a switch's on or off, else the value itself. */
    protected fun valueText(value: Any?): String = when (value) {
        // Booleans become the on and off strings; any other value prints as itself, and a null
        // prints as "null".
        true -> getString(R.string.scene_value_on)
        false -> getString(R.string.scene_value_off)
        else -> value.toString()
    }

    /**
     * Asks for a value of the DP whose property (its schema's JSON) is given: one of a switch's or
     * an enum's values, else a number, after its comparison when one is asked (with the operator).
     */
    protected fun pickValue(name: String, property: String?, withOperator: Boolean, onPick: (String, Any) -> Unit) {
        // A null property is read as an empty schema, which falls through to the number input.
        val json = JSON.parseObject(property ?: "{}")
        // A bool offers true and then false, and an enum offers its range entries; any other type
        // asks for a number.
        val values: List<Any>? = when (json.getString("type")) {
            "bool" -> listOf(true, false)
            "enum" -> json.getJSONArray("range")
            else -> null
        }
        when {
            // A chosen value always carries the operator "==".
            values != null -> choose(name, values.map { valueText(it) }) { onPick("==", values[it]) }
            withOperator -> {
                // Offered in valueStatusMap's order, and the picked index maps back to its
                // operator key through this list.
                val operators = valueStatusMap.keys.toList()
                choose(name, operators.map { getString(valueStatusMap.getValue(it)) }) { which ->
                    askNumber(name) { onPick(operators[which], it) }
                }
            }
            else -> askNumber(name) { onPick("==", it) }
        }
    }

    /** Ends the page with its result (as JSON), for a caller that asked for it. */
    protected fun done(result: Any) {
        // The result extra is set before finishing, so a caller's launcher receives it.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, JSON.toJSONString(result)))
        finish()
    }

    /** Asks for one of the items. */
    protected fun choose(title: CharSequence, items: List<CharSequence>, onPick: (Int) -> Unit) {
        // A pick calls onPick with the item's index; dismissing the dialog calls nothing.
        AlertDialog.Builder(this).setTitle(title)
            .setItems(items.toTypedArray()) { _, which -> onPick(which) }
            .show()
    }

    /** Asks for a number. */
    protected fun askNumber(title: CharSequence, onNumber: (Int) -> Unit) {
        val input = EditText(this).apply {
            id = R.id.et_scene_value
            // Accepts signed whole numbers only.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        }
        AlertDialog.Builder(this).setTitle(title).setView(input)
            .setPositiveButton(R.string.ty_confirm) { _, _ -> input.text.toString().toIntOrNull()?.let(onNumber) }
            .setNegativeButton(R.string.ty_cancel, null)
            .show()
    }

    companion object {
        const val EXTRA_INDEX = "index"
        const val EXTRA_DEVICE_ID = "devId"
        const val EXTRA_RESULT = "result"
    }
}

/** Opens a page, through the caller's launcher when it gave one. */
internal fun Context.open(page: Class<*>, resultLauncher: ActivityResultLauncher<Intent>? = null, extras: Intent.() -> Unit = {}) {
    // extras run on the new intent before it is started.
    val intent = Intent(this, page).apply(extras)
    if (resultLauncher != null) {
        // With a launcher, the launcher starts the page and the result goes to its callback; no
        // new-task flag is added.
        resultLauncher.launch(intent)
        return
    }
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
