package com.fenravan.jjystore.mobile.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows what is typed in capitals (licence and goods numbers); the text itself stays as typed.
 */
public class AllCapsTransformation extends ReplacementTransformationMethod {
    /**
     * The two arrays pair by index and must keep the same length and order. Only ASCII a to z are
     * mapped.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
