// Stand-in for com.akexorcist.googledirection.model.Info (google-direction-library, not served by any
// registry): a distance or duration of the response, of which the app reads the display text.
package com.akexorcist.googledirection.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Info {
    private final String text;

    Info(JSONObject json) throws JSONException {
        text = json.getString("text");
    }

    /** For example "12.3 km" or "25 mins". */
    public String getText() {
        return text;
    }
}
