/*
 * Holds data shared across screens in a single lazily created instance, reached through
 * getInstance(): three schedule JSON objects and the delegates list. Callers store fetched data
 * with the setters and call the is...Available methods before reading. Those methods report
 * whether the stored object or list is non-empty.
 */
package com.ixsavel.iapa;

import com.ixsavel.iapa.model.Delegate;

import java.util.ArrayList;

import org.json.JSONObject;

public class Cache {
    private static Cache cache=null;

    private JSONObject schedule9;
    private JSONObject schedule10;
    private JSONObject schedule11;



    private ArrayList<Delegate> delegatesList;
    /**
     * Everything starts empty, so every availability check returns false until a setter supplies
     * data.
     */
    private Cache(){
        schedule9 = new JSONObject();
        schedule10 = new JSONObject();
        schedule11 = new JSONObject();

        delegatesList = new ArrayList<Delegate>();
    }
    public static Cache getInstance(){
        if(cache==null){
            // The lock is taken only while no instance exists yet. The second null test stops two
            // threads that both passed the outer test from each creating an instance.
            synchronized (Cache.class){
                if(cache==null)
                    cache = new Cache();
            }
        }
        return cache;
    }

    public ArrayList<Delegate> getDelegatesList(){
        return  delegatesList;
    }

    public void setDelegatesList(ArrayList<Delegate> listDelegates){
        // The caller's list reference itself is stored, so later changes the caller makes to that
        // list show through getDelegatesList().
        delegatesList = listDelegates;

    }
    public JSONObject getSchedule9() {
        return  schedule9;
    }

    public void setSchedule9(JSONObject object) {
        schedule9 = object;
    }

    public JSONObject getSchedule10() {
        return schedule10;
    }

    public void setSchedule10(JSONObject schedule10) {
        this.schedule10 = schedule10;
    }
    public JSONObject getSchedule11() {
        return schedule11;
    }

    public void setSchedule11(JSONObject schedule11) {
        this.schedule11 = schedule11;
    }
    public boolean isScheduleTenAvailable(){
        return schedule10.length()>0;
    }

    public boolean isScheduleNineAvailable(){
        return schedule9.length()>0;
    }
    public boolean isSceduleElevenAvailable(){
        return schedule11.length()>0;
    }

    public boolean isDelegatesAvailable(){
        return !delegatesList.isEmpty();
    }

}
