package uk.co.dravevio.treesurveycommon.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

/**
 * Bean properties read and written through their public get/is/set methods, by plain reflection
 * (java.beans is not available on Android). No checked exceptions: an exception thrown by the
 * bean's own method is rethrown unchecked.
 */
public class MyBeanUtils {

    private MyBeanUtils() {
    }

    /**
     * Returns null when the bean has no getter for the property. An enum value is returned by its
     * name, the form in which the form definitions list and check enum values.
     */
    public static Object getProperty(Object bean, String name) {
        Method getter = findGetter(bean.getClass(), name);
        Object value = (getter == null) ? null : invoke(getter, bean);
        return (value instanceof Enum) ? ((Enum<?>) value).name() : value;
    }

    /**
     * Sets the property, converting the value to the setter's type where they differ: numbers and
     * numeric text to any number type, text to Boolean, enum, UUID, milliseconds to Date, and
     * anything to String (an enum by its name). Nothing happens when the bean has no setter for
     * the property, or when the value is null and the setter takes a primitive.
     *
     * @throws IllegalArgumentException when the value cannot be converted (NumberFormatException
     *             for text that is not a number).
     */
    public static void setProperty(Object bean, String name, Object value) {
        Method setter = findSetter(bean.getClass(), name, (value == null) ? null : value.getClass());
        if (setter == null) {
            return;
        }
        Class<?> type = setter.getParameterTypes()[0];
        Object converted = convert(value, type);
        if (converted == null && type.isPrimitive()) {
            return;
        }
        invoke(setter, bean, converted);
    }

    /**
     * Copies each simple property (primitive or wrapper, String, Date, UUID, enum) that orig can
     * read and dest can write under the same name and the same type. A property whose types differ
     * is skipped, as is everything that is not simple. Null values are copied too, except into a
     * primitive. Note the order: the destination comes first.
     */
    public static void copySimpleProperties(Object dest, Object orig) {
        for (Method getter : orig.getClass().getMethods()) {
            String name = getPropertyName(getter);
            Class<?> type = getter.getReturnType();
            if (name == null || !isSimple(type)) {
                continue;
            }
            Method setter = findSetter(dest.getClass(), name, type);
            if (setter == null) {
                continue;
            }
            Class<?> destType = setter.getParameterTypes()[0];
            if (!wrap(destType).isAssignableFrom(wrap(type))) {
                continue;
            }
            Object value = invoke(getter, orig);
            if (value == null && destType.isPrimitive()) {
                continue;
            }
            invoke(setter, dest, value);
        }
    }

    private static boolean isSimple(Class<?> type) {
        Class<?> wrapped = wrap(type);
        return type.isPrimitive() || Number.class.isAssignableFrom(wrapped) || wrapped == Boolean.class
                || wrapped == Character.class || type == String.class || Date.class.isAssignableFrom(type)
                || type == UUID.class || type.isEnum();
    }

    /**
     * "getReference" and "isDeleted" give "reference" and "deleted"; any other method gives null.
     */
    private static String getPropertyName(Method method) {
        if (method.getParameterTypes().length != 0 || method.getDeclaringClass() == Object.class
                || Modifier.isStatic(method.getModifiers())) {
            return null;
        }
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.startsWith("get") && name.length() > 3 && type != void.class) {
            return StringUtils.uncapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2 && wrap(type) == Boolean.class) {
            return StringUtils.uncapitalize(name.substring(2));
        }
        return null;
    }

    private static Method findGetter(Class<?> beanClass, String name) {
        String suffix = StringUtils.capitalize(name);
        for (String getterName : new String[] {"get" + suffix, "is" + suffix}) {
            try {
                Method getter = beanClass.getMethod(getterName);
                if (getter.getReturnType() != void.class) {
                    return getter;
                }
            } catch (NoSuchMethodException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * Among overloaded setters, the one that takes the given type as it is wins; otherwise one
     * that takes an object (so that null can be set), otherwise any.
     */
    private static Method findSetter(Class<?> beanClass, String name, Class<?> valueType) {
        String setterName = "set" + StringUtils.capitalize(name);
        Method found = null;
        for (Method method : beanClass.getMethods()) {
            if (!method.getName().equals(setterName) || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            if (valueType != null && wrap(type).isAssignableFrom(valueType)) {
                return method;
            }
            if (found == null || (found.getParameterTypes()[0].isPrimitive() && !type.isPrimitive())) {
                found = method;
            }
        }
        return found;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type) {
        Class<?> target = wrap(type);
        if (value == null || target.isInstance(value)) {
            return value;
        }
        if (target == String.class) {
            return (value instanceof Enum) ? ((Enum<?>) value).name() : value.toString();
        }
        String text = (value instanceof Enum) ? ((Enum<?>) value).name() : value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        if (Number.class.isAssignableFrom(target) && (value instanceof Number || value instanceof String)) {
            BigDecimal number = new BigDecimal(text);
            if (target == Integer.class) return number.intValue();
            if (target == Long.class) return number.longValue();
            if (target == Double.class) return number.doubleValue();
            if (target == Float.class) return number.floatValue();
            if (target == Short.class) return number.shortValue();
            if (target == Byte.class) return number.byteValue();
            if (target == BigDecimal.class) return number;
        } else if (target == Boolean.class && value instanceof String) {
            return Boolean.valueOf(text);
        } else if (target.isEnum() && value instanceof String) {
            return Enum.valueOf((Class<Enum>) target, text);
        } else if (target == UUID.class && value instanceof String) {
            return UUID.fromString(text);
        } else if (target == Date.class && value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        throw new IllegalArgumentException("Cannot set a " + value.getClass().getSimpleName() + " as " + type.getSimpleName());
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static Object invoke(Method method, Object bean, Object... args) {
        try {
            return method.invoke(bean, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw (cause instanceof RuntimeException) ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
