/*
 * Stand-in for ch.ubique.libs.net.annotation.NotNull from the maker's networking library, which no
 * registry serves. Written from its users (the JSON models in de/weldaro/ixvilin/model and the
 * records in de/weldaro/ixvilin/shared): marks a field, getter or parameter that must not be null.
 */
package ch.ubique.libs.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface NotNull {
}
