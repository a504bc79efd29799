/*
 * Converts between Kotlin KClass objects and Java Class objects. toJavaObjectType turns a
 * primitive class into its boxed wrapper; for example, a KClass for int yields Integer, while
 * non-primitive classes pass through unchanged. Both methods throw through Intrinsics when given a
 * null receiver.
 */
package reflection;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ClassMappingKt {
    public static final <T> Class<T> toJavaObjectType(KClass<T> $this$javaObjectType) {
        Intrinsics.checkNotNullParameter($this$javaObjectType, "$this$javaObjectType");
        // The cast requires the KClass implementation to be a ClassBasedDeclarationContainer; any
        // other implementation fails with ClassCastException.
        Class clazz = ((ClassBasedDeclarationContainer) $this$javaObjectType).getJClass();
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        // map primitive types to their wrapper classes
        switch (clazz.getName()) {
            case "double":
                clazz = Double.class;
                break;
            case "int":
                clazz = Integer.class;
                break;
            case "byte":
                clazz = Byte.class;
                break;
            case "char":
                clazz = Character.class;
                break;
            case "long":
                clazz = Long.class;
                break;
            case "void":
                clazz = Void.class;
                break;
            case "boolean":
                clazz = Boolean.class;
                break;
            case "float":
                clazz = Float.class;
                break;
            case "short":
                clazz = Short.class;
                break;
            default:
                break;
        }
        return clazz;
    }

    public static final <T> KClass<T> toKClass(Class<T> $this$kotlin) {
        Intrinsics.checkNotNullParameter($this$kotlin, "$this$kotlin");
        return Reflection.getOrCreateKotlinClass($this$kotlin);
    }
}
