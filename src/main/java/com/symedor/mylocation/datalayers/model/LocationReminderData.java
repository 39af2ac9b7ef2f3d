package com.symedor.mylocation.datalayers.model;

import java.io.Serializable;

/**
 * A location reminder shown on the map screen. textTospeech 1 speaks the address, otherwise
 * ringTone plays; mode 1 reminds on entering, 2 on exiting, anything else on both.
 */
public class LocationReminderData implements Serializable {

    public String add;
    public String lat;
    public String lng;
    public String ringTone;
    public int textTospeech;
    public int mode;

    public int getTextTospeech() {
        return textTospeech;
    }

    public int getMode() {
        return mode;
    }
}
