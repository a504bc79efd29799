package reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import kotlin.reflect.KClass;
import org.junit.Test;

public class ClassMappingKtTest {

    @Test
    public void primitivesMapToTheirWrappers() {
        assertSame(Integer.class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(int.class)));
        assertSame(Void.class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(void.class)));
        assertSame(Character.class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(char.class)));
        assertSame(int[].class, ClassMappingKt.toJavaObjectType(ClassMappingKt.toKClass(int[].class)));
    }

    @Test
    public void kClassRoundTripsToTheSameClass() {
        KClass<String> kClass = ClassMappingKt.toKClass(String.class);
        assertEquals("String", kClass.getSimpleName());
        assertEquals(kClass, ClassMappingKt.toKClass(String.class));
        assertSame(String.class, ClassMappingKt.toJavaObjectType(kClass));
    }

    @Test(expected = NullPointerException.class)
    public void aNullReceiverIsRefused() {
        ClassMappingKt.toKClass(null);
    }
}
