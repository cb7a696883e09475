// Replacement for okaeri-configs' field mapping: turns a config's fields into plain values
// (maps, lists, scalars) and plain values back into fields, including lists, maps and nested
// configs. Nested configs are made by their no-argument constructor, or, when they have none or
// it fails, without running any constructor (their fields then hold only what the file gives).
package eu.okaeri.configs;

import eu.okaeri.configs.exception.OkaeriException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class ConfigMapper {

    private ConfigMapper() {
    }

    /** The key fields of a config class: its own and its superclasses' up to OkaeriConfig. */
    static List<Field> fields(Class<?> type) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != OkaeriConfig.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static LinkedHashMap<String, Object> toMap(OkaeriConfig config) {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        for (Field field : fields(config.getClass())) {
            try {
                values.put(field.getName(), serialize(field.get(config)));
            } catch (IllegalAccessException e) {
                throw new OkaeriException("Cannot read field " + field, e);
            }
        }
        return values;
    }

    static Object serialize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        if (value instanceof OkaeriConfig) {
            return toMap((OkaeriConfig) value);
        }
        if (value instanceof Map) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = serialize(entry.getKey());
                map.put(String.valueOf(key), serialize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) list.add(serialize(element));
            return list;
        }
        return value.toString();
    }

    static void fromMap(OkaeriConfig config, Map<?, ?> values) {
        for (Field field : fields(config.getClass())) {
            if (!values.containsKey(field.getName())) continue;
            Object raw = values.get(field.getName());
            if (raw == null && field.getType().isPrimitive()) continue;
            try {
                field.set(config, deserialize(raw, field.getGenericType(), field.get(config)));
            } catch (IllegalAccessException e) {
                throw new OkaeriException("Cannot set field " + field, e);
            } catch (RuntimeException e) {
                throw new OkaeriException("Cannot read key '" + field.getName() + "' of " + config.getClass().getName(), e);
            }
        }
    }

    /** The value of a type from a plain value; current is the field's value, reused for a nested config. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object deserialize(Object raw, Type type, Object current) {
        if (raw == null) return null;
        Class<?> rawType = erasure(type);

        if (OkaeriConfig.class.isAssignableFrom(rawType)) {
            if (!(raw instanceof Map)) throw new OkaeriException("Expected a map for " + rawType.getName() + ", got " + raw);
            OkaeriConfig config = current != null ? (OkaeriConfig) current : (OkaeriConfig) newInstance(rawType);
            fromMap(config, (Map<?, ?>) raw);
            return config;
        }
        if (Map.class.isAssignableFrom(rawType)) {
            if (!(raw instanceof Map)) throw new OkaeriException("Expected a map, got " + raw);
            Type keyType = typeArgument(type, 0);
            Type valueType = typeArgument(type, 1);
            Map map = (Map) newContainer(rawType);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) raw).entrySet()) {
                Object value = deserialize(entry.getValue(), valueType, null);
                if (value == null && map instanceof ConcurrentMap) continue;
                map.put(deserialize(entry.getKey(), keyType, null), value);
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(rawType)) {
            if (!(raw instanceof Collection)) throw new OkaeriException("Expected a list, got " + raw);
            Type elementType = typeArgument(type, 0);
            Collection collection = (Collection) newContainer(rawType);
            for (Object element : (Collection<?>) raw) collection.add(deserialize(element, elementType, null));
            return collection;
        }
        if (rawType == String.class) return raw instanceof String ? raw : String.valueOf(raw);
        if (rawType == Object.class) return raw;
        if (rawType == boolean.class || rawType == Boolean.class) {
            if (raw instanceof Boolean) return raw;
            String text = String.valueOf(raw).trim();
            if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) return Boolean.parseBoolean(text);
            throw new OkaeriException("Expected true or false, got " + raw);
        }
        if (rawType.isPrimitive() || Number.class.isAssignableFrom(rawType)) {
            return number(raw, rawType);
        }
        if (rawType.isInstance(raw)) return raw;
        // An enum field whose value in the file is the constant's name as a string is not matched
        // to a constant here, so it fails with this exception, unlike okaeri-configs, which reads
        // enum constants from their names.
        throw new OkaeriException("Cannot read " + raw + " as " + type.getTypeName());
    }

    private static Object number(Object raw, Class<?> type) {
        Number number;
        if (raw instanceof Number) {
            number = (Number) raw;
        } else {
            try {
                number = new java.math.BigDecimal(String.valueOf(raw).trim());
            } catch (NumberFormatException e) {
                throw new OkaeriException("Expected a number, got " + raw, e);
            }
        }
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        return number;
    }

    private static Class<?> erasure(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return erasure(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return erasure(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) return arguments[index];
        }
        return Object.class;
    }

    private static Object newContainer(Class<?> type) {
        if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new OkaeriException("Cannot create a " + type.getName(), e);
            }
        }
        if (ConcurrentMap.class.isAssignableFrom(type)) return new ConcurrentHashMap<>();
        if (Map.class.isAssignableFrom(type)) return new LinkedHashMap<>();
        return new ArrayList<>();
    }

    /** A config object: by its no-argument constructor, else without running a constructor. */
    static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException | InvocationTargetException e) {
            return allocate(type);
        } catch (ReflectiveOperationException e) {
            throw new OkaeriException("Cannot create a " + type.getName(), e);
        }
    }

    private static Object allocate(Class<?> type) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type);
        } catch (ReflectiveOperationException e) {
            throw new OkaeriException("Cannot create a " + type.getName() + " without a constructor", e);
        }
    }
}
