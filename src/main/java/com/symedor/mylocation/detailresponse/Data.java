/*
 * Gson model for the data object of a PlaceDetail response. It holds a nested Detail and two text
 * fields read from the separate JSON keys message and msg. Fields stay null when their key is
 * absent.
 */
package com.symedor.mylocation.detailresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("detail")
    @Expose
    private Detail detail;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Mapped independently of message, so either, both or neither may be set.
     */
    @SerializedName("msg")
    @Expose
    private String msg;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
