package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** nextLong(from, until) draws inside [from, until), for power-of-two and other spans, and refuses an empty range. */
public class RandomTest {

    @Test
    public void nextLongStaysInsideTheRange() {
        for (int i = 0; i < 200; i++) {
            long eight = Random.Default.nextLong(-3, 5);
            long seven = Random.Default.nextLong(10, 17);
            assertTrue(eight >= -3 && eight < 5);
            assertTrue(seven >= 10 && seven < 17);
        }
        assertEquals(42L, Random.Default.nextLong(42, 43));
    }

    @Test
    public void emptyRangeIsRefused() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Random.Default.nextLong(5, 5));
        assertEquals("Random range is empty: [5, 5).", e.getMessage());
    }
}
