package com.fenravan.jjystore.mobile.beans;

/**
 * Row type of RequestImpl's list. No screen reads its rows, so it holds no fields.
 */
public class Adjust {
}
