/*
 * Checks that ResponseErrorHandler.parseError returns the "Message" field of an error body, and
 * falls back to ApiError.DEFAULT_MESSAGE when the field is missing or the body is not JSON at all.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class ResponseErrorHandlerTest {

    private static Response<Void> error(String body) {
        // The body is labelled application/json even when its text is HTML, so the fallback is
        // tested on content rather than on type.
        return Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void readsTheServersMessage() {
        assertEquals("Email-i nuk është i vlefshëm.",
                ResponseErrorHandler.parseError(error("{\"Message\":\"Email-i nuk është i vlefshëm.\"}")).getMessage());
    }

    @Test
    public void aBodyWithoutMessageGivesTheGeneralText() {
        assertEquals(ApiError.DEFAULT_MESSAGE, ResponseErrorHandler.parseError(error("{}")).getMessage());
        assertEquals(ApiError.DEFAULT_MESSAGE, ResponseErrorHandler.parseError(error("<html>Server Error</html>")).getMessage());
    }
}
