/*
 * Shows each text in options as a themed button row and reports clicks by adapter position through
 * onItemClickListener. onCreateViewHolder inflates the button layout and gives it full width and a
 * fixed height. onBindViewHolder sets the text and a click handler. The listener is read at click
 * time, so it can be set or replaced after rows are bound.
 */
package com.tuya.smart.widget.common.action_sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYButton

internal class OptionsAdapter(
    private val context: Context,
    private val options: List<CharSequence>
) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    // Text line height plus vertical padding
    private val optionHeight =
        TYThemeUtil.dp2px(context, TyTheme.getDimen("T6.h") + 32f)

    /**
     * When this is null, clicks do nothing; otherwise it receives the index into options.
     */
    var onItemClickListener: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
            (LayoutInflater.from(context).inflate(
                R.layout.ty_common_actionsheet_option_button,
                parent,
                false
            ) as TYButton).apply {
                // Replaces the inflated layout params with full parent width and the fixed
                // optionHeight in pixels.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    optionHeight
                )
            }
        )
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.optionView.text = option
        holder.optionView.setOnClickListener {
            // Passes the position captured when the row was bound, not one looked up at click
            // time.
            onItemClickListener?.invoke(position)
        }
    }

    /**
     * An empty options list shows no rows.
     */
    override fun getItemCount() = options.size

    class OptionViewHolder(val optionView: TYButton) : RecyclerView.ViewHolder(optionView)
}
