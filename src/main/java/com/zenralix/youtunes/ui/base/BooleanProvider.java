/*
 * Callback that returns a yes-or-no answer each time check() runs.
 */
package com.zenralix.youtunes.ui.base;

public interface BooleanProvider {

    boolean check();
}
