package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnCompleteListener, which Maven Central does not serve: told once a
 * {@link Task} is complete.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
