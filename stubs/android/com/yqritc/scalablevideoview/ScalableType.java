// Stand-in for android-scalablevideoview's ScalableType (not served): how ScalableVideoView fits
// the video into the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    /** Scales the video to cover the whole view, keeping its aspect ratio, and crops the rest. */
    CENTER_CROP
}
