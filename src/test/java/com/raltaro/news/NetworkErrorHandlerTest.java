/*
 * Checks that NetworkErrorHandler.showError gives each Volley error subclass its own toast text,
 * and that a plain VolleyError gets the unknown-error message.
 */
package com.raltaro.news;

import static com.raltaro.news.NetworkErrorHandler.*;
import static org.junit.Assert.assertEquals;

import com.android.volley.*;
import com.raltaro.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The toast NetworkErrorHandler shows for each Volley error type. */
public class NetworkErrorHandlerTest extends AppTestBase {

    @Test
    public void messageForEachErrorType() {
        // The two arrays are paired by index, so a new error type needs its message at the same
        // position in msgs.
        VolleyError[] errors = {new ServerError(), new NoConnectionError(), new TimeoutError(),
                new AuthFailureError(), new ParseError(), new VolleyError()};
        String[] msgs = {SERVER_UNSTABLE_MSG, NETWORK_UNAVAILABLE_MSG, REQUEST_TIMEOUT_MSG,
                AUTH_FAILED_MSG, DATA_ERROR_MSG, UNKNOWN_ERROR_MSG};
        for (int i = 0; i < errors.length; i++) {
            showError(RuntimeEnvironment.getApplication(), errors[i]);
            assertEquals(msgs[i], lastToast());
        }
    }
}
