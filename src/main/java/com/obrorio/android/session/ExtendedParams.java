/*
 * Gives typed access to user profile values held in a ConfigStore: age, gender, payer profile,
 * level, a balance child store, user creation time, and the last five visit timestamps and
 * lengths. The static template holds the eight recognised keys. hasAny tests incoming JSON against
 * it, and toJson hands it out. Most getters read under the instance lock and fall back to a
 * default or null when a key is absent. CloseSessionTask and StartSessionTask feed the visit and
 * creation-time setters from Session's queued commands.
 */
package com.obrorio.android.session;

import com.obrorio.android.UserProfile.Gender;
import com.obrorio.android.UserProfile.PayerProfile;
import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template lists the extended param keys; missing values fall back to defaults.
 */
public final class ExtendedParams extends ConfigNode{
    /**
     * Built once and shared by every instance. toJson returns this same object, not a copy.
     */
    private static JSONObject template;
    static{
        template = new JSONObject();
        try{
            template.put("age", new JSONObject());
            template.put("gender", new JSONObject());
            template.put("payer_profile", new JSONObject());
            template.put("level", new JSONObject());
            template.put("balance", new JSONObject());
            template.put("user_creation_time", new JSONObject());
            template.put("visit_timestamps", new JSONObject());
            template.put("visit_lengths", new JSONObject());
        }
        catch (JSONException exc){
            // Rethrown unchecked, so class initialisation fails rather than leaving a partial
            // template.
            throw new RuntimeException(exc);
        }
    }
    /**
     * True when either object has any of the eight template keys. For example, {"level":3} with {}
     * gives true.
     */
    public static boolean hasAny(JSONObject obj1, JSONObject obj2){
        Iterator iter = template.keys();
        while (iter.hasNext()){
            String name = (String)iter.next();
            if (obj1.has(name) || obj2.has(name))
                return true;
        }
        return false;
    }
    public ExtendedParams(ConfigStore store){
        super(store);
    }
    @Override
    public final JSONObject toJson(){
        return template;
    }

    /**
     * Appends the new length and keeps only the five most recent, oldest first. For example,
     * [1,2,3,4,5] plus 6 is stored as [2,3,4,5,6].
     */
    public final void addVisitLength(int len){
        Integer now[] = getVisitLengths();
        now = Arrays.copyOf(now, now.length+1);
        now[now.length-1] = len;
        if (now.length > 5)
            now = Arrays.copyOfRange(now, now.length - 5, now.length);
        store.putArray("visit_lengths", now);
    }

    /**
     * Uses the same five-entry window as addVisitLength, applied to session start times.
     */
    public final void addVisitTimestamp(long ts){
        Long now[] = getVisitTimestamps();
        now = Arrays.copyOf(now, now.length+1);
        now[now.length-1] = ts;
        if (now.length > 5)
            now = Arrays.copyOfRange(now, now.length - 5, now.length);

        store.putArray("visit_timestamps", now);
    }
    public final void setUserCreationTime(long ts){
        store.putLong("user_creation_time", ts);
    }
    public final Integer getAge(){
        Integer val;
        synchronized (this){
            val =store.getInteger("age", null);
        }
        return val;
    }
    public final Gender getGender(){
        Gender gender;
        synchronized (this){
            // The default is the UNKNOWN letter, so an absent key decodes to UNKNOWN. A stored
            // empty string would fail at charAt(0).
            char letter = Gender.UNKNOWN.getLetterCode();
            String str = store.getString("gender", String.valueOf(letter));
            letter = str.charAt(0);
            gender = Gender.fromLetter(letter);
        }
        return gender;
    }

    public final PayerProfile getPayerProfile(){
        PayerProfile profile;

        synchronized (this){
            String str = PayerProfile.UNKNOWN.getName();
            // An absent key falls back to UNKNOWN's name, so the result passes through fromName
            // either way.
            String name = store.getString("payer_profile", str);
            profile = PayerProfile.fromName(name);
        }
        return profile;
    }

    public final Integer getLevel(){
        Integer val;
        synchronized (this){
            val = store.getInteger("level", null);
        }
        return val;
    }
    public final Set getBalanceSet(){
        Set res;
        synchronized (this){
            // The "{}" default makes an absent balance read as an empty key set instead of null.
            res = store.getChildStore("balance", "{}").keySet();
        }
        return res;
    }
    public final String getBalanceJson(){
        String json;
        synchronized (this){
            json = store.getChildStore("balance", "{}").getJson().toString();
        }
        return json;
    }
    public final Long getUserCreationTime(){
        // Null until set. StartSessionTask relies on this to set the value only once.
        return store.getLong("user_creation_time", null);
    }

    public final Long[] getVisitTimestamps(){
        // An empty array when nothing is stored, so addVisitTimestamp can always copy and extend
        // the result.
        return (Long[]) store.getArray("visit_timestamps", new Long[]{}, Long.class);
    }

    public final Integer[] getVisitLengths(){
        return (Integer[]) store.getArray("visit_lengths", new Integer[]{}, Integer.class);
    }

    public final ExtendedParams copy(){
        return new ExtendedParams(store.fromDefaults(template));
    }
}
