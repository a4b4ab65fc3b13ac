/*
 * Method annotation kept at runtime that carries a required array of strings and a boolean switch
 * that defaults to false.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodNames {
    boolean allowUnsafeNonAsciiValues() default false;

    String[] value();
}
