/*
 * Loads a JSON text file from the application's assets and turns one named array in it into a list
 * of PersonalMenuBean. readJsonFileAndParse reads the whole asset into a string and hands it to
 * jsonParse. jsonParse uses fastjson to pick the array stored under the given key and copies the
 * fields of each element into a new bean. Every kind of failure gives null rather than an
 * exception: an asset that can't be read, a missing or empty array, or a parse error.
 */
package com.tuya.smart.safety.base.utils;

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

    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(String assetFileName, String jsonTypeName) {
        AssetManager assetManager;
        BufferedReader bf;
        StringBuilder sb = new StringBuilder();
        try {
            //Get ready to read resources from assets
            assetManager = MicroContext.getApplication().getAssets();
            String line ;
            //Read json file data
            bf = new BufferedReader(new InputStreamReader(assetManager.open(assetFileName)));
            //If it is not empty, string data is spliced into sb
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Null here means the asset could not be opened or read, which callers cannot tell
            // apart from the null results of jsonParse.
            return null;
        }
        //Parse json
        return jsonParse(sb.toString(), jsonTypeName);
    }

    private static ArrayList<PersonalMenuBean> jsonParse(String jsonValue, String jsonTypeName) {
        try {
            ArrayList<PersonalMenuBean> personList = new ArrayList<>();
            //Use fastjson for parsing here
            JSONObject jsonObject = JSON.parseObject(jsonValue);
            //Get the JSONArray corresponding to the obtained jsonTypeName
            JSONArray jsonArray = jsonObject.getJSONArray(jsonTypeName);
            // An absent or empty array gives null, not an empty list.
            if (jsonArray == null || jsonArray.size() == 0) {
                return null;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                PersonalMenuBean person = new PersonalMenuBean();
                //Get a single data
                JSONObject personData = jsonArray.getJSONObject(i);
                //Storing a single data in a PersonalMenuBean object
                person.setType(personData.getString("type"));
                person.setTitle(personData.getString("title"));
                person.setIcon(personData.getString("icon"));
                // getIntValue gives 0 for a missing height but throws for a value it can't
                // convert; that throw is caught and logged here so the rest of the entry is still
                // read.
                try {
                    person.setHeight(personData.getIntValue("height"));
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception e = " + e);
                }
                person.setUrl(personData.getString("url"));
                JSONArray bindTypesArr = personData.getJSONArray("bindTypes");
                // bindTypes is only set when the array has elements, so a missing or empty array
                // leaves the bean's own default in place.
                if (bindTypesArr != null && bindTypesArr.size() > 0) {
                    String[] bindTypes = new String[bindTypesArr.size()];
                    for(int j = 0; j < bindTypesArr.size(); j++) {
                        bindTypes[j] = bindTypesArr.getString(j);
                    }
                    person.setBindTypes(bindTypes);
                }
                personList.add(person);
            }
            return personList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
