/*
 * A label on an item, holding only its name.
 */
package com.sylerex.rockservice.model;

public class Tag {

    private String name;

    public String getName() {
        return name;
    }
}
