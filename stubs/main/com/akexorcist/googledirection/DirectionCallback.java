// Stand-in for com.akexorcist.googledirection.DirectionCallback (google-direction-library, not served by
// any registry).
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

/**
 * Answer of GoogleDirection.execute, called on the main thread.
 */
public interface DirectionCallback {
    /** The parsed response (any status) and its JSON text. */
    void onDirectionSuccess(Direction direction, String rawBody);

    /** The request or the parsing failed. */
    void onDirectionFailure(Throwable t);
}
