/*
 * Loads a named JSON file from the app's assets and turns one top-level array in it into a list of
 * PersonalMenuBean entries. readJsonFileAndParse reads the file and passes the text to jsonParse,
 * which takes the array under the section key. For each element it copies type, title, icon,
 * height, url and bindTypes. Neither step throws: each returns null on a read failure, a missing
 * or empty section array, or any parse exception.
 */
package com.tuya.com.personal_setting.utils;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PersonalMenuJsonFileParser {

    private static final String TAG = "PersonalMenuJsonFileParser";

    /**
     * Returns null if the asset can't be opened or read, otherwise whatever jsonParse gives for
     * the joined text.
     */
    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(String jsonName, String section) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = MicroContext.getApplication().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open (jsonName)));
            String line;
            while ((line = bf.readLine ()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator; JSON
                // tokens don't depend on newlines, so parsing is unaffected.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return jsonParse(stringBuilder.toString() , section);

    }

    private static ArrayList<PersonalMenuBean> jsonParse(String jsonString, String section) {
        try {
            ArrayList<PersonalMenuBean> personList = new ArrayList<PersonalMenuBean>();
            JSONObject jsonObject = JSON.parseObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray(section);
            // An absent key and an empty array both give null rather than an empty list, so
            // callers must null-check the result.
            if (null == jsonArray || 0 == jsonArray.size()) {
                return null;
            }

            for (int i = 0; i < jsonArray.size(); i++) {
                PersonalMenuBean person = new PersonalMenuBean();
                JSONObject personData = jsonArray.getJSONObject(i);
                person.setType(personData.getString("type"));
                person.setTitle(personData.getString("title"));
                person.setIcon(personData.getString("icon"));
                // Height is parsed in its own try, so a value that can't be read as an int is only
                // logged and height is left unset. The rest of the entry is still filled.
                try {
                    person.setHeight(personData.getIntValue("height"));
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception e = " + e);
                }
                person.setUrl(personData.getString("url"));

                JSONArray bindTypes = personData.getJSONArray("bindTypes");
                // bindTypes is set only when the array exists and has elements; otherwise the bean
                // keeps its own default.
                if (bindTypes != null && bindTypes.size() > 0) {
                    String[] bindStrings = new String[bindTypes.size()];
                    for (int j = 0; j < bindTypes.size(); j++) {
                        bindStrings[j] = bindTypes.getString(j);
                    }
                    person.setBindTypes(bindStrings);
                }

                personList.add(person);
            }
            return personList;

        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
