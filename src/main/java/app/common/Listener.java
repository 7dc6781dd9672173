package app.common;

/**
 * This Listener provides callbacks.
 *
 */
public interface Listener<T> {
    /**
     * Lifecycle and data callbacks; AbstractListener gives defaults that throw.
     */
    void onOpen();
    void onMessage(T data);
    void onClose();
}
