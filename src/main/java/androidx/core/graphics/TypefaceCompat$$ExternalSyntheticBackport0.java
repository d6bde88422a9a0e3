package androidx.core.graphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** The List.of backport that kotlin.UByte$$ExternalSyntheticBackport0 calls. */
public final class TypefaceCompat$$ExternalSyntheticBackport0 {
    private TypefaceCompat$$ExternalSyntheticBackport0() {
    }

    // Unmodifiable list; null elements are rejected.
    public static List<Object> m(Object[] es) {
        List<Object> list = new ArrayList<>(es.length);
        for (Object e : es) {
            list.add(Objects.requireNonNull(e));
        }
        return Collections.unmodifiableList(list);
    }
}
