/*
 * Abstract task base that holds one exception; takeException returns it once and clears it, so a
 * second call gets null.
 */
package com.talvetor.common.util;

// 携带错误的任务机制
public abstract class ErrorCarryingTask<D>
        extends BaseDataTask<D> {

    private Exception exception;

    public java.lang.Exception takeException() {
        java.lang.Exception taken = exception;
        exception = null;
        return taken;
    }

    protected ErrorCarryingTask() {
        super(null);
    }
}
