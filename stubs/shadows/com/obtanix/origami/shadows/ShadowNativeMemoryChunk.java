// Host stand-in under Robolectric for the native half of Fresco's NativeMemoryChunk
// (libimagepipeline.so): each chunk is a Java byte array, and an address is its key here.
package com.obtanix.origami.shadows;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final long BLOCK = 1L << 32;
    private static final AtomicLong next = new AtomicLong();
    private static final Map<Long, byte[]> chunks = new ConcurrentHashMap<>();

    private static byte[] chunk(long address) {
        return chunks.get(address - address % BLOCK);
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // Unlike Fresco's native code, which returns a pointer, this address is a multiple of 2^32
        // keeping offsets in the low bits: byte 5 of chunk 2 sits at 8589934597.
        long address = next.incrementAndGet() * BLOCK;
        chunks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        chunks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(chunk(address), (int) (address % BLOCK), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(array, offset, chunk(address), (int) (address % BLOCK), count);
    }

    @Implementation
    protected static void nativeMemcpy(long dest, long src, int count) {
        System.arraycopy(chunk(src), (int) (src % BLOCK), chunk(dest), (int) (dest % BLOCK), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return chunk(address)[(int) (address % BLOCK)];
    }
}
