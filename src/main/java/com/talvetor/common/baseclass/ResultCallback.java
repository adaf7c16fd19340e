package com.talvetor.common.baseclass;

/**
 * Result of a background task. Contract: a task delivers through onSuccess(T) and
 * onFailure(Exception); a callback overrides one success form (onSuccess or onResult) and one
 * failure form (onFailure, onError or onException), since each form hands on to the next.
 */
public interface ResultCallback<T> {
    default void onSuccess(T result) { onResult(result); }

    default void onResult(T result) { }

    default void onFailure(Exception e) { onError(e); }

    default void onError(Exception e) { onException(e); }

    default void onException(Exception e) { }
}
