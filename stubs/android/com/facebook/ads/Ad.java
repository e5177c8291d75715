// Stand-in for Audience Network's Ad (the Audience Network SDK is not served): the ad a listener
// hears about.
package com.facebook.ads;

public interface Ad {
}
