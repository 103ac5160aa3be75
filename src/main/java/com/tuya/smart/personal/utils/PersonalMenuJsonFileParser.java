/*
 * Reads a JSON file from the application's assets and turns the array stored under a caller-given
 * key into a list of PersonalMenuBean objects. readJsonFileAndParse loads the whole file into one
 * string and hands it to jsonParse, which maps the fields. Both steps report failure by returning
 * null rather than throwing, and a missing or empty array also yields null, so callers must check
 * for null instead of an empty list.
 */
package com.tuya.smart.personal.utils;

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
    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(
            String fileName, String typeKey) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = MicroContext.getApplication().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        //将读取的文件内容解析为PersonalMenuBean列表
        return jsonParse(stringBuilder.toString(), typeKey);
    }

    private static ArrayList<PersonalMenuBean> jsonParse(String json, String typeKey) {
        try {
            ArrayList<PersonalMenuBean> personList = new ArrayList<>();
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(typeKey);
            if (jsonArray == null || jsonArray.size() == 0) {
                return null;
            }
            //循环遍历数据
            for (int i = 0; i < jsonArray.size(); i++) {
                //实例化对象
                PersonalMenuBean person = new PersonalMenuBean();
                //取出当前项的JSONObject对象
                JSONObject personData = jsonArray.getJSONObject(i);
                //将各个数据设置到对象中
                person.setType(personData.getString("type"));
                person.setTitle(personData.getString("title"));
                person.setIcon(personData.getString("icon"));
                // Height has its own try, so a bad value is only logged and the bean's other
                // fields are still kept.
                try {
                    person.setHeight(personData.getIntValue("height"));
                }catch (Exception e){
                    LogUtil.e(TAG, "Exception e = " + e);
                }
                person.setUrl(personData.getString("url"));
                JSONArray bindTypes = personData.getJSONArray("bindTypes");
                // bindTypes is set only for a non-empty array; otherwise the bean keeps its
                // default.
                if(bindTypes != null && bindTypes.size()>0){
                    String[] bind = new String[bindTypes.size()];
                    for (int j = 0; j < bindTypes.size(); j++) {
                        bind[j] = bindTypes.getString(j);
                    }
                    person.setBindTypes(bind);
                }
                personList.add(person);
            }
            return personList;
        } catch (Exception e) {
            // Any other failure, such as text that is not a JSON object or an element that is not
            // an object, discards the whole list.
            e.printStackTrace();
        }
        return null;
    }
}
