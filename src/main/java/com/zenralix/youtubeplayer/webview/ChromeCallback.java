/*
 * Empty callback type passed to each engine's chrome client; it declares no methods.
 */
package com.zenralix.youtubeplayer.webview;

public interface ChromeCallback {

}
