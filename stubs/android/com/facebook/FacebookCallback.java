// Stand-in for the Facebook SDK's FacebookCallback (runs locally, without Facebook's servers): how
// a login or a share ends.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
