// Stand-in for Firebase Realtime Database (not served here): converts values going into and
// coming out of the in-process tree.
//
// Inside the tree a node is absent (null), a String, Long, Double or Boolean, or a TreeMap of
// child key -> node that is never empty.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    private Values() {
    }

    // ---- path handling ----

    /** Appends the segments of a '/'-separated path to base (a null path throws). */
    static List<String> appendPath(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        // No segment is checked for the characters Firebase rejects in keys ('.', '#', '$', '[',
        // ']'), so paths that Firebase refuses with an exception are accepted here.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    // ---- into the tree ----

    /** Turns a value handed to setValue/updateChildren into a tree node (null = remove). */
    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            // TreeMap orders keys as plain strings, so "10" comes before "9", whereas Firebase
            // places keys that parse as 32-bit integers first, in numeric order.
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                Object child = toTree(entry.getValue());
                if (child != null) {
                    map.put(key, child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // A plain Java object: its non-null fields, by field name, own fields before inherited ones.
        TreeMap<String, Object> map = new TreeMap<>();
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object child = toTree(field.get(value));
                    if (child != null) {
                        map.put(field.getName(), child);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read field " + field, e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** Deep copy of a tree node, keeping TreeMaps (used for snapshots). */
    static Object copyTree(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copyTree(entry.getValue()));
        }
        return copy;
    }

    // ---- out of the tree ----

    /** Deep copy of a tree node with HashMaps, as handed to callers of getValue(). */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return copy;
    }

    /** Converts a tree node to the requested type (null stays null). */
    static Object convert(Object node, Class<?> type) {
        if (node == null) {
            return null;
        }
        if (type == Object.class) {
            return toPlain(node);
        }
        if (type == String.class) {
            if (node instanceof Map) {
                throw cannotConvert(node, type);
            }
            // Firebase refuses to read a number or Boolean as a String; this stub returns its
            // String.valueOf form instead.
            return String.valueOf(node);
        }
        if (type == Long.class || type == long.class) {
            return toNumber(node, type).longValue();
        }
        if (type == Integer.class || type == int.class) {
            return toNumber(node, type).intValue();
        }
        if (type == Double.class || type == double.class) {
            return toNumber(node, type).doubleValue();
        }
        if (type == Boolean.class || type == boolean.class) {
            if (node instanceof Boolean) {
                return node;
            }
            // Here the strings "true" and "false" become Booleans, and numeric strings become
            // numbers through toNumber; Firebase raises an error for both.
            if ("true".equals(node) || "false".equals(node)) {
                return Boolean.valueOf((String) node);
            }
            throw cannotConvert(node, type);
        }
        if (!(node instanceof Map)) {
            throw cannotConvert(node, type);
        }
        if (type.isAssignableFrom(HashMap.class)) {
            return toPlain(node);
        }
        return toBean((Map<?, ?>) node, type);
    }

    private static Number toNumber(Object node, Class<?> type) {
        if (node instanceof Number) {
            return (Number) node;
        }
        if (node instanceof String) {
            String text = ((String) node).trim();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException notLong) {
                try {
                    return Double.parseDouble(text);
                } catch (NumberFormatException notDouble) {
                    throw cannotConvert(node, type);
                }
            }
        }
        throw cannotConvert(node, type);
    }

    private static RuntimeException cannotConvert(Object node, Class<?> type) {
        return new IllegalArgumentException("A stored " + node.getClass().getSimpleName()
                + " can't be read as " + type.getName());
    }

    /**
     * Fills a new instance of type from the map: per key, a field with exactly that name first
     * (own or inherited, any visibility), else a setter or field whose name matches ignoring case.
     * Keys with no match are ignored.
     */
    private static Object toBean(Map<?, ?> map, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName()
                    + " needs a constructor without parameters to be read from the database", e);

        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            try {
                Field field = findField(type, key, false);
                if (field != null) {
                    field.set(bean, convert(value, field.getType()));
                    continue;
                }
                Method setter = findSetter(type, key);
                if (setter != null) {
                    setter.invoke(bean, convert(value, setter.getParameterTypes()[0]));
                    continue;
                }
                field = findField(type, key, true);
                if (field != null) {
                    field.set(bean, convert(value, field.getType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot set property " + key + " on "
                        + type.getName(), e);
            }
        }
        return bean;
    }

    private static Field findField(Class<?> type, String name, boolean ignoreCase) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                boolean same = ignoreCase ? field.getName().equalsIgnoreCase(name)
                        : field.getName().equals(name);
                if (same) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Method findSetter(Class<?> type, String key) {
        String wanted = "set" + key;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) && !method.isSynthetic()
                        && method.getParameterCount() == 1
                        && method.getName().equalsIgnoreCase(wanted)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }
}
