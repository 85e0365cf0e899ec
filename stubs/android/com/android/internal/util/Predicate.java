// Stand-in for the Android framework's hidden com.android.internal.util.Predicate, which Fresco
// 1.0.0 calls and the android-all 15 jar no longer holds.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
