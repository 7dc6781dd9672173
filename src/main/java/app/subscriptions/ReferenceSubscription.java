/*
 * Wraps one action that runs on the first unsubscribe; the atomic reference holds the action and
 * marks the unsubscribed state by holding the EMPTY_ACTION sentinel.
 */
package app.subscriptions;

import rx.Subscription;

import rx.functions.Action0;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceSubscription implements Subscription {

    public final AtomicReference<Action0> reference;

    // Sentinel stored in the reference once unsubscribed
    public static final Action0 EMPTY_ACTION;

    static {
        EMPTY_ACTION = new Action0() {
            @Override public void call() {}
        };
    }


    public ReferenceSubscription(Action0 action) {
        reference = new AtomicReference<>(action);
    }


    @Override
    public boolean isUnsubscribed() {
        return reference.get() == EMPTY_ACTION;
    }


    @Override
    public final void unsubscribe() {
        if (reference.get() != EMPTY_ACTION) {
            // getAndSet hands the real action to only one racing caller, so it runs at most once;
            // a null action just marks the subscription unsubscribed.
            Action0 action = reference.getAndSet(EMPTY_ACTION);
            if (action != null && action != EMPTY_ACTION) {
                action.call();
            }
        }
    }
}
