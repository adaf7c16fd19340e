package com.talvetor.common.baseclass;

/**
 * Result of a background task. Contract: a task delivers through onSuccess(T) and
 * onFailure(Exception); a callback overrides one success form (onSuccess, onResult or a(T)) and
 * one failure form (onFailure, onError, onException or a(Exception)), since each form hands on to
 * the next.
 */
public interface ResultCallback<T> {
    default void onSuccess(T result) { onResult(result); }

    default void onResult(T result) { a(result); }

    default void a(T result) { }

    default void onFailure(Exception e) { onError(e); }

    default void onError(Exception e) { onException(e); }

    default void onException(Exception e) { a(e); }

    default void a(Exception e) { }
}
