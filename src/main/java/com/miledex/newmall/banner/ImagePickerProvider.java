/*
 * An empty FileProvider subclass that inherits all of its file-sharing behaviour unchanged.
 */
package com.miledex.newmall.banner;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider{
}
