package app.queue2;

import java.util.concurrent.atomic.AtomicReference;

import app.queue.Queue;

/**
 * Linked queue for many producers and one consumer. Producers swap the tail atomically; only the
 * consumer moves the head, without a CAS. The head is always a spent node, and elements start at
 * head.next.
 */
public final class LinkedQueue implements Queue {

    private final AtomicReference tail = new AtomicReference<>();
    private final AtomicReference head = new AtomicReference<>();

    public LinkedQueue() {

        // Head and tail share one empty node, so a new queue is empty.
        LinkedNode first = new LinkedNode();
        setHead(first);
        swapTail(first);
    }

    @Override
    public void clear() {
        // Consumer thread only. poll returns null only once the queue is empty.
        while (poll() != null)
            if (isEmpty())
                return;
    }

    @Override
    public boolean isEmpty() {
        return headNodeAlt() == tailNode();
    }

    @Override
    public boolean offer(final Object e) {
        // Nulls are rejected because poll uses null to mean empty.
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        LinkedNode nextNode = new LinkedNode(e);
        // Between the swap and the link, the old tail's next is still null while tail has already
        // moved. poll spins across that gap.
        LinkedNode prevNode = swapTail(nextNode);
        prevNode.setNext(nextNode);

        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @see Queue#poll()
     */
    @Override
    public Object poll() {
        LinkedNode currConsumerNode = headNode(); // ordered load
        LinkedNode nextNode = currConsumerNode.nextNode(); // ordered load
        if (nextNode != null) {
            // we have to null out the value because we are going to hang on to the node
            final Object nextValue = nextNode.takeValue();
            setHead(nextNode);
            return nextValue;
        } else if (currConsumerNode != tailNode()) {
            // spin, we are no longer wait free
            do {
                nextNode = currConsumerNode.nextNode(); // ordered load
            } while (nextNode == null);
            // got the next node...

            // we have to null out the value because we are going to hang on to the node
            final Object nextValue = nextNode.takeValue();

            setHead(nextNode);
            return nextValue;
        }

        return null;
    }

    LinkedNode headNodeAlt() {
        return (LinkedNode) head.get();
    }

    void setHead(LinkedNode node) {
        // Ordered store; only the consumer writes head.
        head.lazySet(node); // release
    }

    LinkedNode headNode() {
        return (LinkedNode) head.get();
    }

    LinkedNode swapTail(LinkedNode node) {
        return (LinkedNode) tail.getAndSet(node);
    }

    LinkedNode tailNode() {
        return (LinkedNode) tail.get();
    }

    /**
     * The inherited reference slot holds the next node.
     */
    static final class LinkedNode extends AtomicReference {
        private Object value;

        LinkedNode() {
        }

        LinkedNode(final Object val) {
            setValue(val);
        }

        /**
         * Gets the current value and nulls out the reference to it from this node.
         *
         * @return value
         */
        public Object takeValue() {
            final Object val = getValue();
            setValue(null);
            return val;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public LinkedNode nextNode() {
            return (LinkedNode) get();
        }

        public void setNext(LinkedNode node) {
            lazySet(node);
        }
    }
}
