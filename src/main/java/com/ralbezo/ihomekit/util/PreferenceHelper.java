/*
 * Stores flags and string sets in one private SharedPreferences file through a lazily created
 * shared instance. Push keys get a suffix so they do not collide with plain keys of the same name.
 * setDevicePush fans one flag out to every uid in a stored set.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbezo.ihomekit.HomeKitApplication;

import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {


    private static PreferenceHelper instance;

    private final String prefName = "Preference";

    public PreferenceHelper() {
    }

    /**
     * Created on the first call and reused afterwards; the public constructor still allows other
     * instances, which share the same file.
     */
    public static PreferenceHelper getInstance() {
        if(instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        SharedPreferences settings= HomeKitApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings;
    }
    
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void setPushBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key + "_neouidpush", value);
        edit.commit();
    }

    public boolean getPushBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key + "_neouidpush", def);
    }

    public boolean getBoolean2(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public void setPushSet(String key, Set<String> set) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putStringSet(key + "_neouidset", set);
        edit.commit();
    }

    public Set<String> getPushSet(String key) {
        return getPreferences().getStringSet(key + "_neouidset", new HashSet<String>());
    }

    /**
     * Each uid is written with its own commit; an empty set writes nothing.
     */
    public void setPushBooleanForAll(Set<String> listSet, boolean value) {
        Object[] uids = listSet.toArray();
        for(int i = 0; i < uids.length; ++i) {
            setPushBoolean((String)uids[i], value);
        }
    }

    /**
     * For example, if uid A has the set {B, C}, this writes B_neouidpush and C_neouidpush. A's own
     * flag is untouched, and a missing set changes nothing.
     */
    public void setDevicePush(String uid, boolean pushIsOpened) {
        Set<String> pushSubDeviceSet = getPushSet(uid);
        setPushBooleanForAll(pushSubDeviceSet, pushIsOpened);
    }
}
