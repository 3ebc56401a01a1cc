/*
 * Defines an annotation holding one double, readable through reflection at run time.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RetainedDouble {
    /**
     * Has no default, so each use must supply a value.
     */
    double value();
}
