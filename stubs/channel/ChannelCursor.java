// Stand-in for the coroutine library's ChannelIterator.
package channel;

public final class ChannelCursor {
    public final ChannelSource source;

    public ChannelCursor(ChannelSource source) {
        this.source = source;
    }

    /**
     * Returns false as soon as the queue is empty, without waiting; a real ChannelIterator's
     * hasNext suspends until an element arrives or the channel closes.
     */
    public boolean hasNext() {
        return !source.queue.isEmpty();
    }

    public Object next() {
        return source.queue.poll();
    }
}
