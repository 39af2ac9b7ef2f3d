/*
 * Holds a key and a message, read back through two getters.
 */
package com.symedor.mylocation.placeApi;

public class ApiData {

    private String key;
    private String msg;

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }

}
