// Replacement for okaeri-configs (eu.okaeri.configs.annotation.Header): lines written as YAML
// comments at the top of a config file.
package eu.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(Headers.class)
public @interface Header {

    String[] value();
}
