/*
 * Callbacks for the family list page: redraw it with a new list, or open the add page or the
 * settings page for one family.
 */
package com.tuya.smart.family.main.view.api.view;

import com.tuya.smart.family.bean.FamilyBean;
import java.util.List;

/**
 * The page that lists the user's families.
 */
public interface IFamilyManageView {
    void toAddFamily(FamilyBean familyBean);

    void toFamilySetting(FamilyBean familyBean);

    void updateData(List<FamilyBean> list);
}
