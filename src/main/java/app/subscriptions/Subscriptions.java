/*
 * Holds one shared no-op subscription for places that need a Subscription but have nothing to
 * release.
 */
package app.subscriptions;

import rx.Subscription;

public final class Subscriptions {

    public static final EmptySubscription EMPTY = new EmptySubscription();



    // Always reports itself as already unsubscribed
    public static final class EmptySubscription implements Subscription {



        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {}
    }
}
