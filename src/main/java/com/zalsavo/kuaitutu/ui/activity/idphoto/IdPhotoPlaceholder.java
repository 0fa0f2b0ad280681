/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto;

public final class IdPhotoPlaceholder {
}
