// Stand-in for Play services' common.api.Api (Play services is not served): names an API a
// GoogleApiClient is built with, together with its options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {
}
