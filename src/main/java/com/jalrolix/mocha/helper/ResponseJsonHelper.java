/*
 * Reads fields out of server JSON replies and falls back to a default value on a missing key, an
 * invalid type or invalid JSON, logging the exception.
 */
package com.jalrolix.mocha.helper;

import org.json.JSONObject;

import com.jalrolix.mocha.util.Logger;

public abstract class ResponseJsonHelper {

    public static int getInt(JSONObject obj, String key, int def) {
        try{
            return obj.getInt(key);
        }catch(Exception ex){
            Logger.logErrorWithThrowable("JSONHelper", "Exception", ex);
        }
        return def;
    }



    public static String getDescFromJson(String data){
        String des = null;
        try{
            JSONObject root = new JSONObject(data);
            if(root.has("desc"))
                des = root.getString("desc");
        }catch(Exception ex){
            Logger.logErrorWithThrowable("JSONHelper", "getResponseDescFromJSON", ex);
        }
        return des;
    }

    /**
     * Returns -1 unless the reply has both "code" and "desc". It also returns -1 when "code" is
     * not an integer, since getInt throws and that is caught.
     */
    public static int getCodeFromJson(String data){
        int code = -1;
        try{
            JSONObject root = new JSONObject(data);
            if(root.has("code") && root.has("desc")){
                code = root.getInt("code");
            }
        }catch(Exception ex){
            Logger.logErrorWithThrowable("JSONHelper", "getResponseCodeFromJSON", ex);
        }
        return code;
    }

}
