/*
 * Declares an empty public class with no fields or methods.
 */
package com.player.library;

public class Test {
}
