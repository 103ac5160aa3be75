/*
 * Callbacks for the rename page: the room names to list, a request to show the keyboard, and the
 * results of saving a name, a room or something else.
 */
package com.tuya.smart.family.main.view.api.view;

import com.tuya.smart.family.bean.TRoomBean;
import java.util.List;

/**
 * The page that renames a family or a room.
 */
public interface IUpdateNameView {
    void saveOtherSuc();

    void saveSuc(TRoomBean tRoomBean);

    void showKeyBord();

    void updateFail(String errorCode, String errorMsg);

    void updateRoomNames(List<String> list);

    void updateRoomSuc();

    void updateSuc();
}
