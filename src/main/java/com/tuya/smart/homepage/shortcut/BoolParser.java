/*
 * Wraps a boolean data point whose bean lists (value, display name) pairs, and converts between
 * the current value, list positions, names and the dps command strings.
 */
package com.tuya.smart.homepage.shortcut;

import android.util.Pair;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

import java.util.HashMap;
import java.util.Map;

public class BoolParser extends BaseShortcutDataParser<IBoolDpParseBean> {
    public BoolParser(String uiId, IBoolDpParseBean data) {
        super(uiId, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    /**
     * Returns the position of the first pair whose Boolean equals the current value, or -1 when
     * there is no data or no match; e.g. pairs [(true,"On"),(false,"Off")] with current false
     * gives 1.
     */
    public int getIndex() {
        if (mData != null && mData.getBoolDps() != null) {
            int count = mData.getBoolDps().size();
            for (int i = 0; i < count; i++) {
                Pair<Boolean, String> pair = mData.getBoolDps().get(i);
                // equals is called on the pair's Boolean, so a current value that is not a Boolean
                // never matches and the result stays -1.
                if (pair.first.equals(mData.getCurDpValue())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Map getBooleanAndNames() {
        Map<Boolean, String> map = new HashMap<>();
        if (mData != null && mData.getBoolDps() != null) {
            int count = mData.getBoolDps().size();
            for (int i = 0; i < count; i++) {
                // Only the first two pairs are used; a repeated Boolean key overwrites the earlier
                // name.
                if (i > 1) {
                    continue;
                }
                map.put(mData.getBoolDps().get(i).first, mData.getBoolDps().get(i).second);
            }
        }
        return map;
    }

    public String[] getNames() {
        // Always two slots; a slot stays null when the bean has fewer than two pairs.
        String names[] = new String[2];
        if (mData != null && mData.getBoolDps() != null) {
            int count = mData.getBoolDps().size();
            for (int i = 0; i < count; i++) {
                if (i > 1) {
                    continue;
                }
                names[i] = mData.getBoolDps().get(i).second;
            }
        }
        return names;
    }

    public String getDps(int num) {
        // Asks the bean for the dps of the negated Boolean at position num; e.g. pairs
        // [(true,..),(false,..)] with num 0 calls mData.getDps(false).
        return mData != null && mData.getBoolDps() != null ? mData.getDps(!mData.getBoolDps().get(num).first) : "";
    }

    public boolean getValue() {
        IBoolDpParseBean dpParseBean = getData();
        // A current value that is not a Boolean, including null, reads as false.
        if (dpParseBean.getCurDpValue() instanceof Boolean) {
            return (boolean) mData.getCurDpValue();
        }
        return false;
    }

    /**
     * Picks the first pair matching value, or position 0 when none matches, then goes through
     * getDps(int), which negates it; e.g. pairs [(true,..),(false,..)] and value true give
     * mData.getDps(false).
     */
    public String getDps(boolean value) {
        int count = mData.getBoolDps().size();
        int num = 0;
        for (int i = 0; i < count; i++) {
            if (mData.getBoolDps().get(i).first.equals(value)) {
                num = i;
                break;
            }
        }
        return getDps(num);
    }
}
