/*
 * Returns the application's single named SharedPreferences file, with the name taken from a string
 * resource and mode 0 (private).
 */
package com.qq.tpai.util;

import android.content.SharedPreferences;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;

public class PreferenceHelper {

    public static SharedPreferences getPreferences(){
        return TpaiApplication.self().getSharedPreferences(TpaiApplication.self().getString(R.string.preference_file_key), 0);
    }
    
    public static SharedPreferences.Editor getPreferencesEditor(){
        return getPreferences().edit();
    }

}
