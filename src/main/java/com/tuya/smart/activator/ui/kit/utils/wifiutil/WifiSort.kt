/*
 * Reorders a map of Wi-Fi scan results, keyed by SSID, by band, signal level or AP suitability.
 * sort keeps the caller's map in mScanResults and runs one grouping method, which puts the values
 * into ordered buckets. fillScanResult then clears that same map and re-inserts the results in
 * bucket order, so the caller's map is changed in place. The private methods read mScanResults, so
 * sort must run first.
 */
package com.tuya.smart.activator.ui.kit.utils.wifiutil

import com.tuya.smart.activator.ui.kit.utils.BindDeviceUtils
import com.tuya.smart.sdk.TuyaSdk

object WifiSort {
    /**
     * Each sort call sets this to the caller's map, and because it is lateinit, reading it before
     * the first sort throws.
     */
    private lateinit var mScanResults: MutableMap<String, WifiScanResult>

    private val mInsertScanResult: (WifiScanResult) -> Unit = {i: WifiScanResult ->
        mScanResults.put(i.ssid, i)

    }

    fun sort(type: WifiSortType, scanResults: HashMap<String, WifiScanResult>) {
        mScanResults = scanResults
        // A type with no branch here falls to else, which leaves the map as given.
        when (type) {
            WifiSortType.FREQUENCY -> sortWithFrequency()
            WifiSortType.RSSI -> sortWithRSSILevel()
            WifiSortType.FREQUENCY_RSSI -> sortWithRSSIAndFrequency()
            WifiSortType.RSSI_SSID -> sortWithRSSIAndSSID()
            else -> {}
        }
    }

    private fun sortWithRSSIAndSSID() {
        // There are four buckets per group, one for each RSSI level from 3 down to 0, and a result
        // whose level is outside 0..3 lands in no bucket.
        val suitableList: ArrayList<ArrayList<WifiScanResult>> = arrayListOf(ArrayList(), ArrayList(), ArrayList(), ArrayList())
        val notSuitableList: ArrayList<ArrayList<WifiScanResult>> = arrayListOf(ArrayList(), ArrayList(), ArrayList(), ArrayList())

        mScanResults.values.forEach{
            if (BindDeviceUtils.isSuitableAP(TuyaSdk.getApplication(), it.ssid)) { // Check whether the SSID is a suitable access point.
                when (it.getRssiLevel()) { // Sort scan results by signal level from good to bad.
                    3 -> suitableList[0].add(it)
                    2 -> suitableList[1].add(it)
                    1 -> suitableList[2].add(it)
                    0 -> suitableList[3].add(it)
                }
            } else { // Sort scan results by signal level from good to bad.
                when (it.getRssiLevel()) {
                    3 -> notSuitableList[0].add(it)
                    2 -> notSuitableList[1].add(it)
                    1 -> notSuitableList[2].add(it)
                    0 -> notSuitableList[3].add(it)
                }
            }
        }
        // Appending gives eight buckets: suitable levels 3..0, then unsuitable levels 3..0. For
        // example, an unsuitable AP at level 3 comes after a suitable AP at level 0.
        suitableList.addAll(notSuitableList) // Put the not suit ssid behind.
        fillScanResult(suitableList)
    }

    private fun sortWithFrequency() {
        val list: ArrayList<ArrayList<WifiScanResult>> = arrayListOf(ArrayList(), ArrayList(), ArrayList())
        mScanResults.values.forEach {
            when {
                // A result that is both is24G and is245G goes to the 2.45G bucket here. In
                // sortWithRSSIAndFrequency it goes to the 2.4G group instead, because is24G is
                // tested first there.
                it.is24G() && !it.is245G() -> list[0].add(it)
                it.is245G() -> list[1].add(it)
                else -> { //5G
                    list[2].add(it)
                }
            }
        }
        fillScanResult(list)
    }

    private fun sortWithRSSILevel() {
        val list: ArrayList<ArrayList<WifiScanResult>> = arrayListOf(
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList()
        )
        mScanResults.values.forEach {
            when (it.getRssiLevel()) {
                3 -> list[0].add(it)
                2 -> list[1].add(it)
                1 -> list[2].add(it)
                0 -> list[3].add(it)
            }
        }
        fillScanResult(list)
    }

    private fun sortWithRSSIAndFrequency() {
        // Indices 0–3 hold 2.4G, 4–7 hold 2.45G and 8–11 hold 5G, each ordered from level 3 down
        // to 0. For example, a 5G result at level 3 lands in list[8], behind every 2.4G and 2.45G
        // result.
        val list: ArrayList<ArrayList<WifiScanResult>> = arrayListOf(
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList()
        )
        mScanResults.values.forEach {
            if (it.is24G()) {
                when (it.getRssiLevel()) {
                    3 -> list[0].add(it)
                    2 -> list[1].add(it)
                    1 -> list[2].add(it)
                    0 -> list[3].add(it)
                }
            } else if (it.is245G()) {
                when (it.getRssiLevel()) {
                    3 -> list[4].add(it)
                    2 -> list[5].add(it)
                    1 -> list[6].add(it)
                    0 -> list[7].add(it)
                }
            } else if (it.is5G()) {
                when (it.getRssiLevel()) {
                    3 -> list[8].add(it)
                    2 -> list[9].add(it)
                    1 -> list[10].add(it)
                    0 -> list[11].add(it)
                }
            }
        }
        fillScanResult(list)
    }

    private fun fillScanResult(allList: List<List<WifiScanResult>>) {
        // Because the map is cleared first, any result that matched no bucket (an unknown band or
        // a level outside 0..3) is removed from the caller's map.
        mScanResults.clear()
        allList.forEach { it.forEach{ mInsertScanResult(it) } }
    }
}
