// Replacement for okaeri-configs (eu.okaeri.configs.annotation.Headers): several @Header, in order.
package eu.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Headers {

    Header[] value();
}
