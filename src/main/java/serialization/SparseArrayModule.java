/*
 * Serialization turns each SparseArray into an insertion-ordered map through ToMap and lets
 * Jackson write that map. Deserialization reads the JSON into a LinkedHashMap of Integer keys and
 * the field's value type, then FromMap copies it into a new SparseArray. The deserializer is built
 * per target type, so a SparseArray<Foo> field is read with Foo values rather than plain maps.
 */
package serialization;

import android.util.SparseArray;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.std.StdDelegatingDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdDelegatingSerializer;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;
import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes an android.util.SparseArray (which has no public fields) as a JSON object from key to
 * value and reads it back, keeping the element type of the field it is read into.
 */
public final class SparseArrayModule extends SimpleModule {

    public SparseArrayModule() {
        super("SparseArrayModule");
        // Registered on the raw class, so every SparseArray, whatever its element type, is written
        // through ToMap.
        addSerializer(SparseArray.class, new StdDelegatingSerializer(new ToMap()));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setupModule(SetupContext context) {
        super.setupModule(context);
        context.addDeserializers(new Deserializers.Base() {
            @Override
            public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription beanDesc) {
                // Returning null leaves every other type to the deserializers Jackson already
                // knows.
                if (type.getRawClass() != SparseArray.class) return null;
                // An unparameterized SparseArray yields the unknown type here, so its values are
                // read as Jackson's untyped Object (maps, lists, numbers, strings).
                JavaType valueType = type.containedTypeOrUnknown(0);
                JavaType mapType = config.getTypeFactory().constructMapType(LinkedHashMap.class,
                        config.getTypeFactory().constructType(Integer.class), valueType);
                // FromMap carries both JavaTypes because its generic signature is erased; without
                // them Jackson could not tell which map type to read.
                return new StdDelegatingDeserializer<Object>((Converter) new FromMap(mapType, type), mapType, null);
            }
        });
    }

    static final class ToMap extends StdConverter<SparseArray<?>, Map<Integer, Object>> {
        @Override
        public Map<Integer, Object> convert(SparseArray<?> value) {
            Map<Integer, Object> map = new LinkedHashMap<>();
            // Walks by index, so keys come out in the SparseArray's ascending key order, e.g. keys
            // put as 7 then 2 are written as 2 then 7.
            for (int i = 0; i < value.size(); i++) map.put(value.keyAt(i), value.valueAt(i));
            return map;
        }
    }

    static final class FromMap extends StdConverter<Map<Integer, Object>, SparseArray<Object>> {
        private final JavaType inType;
        private final JavaType outType;

        FromMap(JavaType inType, JavaType outType) {
            this.inType = inType;
            this.outType = outType;
        }

        @Override
        public SparseArray<Object> convert(Map<Integer, Object> value) {
            SparseArray<Object> array = new SparseArray<>(value.size());
            for (Map.Entry<Integer, Object> e : value.entrySet()) array.put(e.getKey(), e.getValue());
            return array;
        }

        @Override
        public JavaType getInputType(TypeFactory typeFactory) {
            return inType;
        }

        @Override
        public JavaType getOutputType(TypeFactory typeFactory) {
            return outType;
        }
    }
}
