/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behavior.
 */
package com.Telsalor.firework;

import androidx.core.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
