/*
 * Bounded ring buffer of object slots. offer stores an element at the producer index and then
 * publishes the advanced index. poll takes the element at the consumer index, advances that index
 * and nulls the slot. A null slot reads as free to offer and as empty to poll, so slot contents,
 * not the counters, decide whether the queue is full or empty.
 */
package app.queue2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import app.queue.Queue;

import app.util.Pow2Util;

public final class SpscArrayQueue extends AtomicReferenceArray implements Queue {
    private static final Integer MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    final int mask;
    final AtomicLong producerIndex;
    final AtomicLong consumerIndex;
    final int lookAheadStep;
    /**
     * Highest producer index already known to have a free slot; a plain field used only by offer,
     * so offer needs a single calling thread.
     */
    long producerLimit;

    public SpscArrayQueue(final int capacity) {
        super(Pow2Util.roundToPowerOfTwo(capacity));
        this.mask = this.length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // With capacity 16 the step is 4, capped by the system property.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP);
    }

    int arrayIndex(final long index) {
        // The cast applies to index before the mask; mask is length - 1, so a power-of-two length
        // gives index modulo length.
        return (int) index & mask;
    }

    Object elementAt(final int index) {
        return get(index);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty())
            ;
    }

    int maskedIndex(final long index, final int mask) {
        return (int) index & mask;
    }

    void setConsumerIndex(final long v) {
        consumerIndex.lazySet(v);
    }

    void setElement(final int index, final Object o) {
        lazySet(index, o);
    }

    void setProducerIndex(final long v) {
        producerIndex.lazySet(v);
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(final Object e) {
        if(e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        final int mask = this.mask;
        final long currProducerIndex = producerIndex.get();
        final int offset = maskedIndex(currProducerIndex, mask);
        // Past the known limit, offer probes the slot lookAheadStep ahead. If it is free, offers
        // up to that index skip this probe: at index 0 with step 4, a free slot 4 lets indices 0
        // to 3 skip it. Otherwise only the current slot is tested.
        if(currProducerIndex >= producerLimit) {
            final long lookAheadElementIndex = currProducerIndex + lookAheadStep;
            if(null == elementAt(maskedIndex(lookAheadElementIndex, mask))) {
                producerLimit = lookAheadElementIndex;
            }
            else {
                if(null != elementAt(offset)) {
                    return false;
                }
            }
        }

        setElement(offset, e);
        setProducerIndex(currProducerIndex + 1);
        return true;
    }

    @Override
    public Object poll() {
        final long currentConsumerIndex = consumerIndex.get();
        final int offset = arrayIndex(currentConsumerIndex);
        final Object e = elementAt(offset);
        if(null == e) {
            return null;
        }
        // The slot is nulled after the index moves; offer treats only a null slot as free.
        setConsumerIndex(currentConsumerIndex + 1);
        setElement(offset, null);
        return e;
    }
}
