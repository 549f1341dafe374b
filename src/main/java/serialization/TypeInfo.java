package serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a base class: its JSON carries the concrete subclass under a type id; with
 * {@link SubTypes} it names the subclasses (see {@link SerializationIntrospector}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeInfo {
    enum Include {PROPERTY, WRAPPER_OBJECT, WRAPPER_ARRAY}

    enum TypeIdMode {NAME, CLASS}

    Include include() default Include.PROPERTY;

    String property() default "@type";

    TypeIdMode use() default TypeIdMode.NAME;
}
