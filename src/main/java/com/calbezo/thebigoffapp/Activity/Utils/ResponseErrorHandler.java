package com.calbezo.thebigoffapp.Activity.Utils;

import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ResponseErrorHandler {

    /**
     * Reads the error body of a response that was not successful. A body that is empty or not
     * the server's JSON gives an ApiError with the general message.
     */
    public static ApiError parseError(Response<?> response) {
        Converter<ResponseBody, ApiError> converter =
                ApiClient.getApiClient().responseBodyConverter(ApiError.class, new Annotation[0]);
        try {
            ApiError error = converter.convert(response.errorBody());
            return error != null ? error : new ApiError();
        } catch (Exception e) {
            return new ApiError();
        }
    }
}
