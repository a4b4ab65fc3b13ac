/*
 * Parameter annotation kept at runtime that attaches a required string to a parameter, along with
 * a boolean switch that defaults to false.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParameterName {
    boolean allowUnsafeNonAsciiValues() default false;

    String value();
}
