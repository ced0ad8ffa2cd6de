/*
 * Checks, for every field of every nested R class, that the name resolved at run time has the same
 * number as the compiled constant, and that at least 31 of them resolve.
 */
package com.calnovo.dtytx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyShippedResourceHasItsNumberInR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int shipped = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.calnovo.dtytx");
                // getIdentifier returns 0 for a name it cannot find, so such fields are skipped,
                // not failed.
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                    shipped++;
                }
            }
        }
        assertTrue(shipped >= 31);
    }
}
