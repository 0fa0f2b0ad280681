/*
 * Declares a final class with no fields or methods, only the implicit constructor.
 */
package androidx.compose.foundation.layout;

public final class O0O00OO {
}
