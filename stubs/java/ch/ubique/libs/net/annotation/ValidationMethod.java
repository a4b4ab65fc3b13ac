/*
 * Stand-in for ch.ubique.libs.net.annotation.ValidationMethod from the maker's networking library,
 * which no registry serves. Written from its user (de/weldaro/ixvilin/model/WarningForecast.java):
 * marks a JSON model's boolean method that checks the parsed data.
 */
package ch.ubique.libs.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValidationMethod {
}
