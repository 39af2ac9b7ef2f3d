/*
 * Gson fills this from the consent server's JSON: data holds account.urlPp and eeaUser.
 * BaseActivity.fetchConsent keeps it in AppState.consent, uses eeaUser to decide on the dialog and
 * puts urlPp into the dialog's message.
 */
package com.symedor.mylocation.datalayers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The consent server's answer: the privacy policy URL and whether the caller is in the EEA.
 */
public class Consent {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("account")
        @Expose
        private Account account;
        /**
         * A missing eeaUser field leaves the primitive false, so the caller counts as outside the
         * EEA.
         */
        @SerializedName("eeaUser")
        @Expose
        private boolean eeaUser;

        public Account getAccount() {
            return account;
        }

        public boolean isEeaUser() {
            return eeaUser;
        }

    }

    public static class Account {

        @SerializedName("urlPp")
        @Expose
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }

    }

}
