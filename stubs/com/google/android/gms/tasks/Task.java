package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task, which Maven Central does not serve: the result of an
 * asynchronous call, with only the members that the app calls.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
