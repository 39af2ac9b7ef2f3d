package com.tuyenmonkey.mkloader.e;

import com.tuyenmonkey.mkloader.d.b;
import com.tuyenmonkey.mkloader.d.c_2;
import com.tuyenmonkey.mkloader.d.d_2;
import com.tuyenmonkey.mkloader.d.e_2;
import com.tuyenmonkey.mkloader.d.f_2;
import com.tuyenmonkey.mkloader.d.g_2;
import com.tuyenmonkey.mkloader.d.h_2;
import com.tuyenmonkey.mkloader.d.i_2;
import com.tuyenmonkey.mkloader.d.j;
import com.tuyenmonkey.mkloader.d.k;
import com.tuyenmonkey.mkloader.exception.InvalidNumberOfPulseException;

public class a {
    /**
     * Maps a type code to a loader instance. Any code not matched below, including negatives and
     * values above 11, gets a new d.a, the same as code 0.
     */
    public static d_2 a(int type) {
        if (type == 0) {
            return new com.tuyenmonkey.mkloader.d.a();
        }
        if (type == 1) {
            return new b();
        }
        if (type == 2) {
            return new c_2();
        }
        // A pulse count that cannot be created falls back to the next larger one, and finally to g_2.
        if (type == 3) {
            try {
                return new f_2(3);
            } catch (InvalidNumberOfPulseException e) {
                e.printStackTrace();
            }
        }
        // Type 3 reaches this only when f_2(3) threw. Type 4 starts its attempts here.
        if (type == 3 || type == 4) {
            try {
                return new f_2(4);
            } catch (InvalidNumberOfPulseException e) {
                e.printStackTrace();
            }
        }
        if (type >= 3 && type <= 5) {
            try {
                return new f_2(5);
            } catch (InvalidNumberOfPulseException e) {
                e.printStackTrace();
            }
        }
        // Type 6 comes straight here. Types 3 to 5 reach it only after every f_2 attempt threw.
        if (type >= 3 && type <= 6) {
            return new g_2();
        } else if (type == 7) {
            return new i_2();
        } else if (type == 8) {
            return new k();
        } else {
            if (type == 9) {
                return new j();
            }
            if (type == 10) {
                return new e_2();
            }
            if (type == 11) {
                return new h_2();
            }
        }
        return new com.tuyenmonkey.mkloader.d.a();
    }
}
