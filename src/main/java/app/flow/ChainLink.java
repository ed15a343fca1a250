/*
 * A mutable cursor holding the next index to read from a list.
 */
package app.flow;

public final class ChainLink {
    public int index;
}
