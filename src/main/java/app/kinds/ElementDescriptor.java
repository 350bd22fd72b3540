/*
 * Read-only view of an element's name, kind, size and flags, plus index-based lookups of children,
 * names and annotations.
 */
package app.kinds;

import java.util.List;


public interface ElementDescriptor {
    int getSize();

    SerialKind getKind();

    List getAnnotations();

    boolean isInline();

    boolean isOptional();

    String getName();

    int indexOfName(String str);

    ElementDescriptor getElement(int i);

    boolean isSet(int i);

    List annotationsAt(int i);

    String nameAt(int i);
}
