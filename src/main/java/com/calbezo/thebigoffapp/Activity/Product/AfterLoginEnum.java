/*
 * Three constants, FAVORITE, BASKET and DIRECT_ORDER, with no fields or behavior.
 */
package com.calbezo.thebigoffapp.Activity.Product;

public enum AfterLoginEnum {
    FAVORITE,
    BASKET,
    DIRECT_ORDER
}
