// Stand-in for the Apptimize SDK's base of ll: a named entry built from a JSON object.
package com.apptimize;

import org.json.JSONObject;

abstract class k6 {
    k6(ne type, nh kind) {
    }

    public abstract String e();

    protected abstract void a(JSONObject jSONObject);
}
