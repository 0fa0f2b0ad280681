/*
 * Deprecated, source-retained integer mode constants: off 0, on 1, auto 2, unset -1.
 */
package annotation.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
@Retention(RetentionPolicy.SOURCE)
public @interface ModeConstants {
    int MODE_AUTO = 2;
    int MODE_OFF = 0;
    int MODE_ON = 1;
    int MODE_UNSET = -1;
}
