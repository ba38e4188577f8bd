/*
 * Stand-in for the Play in-app update library (not served by the registries here), compiled with
 * the app: only the members that MainActivity calls, plus what a test calls to make an update
 * available.
 */
package com.google.android.play.core.tasks;

/**
 * A finished task: its result is known when it is made, and a success listener hears it at once.
 */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Listener runs at once here; the library's runs later.
        listener.onSuccess(result);
        return this;
    }
}
