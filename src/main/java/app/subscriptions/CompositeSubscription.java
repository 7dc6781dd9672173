/*
 * Groups subscriptions so that one unsubscribe call releases them all; the set and the
 * unsubscribed flag are shared state guarded by the object's monitor.
 */
package app.subscriptions;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CompositeSubscription implements Subscription {

    public Set<Subscription> subscriptions;

    public volatile boolean unsubscribed;


    public CompositeSubscription() {}



    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }


    @Override
    public void unsubscribe() {
        // Fast path without locking; the volatile read makes a finished unsubscribe visible to
        // other threads.
        if (unsubscribed) return;

        Set<Subscription> subscriptions = null;
        synchronized (this) {
            // Checked again under the lock so that only one caller takes the set when several race
            // here.
            if (unsubscribed) return;
            unsubscribed = true;
            subscriptions = this.subscriptions;
            // The set is detached inside the lock and unsubscribed outside it, so child callbacks
            // never run while the monitor is held.
            this.subscriptions = null;
        }

        unsubscribeAll(subscriptions);
    }

    /**
     * Every child is unsubscribed even if some throw; failures are collected and passed to
     * Exceptions.throwIfAny afterwards. A null collection does nothing.
     */
    public static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) return;

        List<Throwable> exceptionsList = null;
        for (Subscription subscription: subscriptions) {
            try {
                subscription.unsubscribe();
            } catch (Throwable th) {
                if (exceptionsList == null)
                    exceptionsList = new ArrayList<>();
                exceptionsList.add(th);
            }
        }

        Exceptions.throwIfAny(exceptionsList);
    }
}
