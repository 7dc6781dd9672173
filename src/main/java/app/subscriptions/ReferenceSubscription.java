package app.subscriptions;

import reactive.Subscription;

import reactive.actions.Action;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the action to run on the first unsubscribe; the EMPTY_ACTION sentinel marks the
 * unsubscribed state.
 */
public final class ReferenceSubscription implements Subscription {

    public final AtomicReference<Action> reference;

    // Sentinel stored in the reference once unsubscribed
    public static final Action EMPTY_ACTION;

    static {
        EMPTY_ACTION = new Action() {
            @Override public void call() {}
        };
    }


    public ReferenceSubscription(Action action) {
        reference = new AtomicReference<>(action);
    }


    @Override
    public boolean isUnsubscribed() {
        return reference.get() == EMPTY_ACTION;
    }


    @Override
    public final void unsubscribe() {
        // Cheap read skips the atomic swap once unsubscribed; getAndSet then ensures only one
        // caller gets the action, so it runs at most once.
        if (reference.get() != EMPTY_ACTION) {
            Action action = reference.getAndSet(EMPTY_ACTION);
            // A null action is allowed at construction and is simply skipped.
            if (action != null && action != EMPTY_ACTION) {
                action.call();
            }
        }
    }
}
