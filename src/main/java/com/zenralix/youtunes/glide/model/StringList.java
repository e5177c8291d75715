/*
 * Names an ArrayList of String as a model type, with an array factory and a joined string form.
 */
package com.zenralix.youtunes.glide.model;

import java.util.ArrayList;
import java.util.Arrays;

public class StringList extends ArrayList<String> {
    public StringList() {
        super();
    }

    public StringList(int size) {
        super(size);
    }

    /**
     * A null or empty array gives an empty list rather than null.
     */
    public static StringList fromArray(String[] array) {
        StringList res;
        if (array != null && array.length > 0) {
            res = new StringList(array.length);
            res.addAll(Arrays.asList(array));
        } else {
            res = new StringList();
        }
        return res;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("");
        for (String s : this) {
            buffer.append(s);
        }
        return buffer.toString();
    }
}
