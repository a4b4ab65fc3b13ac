/*
 * Parameter annotation kept at runtime whose only member is a boolean switch, which is false
 * unless set where it is applied.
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
public @interface ParameterFlag {
    boolean allowUnsafeNonAsciiValues() default false;
}
