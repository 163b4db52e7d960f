package allocator;

/**
 * Used when no allocation strategy works on this runtime: every call fails.
 */
public final class ThrowingAllocator extends UnsafeAllocator {
    @Override
    public <T> T allocate(Class<T> cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
