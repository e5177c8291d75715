package com.zenralix.youtubeplayer;

import com.zenralix.youtubeplayer.webview.ChromeCallback;

/**
 * Empty {@link ChromeCallback} implementation.
 */
public class EmptyPlayerCallback implements ChromeCallback {

}
