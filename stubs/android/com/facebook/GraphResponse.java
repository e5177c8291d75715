// Stand-in for the Facebook SDK's GraphResponse (runs locally, without Facebook's servers): passed
// with the result of a GraphRequest.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
