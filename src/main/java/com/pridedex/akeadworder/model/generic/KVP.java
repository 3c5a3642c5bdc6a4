/*
 * Pairs a string key with a value of any type; the nested List gives ArrayList<KVP> a type name of
 * its own.
 */
package com.pridedex.akeadworder.model.generic;

import java.util.ArrayList;

public class KVP {
    public String key;
    public Object value;

    public KVP(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static class List extends ArrayList<KVP> {
    }
}
