/*
 * Abstract ContentProvider base holding a private per-thread Boolean flag.
 */
package com.Telsalor.firework;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> batchFlag = new ThreadLocal<Boolean>();
}
