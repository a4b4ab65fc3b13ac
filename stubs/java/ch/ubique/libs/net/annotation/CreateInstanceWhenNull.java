/*
 * Stand-in for ch.ubique.libs.net.annotation.CreateInstanceWhenNull from the maker's networking
 * library, which no registry serves. Written from its user (de/weldaro/ixvilin/model/
 * AnimationOverviewModel.java): marks a JSON model field that gets an empty instance when the
 * answer leaves it out.
 */
package ch.ubique.libs.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CreateInstanceWhenNull {
}
