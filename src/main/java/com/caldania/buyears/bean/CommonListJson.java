package com.caldania.buyears.bean;

import java.util.List;

/** The server's reply for a list: {"status":{"succeed":1,"message":"..."},"data":[...]}. */
public class CommonListJson<T> {
    private CommonJson.Status status;
    private List<T> data;

    public CommonJson.Status getStatus() {
        return status;
    }

    public List<T> getData() {
        return data;
    }
}
