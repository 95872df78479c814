/*
 * Checks that the null and empty checks throw IllegalArgumentException and carry the given
 * message, and that non-null values and non-empty collections or arrays pass.
 */
package org.orbisgis.commons.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Collections;

import org.junit.Test;

public class CheckUtilsTest {

    @Test
    public void nullAndEmptyArgumentsAreRefusedAndOthersPass() {
        assertThrows(IllegalArgumentException.class, () -> CheckUtils.checkNotNull(null));
        assertEquals("no tree", assertThrows(IllegalArgumentException.class,
                () -> CheckUtils.checkNotNull(null, "no tree")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> CheckUtils.checkNotEmpty(Collections.emptyList(), null));
        // The cast makes null the whole varargs array rather than its one element.
        assertThrows(IllegalArgumentException.class, () -> CheckUtils.checkNotEmpty((Object[]) null));
        assertThrows(IllegalArgumentException.class, () -> CheckUtils.checkNotEmpty(new Object[0], "empty"));
        CheckUtils.checkNotNull("oak", null);
        CheckUtils.checkNotEmpty(Collections.singletonList("oak"));
        // An array whose single element is null still passes as not empty.
        CheckUtils.checkNotEmpty(new Object[]{null});
    }
}
