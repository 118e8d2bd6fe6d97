package com.caldania.buyears.bean;

/**
 * The server's reply for one object: {"status":{"succeed":1,"message":"..."},"data":{...}}.
 * succeed is 1 on success and 0 on error.
 */
public class CommonJson<T> {
    private Status status;
    private T data;

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public static class Status {
        private int succeed;
        private String message;

        public int getSucceed() {
            return succeed;
        }

        public String getMessage() {
            return message;
        }
    }
}
