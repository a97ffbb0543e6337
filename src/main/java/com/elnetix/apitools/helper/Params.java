/*
 * String-keyed bag of parameter values backed by a HashMap. Values are filled through add and read
 * by key, with or without a cast, or as a freshly built list of Param.
 */
package com.elnetix.apitools.helper;

import com.elnetix.apitools.model.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Params {
    private final HashMap<String, Object> paramList;

    public Params() {
        this.paramList = new HashMap<>();
    }

    public List<Param> getParamList() {
        List<Param> params = new ArrayList<>();
        // The list is rebuilt on each call in HashMap order, which is unspecified. Adding to the
        // returned list leaves the map unchanged.
        paramList.forEach((s, o) -> params.add(new Param(s, o)));
        return params;
    }

    public void add(Param param) {
        // A repeated key replaces the earlier value.
        paramList.put(param.getKey(), param.getValue());
    }

    public int size() {
        return this.paramList.size();
    }

    public Object getParamValue(String key) {
        return exists(key) ? this.paramList.get(key) : null;
    }

    public boolean exists(String key) {
        return this.paramList.containsKey(key);
    }

    /**
     * Tells apart a key stored with a null value, for which exists is true but this is false, from
     * a key with a value.
     */
    public boolean isUsable(String key) {
        return exists(key) && this.paramList.get(key) != null;
    }

    public <T> T getValue(Class<T> clazz, String key) {
        // A missing key or a null value gives null. A value of another type throws
        // ClassCastException.
        return exists(key) ? clazz.cast(this.paramList.get(key)) : null;
    }
}
