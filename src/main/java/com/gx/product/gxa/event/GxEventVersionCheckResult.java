/*
 * Event carrying one JSON object, handed in through its constructor unchanged.
 */
package com.gx.product.gxa.event;

import org.json.JSONObject;

public class GxEventVersionCheckResult {
    public JSONObject       jsonObject;

    public GxEventVersionCheckResult(JSONObject obj) {
        jsonObject = obj;
    }
}
