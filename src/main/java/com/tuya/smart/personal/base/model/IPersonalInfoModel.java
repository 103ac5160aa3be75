/*
 * The model for the personal info page. It reads the nickname, mobile and email, renames the user,
 * and is released through onDestroy.
 */
package com.tuya.smart.personal.base.model;

public interface IPersonalInfoModel {
    String getNickName();

    String getMobile();

    String getEmail();

    void reNickName(String nickName);

    void onDestroy();
}
