/*
 * Reads a JSON file from the application's assets and turns the array stored under a chosen key
 * into a list of PersonalMenuBean entries. readJsonFileAndParse joins the file's lines into one
 * string and passes it to jsonParse, which builds one bean per array element. Neither method
 * throws: both return null on a read error, a parse error, or a missing or empty array.
 */
package com.tuya.smart.perosnal_about.utils;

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
     * fileName is an asset path, and activeType picks which top-level array is read, so one file
     * can hold several menu sets. Lines are joined without separators, which JSON parsing
     * tolerates.
     */
    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(String fileName,String activeType){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = MicroContext.getApplication().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return jsonParse(stringBuilder.toString(),activeType);
    }

    /**
     * Copies type, title, icon and url as strings, which are null when absent. height is 0 when
     * absent, and a value that cannot be read as an int is logged and left unset. bindTypes is set
     * only when it is a non-empty array.
     */
    private static ArrayList<PersonalMenuBean> jsonParse(String jsonStr,String activeType) {
        try {
            ArrayList<PersonalMenuBean> personList = new ArrayList<>();
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            JSONArray jsonArray =  jsonObject.getJSONArray(activeType);
            // A missing or empty array yields null rather than an empty list, so callers need a
            // null check.
            if (jsonArray == null || jsonArray.size() == 0) {
                return null;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                PersonalMenuBean person = new PersonalMenuBean();
                JSONObject personData = jsonArray.getJSONObject(i);
                person.setType(personData.getString("type"));
                person.setTitle(personData.getString("title"));
                person.setIcon(personData.getString("icon"));

                try{
                    person.setHeight(personData.getIntValue("height"));
                }catch (Exception e){
                    LogUtil.e(TAG,"Exception e = "+ e);
                }

                person.setUrl(personData.getString("url"));
                JSONArray array = personData.getJSONArray("bindTypes");
                if(array!=null && array.size()>0){
                    String[] bindTypes = new String[array.size()];
                    for(int j=0;j<array.size();j++){
                        bindTypes[j] = array.getString(j);
                    }
                    person.setBindTypes(bindTypes);
                }
                personList.add(person);
            }
            return personList;
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a non-object element, discards every bean
            // built so far and returns null.
            e.printStackTrace();
            return null;
        }

    }

}
