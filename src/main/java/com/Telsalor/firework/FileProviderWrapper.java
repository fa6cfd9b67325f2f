package com.Telsalor.firework;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider and inherits all of its behaviour unchanged.
 */
public class FileProviderWrapper extends FileProvider {
}
