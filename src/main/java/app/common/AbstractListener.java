/*
 * Default Listener whose three callbacks each throw Kotlin's NotImplementedError, so a subclass
 * must override every callback its caller will invoke and must not call super.
 */
package app.common;

import kotlin.NotImplementedError;

/**
 * A stand implementation that help to implements the {@link Listener} listener.
 *
 */
public abstract class AbstractListener<T> implements Listener<T> {

    @Override
    public void onOpen() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void onMessage(T data) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void onClose() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }
}
