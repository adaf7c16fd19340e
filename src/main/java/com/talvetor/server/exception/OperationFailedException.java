/*
 * Checked exception carrying a message and optional int code and type.
 */
package com.talvetor.server.exception;

public class OperationFailedException extends Exception {
    private int code;
    private int type;

    /**
     * Leaves code and type at 0, which getCode and getType cannot tell apart from a real 0.
     */
    public OperationFailedException(String message) {
        super(message);
    }

    public OperationFailedException(String message, int code, int type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
