/*
 * Carries no fields; toString always returns the fixed text NullEntity{}.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class NullEntity implements Serializable {

    @Override
    public String toString() {
        return "NullEntity{}";
    }
}
