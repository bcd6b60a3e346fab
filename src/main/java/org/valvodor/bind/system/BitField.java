/*
 * Packs a fixed number of boolean flags into a byte array, eight per byte; flag pos lives at bit
 * (pos & 7) of byte (pos >>> 3), the mapping shared by set, get and getAndSet.
 */
package org.valvodor.bind.system;

import java.util.Arrays;

public class BitField {

    private final int size;
    private final byte[] storage;

    public BitField(int size) {
        this(size, false);
    }

    public BitField(int size, boolean defvalue) {
        this.size = size;
        // Rounds up to whole bytes: size 9 gives (9 + 7) >>> 3 = 2 bytes.
        storage = new byte[(size + 7) >>> 3];
        if (defvalue)
            Arrays.fill(storage, (byte) 255);
    }

    public void set(int pos, boolean val) {
        int bytepos = pos >>> 3;
        int bitpos = 1 << (pos & 0x07);
        if (val)
            storage[bytepos] |= bitpos;
        else
            storage[bytepos] &= ~bitpos;
    }

    public boolean get(int pos) {
        return (storage[pos >>> 3] & (1 << (pos & 0x07))) != 0;
    }

    public boolean getAndSet(int pos, boolean val) {
        int bytepos = pos >>> 3;
        int bitpos = 1 << (pos & 0x07);
        // Reads the old bit before writing so the caller gets the value it replaced.
        boolean orig = (storage[bytepos] & bitpos) != 0;
        if (val)
            storage[bytepos] |= bitpos;
        else
            storage[bytepos] &= ~bitpos;
        return orig;
    }
}
