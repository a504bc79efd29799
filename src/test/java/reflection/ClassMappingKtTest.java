/*
 * Checks that a Java class turned into a KClass and back to its object type gives the boxed
 * wrapper for a primitive, Void for void, and the unchanged type for an array.
 */
package reflection;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ClassMappingKtTest {

    @Test
    public void primitivesMapToTheirWrappers() {
        assertSame(Integer.class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(int.class)));
        assertSame(Void.class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(void.class)));
        assertSame(Character.class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(char.class)));
        assertSame(int[].class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(int[].class)));
    }
}
