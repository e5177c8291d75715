/*
 * Names an ArrayList of InputStream as the fetched data type.
 */
package com.zenralix.youtunes.glide.model;

import java.io.InputStream;
import java.util.ArrayList;

public class StreamList extends ArrayList<InputStream> {
    public StreamList(int size) {
        super(size);
    }
}
