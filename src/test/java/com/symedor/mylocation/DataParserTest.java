package com.symedor.mylocation;

import com.symedor.mylocation.datalayers.model.DataParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    private static String step(String points) {
        return "{\"polyline\":{\"points\":\"" + points + "\"}}";
    }

    /** Each route's steps over all legs join into one list of decoded "lat"/"lng" points. */
    @Test
    public void parsesRoutesLegsAndStepsIntoPointsAndRejectsMissingParts() throws Exception {
        // Google's documented example: (38.5,-120.2), (40.7,-120.95), (43.252,-126.453); then one
        // step from (38.5,-120.2) alone, in a second leg; a second route of one point
        String json = "{\"routes\":[{\"legs\":["
                + "{\"steps\":[" + step("_p~iF~ps|U_ulLnnqC_mqNvxq`@") + "]},"
                + "{\"steps\":[" + step("_p~iF~ps|U") + "]}]},"
                + "{\"legs\":[{\"steps\":[" + step("??") + "]}]}]}";
        List<List<HashMap<String, String>>> routes = new DataParser().parse(new JSONObject(json));

        assertEquals(2, routes.size());
        List<HashMap<String, String>> path = routes.get(0);
        assertEquals(4, path.size());
        String[][] expected = {{"38.5", "-120.2"}, {"40.7", "-120.95"}, {"43.252", "-126.453"}, {"38.5", "-120.2"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], path.get(i).get("lat"));
            assertEquals(expected[i][1], path.get(i).get("lng"));
        }
        assertEquals("0.0", routes.get(1).get(0).get("lat"));

        // the route task draws nothing when the answer lacks routes or a step its line
        assertThrows(JSONException.class, () -> new DataParser().parse(new JSONObject("{\"status\":\"ZERO_RESULTS\"}")));
        assertThrows(JSONException.class, () -> new DataParser().parse(
                new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":[{}]}]}]}")));
    }
}
