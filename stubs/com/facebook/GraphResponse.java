/*
 * Stand-in for the Facebook SDK's GraphResponse: the JSON body the graph server sent, or null when
 * the body was not JSON, the server answered an error or the request failed.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Failures leave this null with no getError, unlike the SDK's response.
     */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
