/*
 * Holds a response as an ApiData payload plus a boxed Boolean error flag, which is null until it
 * is set.
 */
package com.symedor.mylocation.placeApi;

public class ApiResponse {

    private ApiData data;
    private Boolean isError;

    public ApiData getData() {
        return data;
    }

    public void setData(ApiData data) {
        this.data = data;
    }

    public Boolean getIsError() {
        return isError;
    }

    public void setIsError(Boolean isError) {
        this.isError = isError;
    }

}
