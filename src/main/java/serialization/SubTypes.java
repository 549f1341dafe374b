package serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The subclasses of a {@link TypeInfo} base class and the type ids they are written with. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SubTypes {
    SubType[] value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({})
    @interface SubType {
        String name();

        Class<?> value();
    }
}
