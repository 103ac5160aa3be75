/*
 * Shows one home's devices as a multiple-choice list built in code rather than from a layout.
 * onCreateView creates the adapter and the ListView, and onViewCreated creates the presenter and
 * asks it for the devices of the home id stored in the arguments. The presenter answers through
 * upDataDeviceList, which replaces the rows with the device names and checks the rows of devices
 * marked checked. The presenter lives only as long as the view: onDestroyView destroys it and
 * drops the reference.
 */
package com.tuya.smart.message.base.activity.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.tuya.smart.message.base.bean.line.LinePushDeviceBean
import com.tuya.smart.message.base.presenter.line.LineDeviceListPresenter
import com.tuya.smart.message.base.view.ILineDeviceListView

/**
 * One home's page of the LINE push pager: the home's devices that can push to LINE, those that do
 * checked.
 */
class LineDeviceListFragment : Fragment(), ILineDeviceListView {
    private var presenter: LineDeviceListPresenter? = null
    private var listView: ListView? = null
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list starts empty; rows appear only once the presenter delivers the devices.
        adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_multiple_choice, ArrayList())
        listView = ListView(inflater.context).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            // Inside apply, a plain adapter would name the ListView's own property, so this@ picks
            // the fragment's field.
            adapter = this@LineDeviceListFragment.adapter
        }
        return listView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created with the view rather than the fragment, which matches its release in
        // onDestroyView.
        presenter = LineDeviceListPresenter(context, this)
        presenter?.getDeviceListByHomeIds(requireArguments().getLong(EXTRA_HOME_ID))
    }

    override fun upDataDeviceList(deviceList: ArrayList<LinePushDeviceBean>) {
        adapter?.clear()
        // Names are added in list order, so row i matches deviceList[i] and the checks below line
        // up; a second device with isChecked true checks row 1.
        adapter?.addAll(deviceList.map { it.name })
        deviceList.forEachIndexed { index, device -> listView?.setItemChecked(index, device.isChecked) }
    }

    override fun onDestroyView() {
        presenter?.onDestroy()
        presenter = null
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_HOME_ID = "extra_home_id"

        /** A home's page; the pager's tab shows the home's name, and type 0 (the only one) lists all its devices. */
        fun newInstance(homeId: Long, homeName: String?, type: Int): LineDeviceListFragment {
            return LineDeviceListFragment().apply {
                arguments = Bundle().apply { putLong(EXTRA_HOME_ID, homeId) }
            }
        }
    }
}
