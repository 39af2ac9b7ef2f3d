/*
 * Gson model for a response envelope that pairs a Data payload with an isError flag. isError is a
 * boxed Boolean, so it is null rather than false when the JSON omits it, and unboxing it directly
 * would throw.
 */
package com.symedor.mylocation.detailresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceDetail {

    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("isError")
    @Expose
    private Boolean isError;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Boolean getIsError() {
        return isError;
    }

    public void setIsError(Boolean isError) {
        this.isError = isError;
    }

}
