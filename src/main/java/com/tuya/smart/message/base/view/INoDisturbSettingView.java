package com.tuya.smart.message.base.view;

import java.util.Set;

public interface INoDisturbSettingView {
    void saveAlarmSuccess();

    void showLoading(boolean show);

    void setRepeateTime(String option);

    void setSelectedDevice(Set<String> deviceIds);
}
