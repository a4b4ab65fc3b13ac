/*
 * A field annotation kept at run time with two flags, serialize and deserialize. Both are true
 * unless set otherwise.
 */
package app.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldSerialization {

    boolean serialize() default true;

    boolean deserialize() default true;
}
