// Replacement for okaeri-configs (eu.okaeri.configs.annotation.Comment): lines written as YAML
// comments above a field's key; an empty line (the default) leaves a blank line.
package eu.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {

    String[] value() default {""};
}
