/*
 * Pools unshared Segments in lock-free per-thread stacks. take pops a segment or allocates one;
 * recycle pushes an unlinked segment back. Each bucket is guarded by swapping in the LOCK
 * sentinel; a thread that finds it simply allocates or drops a segment instead of waiting.
 */
package app.io;

import okio.Segment;
import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {
    public static final SegmentPool INSTANCE;
    private static final AtomicReference<Segment>[] hashBuckets;
    private static final Segment LOCK;
    public static final int BUCKET_COUNT;

    public static final Segment take() {
        INSTANCE.getClass();
        // each thread uses the bucket selected by its id
        AtomicReference<Segment> bucket = hashBuckets[(int) (Thread.currentThread().getId() & (BUCKET_COUNT - 1L))];
        Segment lock = LOCK;
        // Swapping in LOCK claims the bucket; every path below writes a real value back, which
        // releases it.
        Segment first = bucket.getAndSet(lock);
        if (first == lock) {
            return new Segment();
        }
        if (first == null) {
            bucket.set(null);
            return new Segment();
        }
        bucket.set(first.next);
        first.next = null;
        first.limit = 0;
        return first;
    }

    public static final void recycle(Segment segment) {
        boolean full;
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (segment.shared) {
            return;
        }
        // each thread uses the bucket selected by its id
        AtomicReference<Segment> bucket = hashBuckets[(int) (Thread.currentThread().getId() & (BUCKET_COUNT - 1L))];
        Segment lock = LOCK;
        Segment first = bucket.getAndSet(lock);
        if (first == lock) {
            return;
        }
        if (first != null) {
            // The top segment's limit holds the stack's byte total, 8192 per segment: after 8
            // pushes it is 65536, so each bucket holds at most 8.
            full = first.limit >= 65536;
        } else {
            full = false;
        }
        if (full) {
            bucket.set(first);
            return;
        }
        segment.next = first;
        segment.pos = 0;
        segment.limit = (first != null ? first.limit : 0) + 8192;
        bucket.set(segment);
    }

    static {
        int highestOneBit;
        SegmentPool segmentPool = new SegmentPool();
        INSTANCE = segmentPool;
        LOCK = new Segment(new byte[0], 0, 0, false, false);
        // Rounds 2×CPUs−1 down to a power of two, so masking a thread id with BUCKET_COUNT−1 picks
        // a bucket: 4 CPUs gives 7, then 4 buckets; 1 CPU gives 1.
        highestOneBit = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
        BUCKET_COUNT = highestOneBit;
        int bucketCount = BUCKET_COUNT;
        AtomicReference[] buckets = new AtomicReference[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            buckets[i] = new AtomicReference();
        }
        hashBuckets = buckets;
    }
}
