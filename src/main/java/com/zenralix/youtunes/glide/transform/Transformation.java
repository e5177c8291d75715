/*
 * Combines a list of resources into one output resource; getId keys the result.
 */
package com.zenralix.youtunes.glide.transform;

import com.bumptech.glide.load.engine.Resource;

import java.util.List;

public interface Transformation<Z> {
    Resource<Z> transform(List<Resource<Z>> resources, int outWidth, int outHeight);

    String getId();
}
