/*
 * Declares a final class with no fields or methods, so it holds no state.
 */
package androidx.compose.animation;

public final class OO0OO0_2 {
}
