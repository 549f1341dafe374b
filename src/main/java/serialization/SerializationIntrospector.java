/*
 * Extends Jackson's default annotation introspector so each lookup first checks the app's own
 * annotation and, when it is absent, falls back to the inherited answer. install has to run on a
 * mapper before it serializes, since that is where both the introspector and the SparseArray
 * module are set on it.
 */
package serialization;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;
import com.fasterxml.jackson.databind.jsontype.impl.StdTypeResolverBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes Jackson read the app's own serialization annotations: {@link FieldKey} names the JSON
 * key, {@link Exported} keeps a member out, {@link TypeInfo} and {@link SubTypes} write and read
 * the concrete subclass of a base class by type id. Jackson's own annotations keep working.
 */
public class SerializationIntrospector extends JacksonAnnotationIntrospector {

    /** Installs this introspector (and SparseArray support) on mapper and returns mapper. */
    public static ObjectMapper install(ObjectMapper mapper) {
        mapper.setAnnotationIntrospector(new SerializationIntrospector());
        mapper.registerModule(new SparseArrayModule());
        return mapper;
    }

    @Override
    public PropertyName findNameForSerialization(Annotated a) {
        FieldKey key = _findAnnotation(a, FieldKey.class);
        // A FieldKey wins over any Jackson naming for the same member; reading at the
        // deserialization lookup below follows the same rule.
        if (key != null) return PropertyName.construct(key.value());
        return super.findNameForSerialization(a);
    }

    @Override
    public PropertyName findNameForDeserialization(Annotated a) {
        FieldKey key = _findAnnotation(a, FieldKey.class);
        if (key != null) return PropertyName.construct(key.value());
        return super.findNameForDeserialization(a);
    }

    @Override
    public boolean hasIgnoreMarker(AnnotatedMember m) {
        // Exported counts as an ignore marker, so the member is dropped both when writing and when
        // reading.
        if (_hasAnnotation(m, Exported.class)) return true;
        return super.hasIgnoreMarker(m);
    }

    @Override
    public TypeResolverBuilder<?> findTypeResolver(MapperConfig<?> config, AnnotatedClass ac, JavaType baseType) {
        TypeInfo info = _findAnnotation(ac, TypeInfo.class);
        // Classes without TypeInfo keep whatever type handling Jackson's own annotations give
        // them.
        if (info == null) return super.findTypeResolver(config, ac, baseType);
        JsonTypeInfo.As as;
        switch (info.include()) {
            case WRAPPER_OBJECT:
                as = JsonTypeInfo.As.WRAPPER_OBJECT;
                break;
            case WRAPPER_ARRAY:
                as = JsonTypeInfo.As.WRAPPER_ARRAY;
                break;
            // PROPERTY, and any value not matched above, writes the id as a field named by
            // property(), which defaults to @type.
            default:
                as = JsonTypeInfo.As.PROPERTY;
        }
        // NAME looks ids up among registered subtype names, such as those SubTypes supplies; CLASS
        // writes the fully qualified class name instead.
        JsonTypeInfo.Id id = info.use() == TypeInfo.TypeIdMode.CLASS ? JsonTypeInfo.Id.CLASS : JsonTypeInfo.Id.NAME;
        // Passing a null resolver to init lets Jackson build its own id resolver for the chosen
        // mode and the subtypes reported by findSubtypes.
        return new StdTypeResolverBuilder().init(id, null).inclusion(as).typeProperty(info.property());
    }

    @Override
    public List<NamedType> findSubtypes(Annotated a) {
        SubTypes subTypes = _findAnnotation(a, SubTypes.class);
        if (subTypes == null) return super.findSubtypes(a);
        List<NamedType> result = new ArrayList<>();
        // Each SubType becomes a NamedType, e.g. name circle with class Circle gives the id circle
        // for that subclass.
        for (SubTypes.SubType t : subTypes.value()) {
            result.add(new NamedType(t.value(), t.name()));
        }
        // Subtypes declared through Jackson's JsonSubTypes on the same class are appended after
        // these, so both lists apply.
        List<NamedType> more = super.findSubtypes(a);
        if (more != null) result.addAll(more);
        return result;
    }
}
