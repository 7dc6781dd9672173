/*
 * Checks how subscriptions end. A composite unsubscribes each child once, collects the failures
 * and throws them after the loop. A reference runs its action once, and EMPTY reports itself
 * unsubscribed. Child counts its unsubscribe calls and can be made to throw.
 */
package app.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

import rx.Subscription;
import rx.exceptions.CompositeException;

public class SubscriptionsTest {

    /**
     * Counts unsubscribe calls and throws its failure on each one, if it has a failure.
     */
    private static final class Child implements Subscription {
        final RuntimeException failure;
        int calls;

        Child(RuntimeException failure) {
            this.failure = failure;
        }

        @Override
        public void unsubscribe() {
            calls++;
            if (failure != null) throw failure;
        }

        @Override
        public boolean isUnsubscribed() {
            // Counts as unsubscribed after any call, even one that threw.
            return calls > 0;
        }
    }

    @Test
    public void compositeUnsubscribesEveryChildOnceThenThrowsWhatTheyThrew() {
        Child first = new Child(new IllegalStateException("a")), ok = new Child(null), last = new Child(new IllegalArgumentException("b"));
        CompositeSubscription composite = new CompositeSubscription();
        // Set directly, as a LinkedHashSet, so iteration follows insertion order, which the
        // expected failure list relies on.
        composite.subscriptions = new LinkedHashSet<>(Arrays.asList(first, ok, last));
        try {
            // The ok child sits between two failing ones and is still reached, so a failure does
            // not stop the loop.
            composite.unsubscribe();
            fail();
        } catch (CompositeException e) {
            // Both failures, in child order, wrapped in one CompositeException.
            assertEquals(Arrays.asList(first.failure, last.failure), e.getExceptions());
        }
        // The second call must not reach the children again, so each count stays at 1.
        composite.unsubscribe();
        assertTrue(composite.isUnsubscribed());
        assertEquals("1 1 1", first.calls + " " + ok.calls + " " + last.calls);
    }

    @Test
    public void compositeWithOneFailingChildThrowsThatFailureAndWithNoChildrenNothing() {
        Child failing = new Child(new IllegalStateException("a"));
        CompositeSubscription composite = new CompositeSubscription();
        composite.subscriptions = new LinkedHashSet<>(Arrays.asList(failing));
        try {
            // With exactly one failure, the child's own exception comes out unwrapped.
            composite.unsubscribe();
            fail();
        } catch (IllegalStateException e) {
            assertEquals(failing.failure, e);
        }
        CompositeSubscription empty = new CompositeSubscription();
        // With no children, unsubscribing throws nothing and still marks the composite.
        empty.unsubscribe();
        assertTrue(empty.isUnsubscribed());
    }

    @Test
    public void referenceRunsItsActionOnTheFirstUnsubscribeOnlyAndSkipsANullOne() {
        int[] runs = new int[1];
        ReferenceSubscription subscription = new ReferenceSubscription(() -> runs[0]++);
        subscription.unsubscribe();
        // The second call is a no-op, so the action count stays at 1.
        subscription.unsubscribe();
        assertEquals(1, runs[0]);
        assertTrue(subscription.isUnsubscribed());

        // A null action is skipped without throwing.
        ReferenceSubscription none = new ReferenceSubscription(null);
        none.unsubscribe();
        assertTrue(none.isUnsubscribed());
    }

    @Test
    public void emptyIsAlwaysUnsubscribed() {
        Subscriptions.EMPTY.unsubscribe();
        assertTrue(Subscriptions.EMPTY.isUnsubscribed());
    }
}
