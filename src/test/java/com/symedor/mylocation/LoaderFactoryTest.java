/*
 * Checks LoaderGenerator's mapping from integer type codes to mkloader views. Codes 0 to 11 each
 * give one fixed class, Pulse is configured by its code, and codes outside that range fall back to
 * ClassicSpinner.
 */
package com.symedor.mylocation;

import com.tuyenmonkey.mkloader.type.ClassicSpinner;
import com.tuyenmonkey.mkloader.type.FishSpinner;
import com.tuyenmonkey.mkloader.type.LineSpinner;
import com.tuyenmonkey.mkloader.type.PhoneWave;
import com.tuyenmonkey.mkloader.type.Pulse;
import com.tuyenmonkey.mkloader.type.Radar;
import com.tuyenmonkey.mkloader.type.Sharingan;
import com.tuyenmonkey.mkloader.type.TwinFishesSpinner;
import com.tuyenmonkey.mkloader.type.Whirlpool;
import com.tuyenmonkey.mkloader.type.Worm;
import com.tuyenmonkey.mkloader.util.LoaderGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoaderFactoryTest {

    /** Codes 0..11 give mkloader's loaders in its order (3..5 are pulses of 3..5 bars); others the classic spinner. */
    @Test
    public void eachTypeCodeGivesItsLoader() throws Exception {
        // The array index is the type code. Pulse appears three times, for codes 3, 4 and 5.
        Class<?>[] expected = {ClassicSpinner.class, FishSpinner.class, LineSpinner.class, Pulse.class,
                Pulse.class, Pulse.class, Radar.class, TwinFishesSpinner.class, Worm.class, Whirlpool.class,
                PhoneWave.class, Sharingan.class};
        for (int type = 0; type < expected.length; type++) {
            assertEquals("type " + type, expected[type], LoaderGenerator.generateLoaderView(type).getClass());
        }
        // numberOfLines is private, so it is read by reflection. Codes 3, 4 and 5 must give 3, 4
        // and 5 bars.
        Field lines = Pulse.class.getDeclaredField("numberOfLines");
        lines.setAccessible(true);
        for (int type = 3; type <= 5; type++) {
            assertEquals(type, lines.getInt(LoaderGenerator.generateLoaderView(type)));
        }
        // 12 is one past the last code and -1 is below the first, so both fall back to the
        // default.
        assertEquals(ClassicSpinner.class, LoaderGenerator.generateLoaderView(12).getClass());
        assertEquals(ClassicSpinner.class, LoaderGenerator.generateLoaderView(-1).getClass());
    }
}
