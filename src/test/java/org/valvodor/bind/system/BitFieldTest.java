/*
 * Checks BitField's single-bit reads and writes, getAndSet returning the previous value, and a
 * constructor flag that starts every bit as true.
 */
package org.valvodor.bind.system;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BitFieldTest {

    @Test
    void bitsAreSetReadAndSwappedOneByOne() {
        BitField bits = new BitField(20);
        bits.set(9, true);
        bits.set(17, true);
        assertTrue(bits.get(9));
        // Neighbours of bit 9 are checked so that a set spilling into adjacent bits would fail.
        assertFalse(bits.get(8) || bits.get(10) || bits.get(1));
        assertTrue(bits.getAndSet(17, false));
        assertFalse(bits.get(17));
        // getAndSet returns the old value: false for the unset bit 3, true for bit 17 above.
        assertFalse(bits.getAndSet(3, true));
        assertTrue(bits.get(3) && bits.get(9));
    }

    @Test
    void aTrueDefaultSetsEveryBit() {
        BitField bits = new BitField(10, true);
        assertTrue(bits.get(0) && bits.get(9));
        bits.set(9, false);
        assertTrue(bits.get(8));
        assertFalse(bits.get(9));
    }
}
