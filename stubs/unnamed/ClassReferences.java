// Stands in for kotlin-stdlib's class references (KClass); hands on to it.
package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ClassReferences {
    private final KClass<?> kClass;

    private ClassReferences(KClass<?> kClass) {
        this.kClass = kClass;
    }

    public static ClassReferences of(Class<?> type) {
        return new ClassReferences(Reflection.getOrCreateKotlinClass(type));
    }

    public String simpleName() {
        return kClass.getSimpleName();
    }
}
