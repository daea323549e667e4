/*
 * Names the ways a list of items can be ordered, including the server's order.
 */
package com.sylerex.rockservice.model;

public enum ItemSortOrder {
    SERVER_SORTED,
    TITLE,
    POSTDATE,
    TAG,
    POPULAR
}
