package com.tuyenmonkey.mkloader.util;

import com.tuyenmonkey.mkloader.type.ClassicSpinner;
import com.tuyenmonkey.mkloader.type.FishSpinner;
import com.tuyenmonkey.mkloader.type.LineSpinner;
import com.tuyenmonkey.mkloader.type.LoaderView;
import com.tuyenmonkey.mkloader.type.PhoneWave;
import com.tuyenmonkey.mkloader.type.Pulse;
import com.tuyenmonkey.mkloader.type.Radar;
import com.tuyenmonkey.mkloader.type.Sharingan;
import com.tuyenmonkey.mkloader.type.TwinFishesSpinner;
import com.tuyenmonkey.mkloader.type.Whirlpool;
import com.tuyenmonkey.mkloader.type.Worm;
import com.tuyenmonkey.mkloader.exception.InvalidNumberOfPulseException;

public class LoaderGenerator {
    /**
     * Maps a type code to a loader instance. Any code not matched below, including negatives and
     * values above 11, gets a new ClassicSpinner, the same as code 0.
     */
    public static LoaderView generateLoaderView(int type) {
        if (type == 0) {
            return new ClassicSpinner();
        }
        if (type == 1) {
            return new FishSpinner();
        }
        if (type == 2) {
            return new LineSpinner();
        }
        // A pulse count that cannot be created falls back to the next larger one, and finally to Radar.
        if (type == 3) {
            try {
                return new Pulse(3);
            } catch (InvalidNumberOfPulseException e) {
                e.printStackTrace();
            }
        }
        // Type 3 reaches this only when Pulse(3) threw. Type 4 starts its attempts here.
        if (type == 3 || type == 4) {
            try {
                return new Pulse(4);
            } catch (InvalidNumberOfPulseException e) {
                e.printStackTrace();
            }
        }
        if (type >= 3 && type <= 5) {
            try {
                return new Pulse(5);
            } catch (InvalidNumberOfPulseException e) {
                e.printStackTrace();
            }
        }
        // Type 6 comes straight here. Types 3 to 5 reach it only after every Pulse attempt threw.
        if (type >= 3 && type <= 6) {
            return new Radar();
        } else if (type == 7) {
            return new TwinFishesSpinner();
        } else if (type == 8) {
            return new Worm();
        } else {
            if (type == 9) {
                return new Whirlpool();
            }
            if (type == 10) {
                return new PhoneWave();
            }
            if (type == 11) {
                return new Sharingan();
            }
        }
        return new ClassicSpinner();
    }
}
