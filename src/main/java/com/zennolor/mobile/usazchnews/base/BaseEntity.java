/*
 * Empty serializable base type that other model classes can extend.
 */
package com.zennolor.mobile.usazchnews.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public BaseEntity() {
    }
}
