// Stand-in for the outside fxlib utility library's Encrypt: it
// decodes nothing and returns its input unchanged for every mode.
package com.fxlib.util;

public class Encrypt {
    public static String Encryption(String s, int mode) {
        return s;
    }
}
