/*
 * Holds one shopping list as an immutable value with six fields: id, name, lastModified,
 * itemsCount, readOnly and line. equals and hashCode use all six in the same order, so equal
 * entities always hash alike. line has no getter; it is visible only through equals, hashCode and
 * toString.
 */
package app.shoppinglist;

import kotlin.jvm.internal.Intrinsics;

public final class ShoppingListEntity {
    private final String id;
    private final int itemsCount;
    private final String lastModified;
    private final int line;
    private final String name;
    private final boolean readOnly;

    /**
     * A null id, name or lastModified is rejected at construction. itemsCount and line accept any
     * int, zero and negatives included, with no range check.
     */
    public ShoppingListEntity(String id, String name, String lastModified, int itemsCount, boolean readOnly, int line) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(lastModified, "lastModified");
        this.id = id;
        this.name = name;
        this.lastModified = lastModified;
        this.itemsCount = itemsCount;
        this.readOnly = readOnly;
        this.line = line;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also returns false for null. Because the class is final, no subclass
        // can make equality asymmetric.
        if (!(obj instanceof ShoppingListEntity)) {
            return false;
        }
        ShoppingListEntity shoppingListEntity = (ShoppingListEntity) obj;
        if (!Intrinsics.areEqual(this.id, shoppingListEntity.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, shoppingListEntity.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastModified, shoppingListEntity.lastModified)) {
            return false;
        }
        if (this.itemsCount != shoppingListEntity.itemsCount) {
            return false;
        }
        if (this.readOnly != shoppingListEntity.readOnly) {
            return false;
        }
        return this.line == shoppingListEntity.line;
    }

    public final String getId() {
        return this.id;
    }

    public final int getItemsCount() {
        return this.itemsCount;
    }

    public final String getLastModified() {
        return this.lastModified;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running total by 31 and adds the next field, wrapping on int
        // overflow. Integer.hashCode returns the value itself and Boolean.hashCode gives 1231 or
        // 1237. Flipping only readOnly therefore shifts the hash by 6*31=186, and raising line by
        // 1 adds exactly 1.
        return ((((this.id.hashCode() * 31 + this.name.hashCode()) * 31 + this.lastModified.hashCode()) * 31 + Integer.hashCode(this.itemsCount)) * 31 + Boolean.hashCode(this.readOnly)) * 31 + Integer.hashCode(this.line);
    }

    @Override
    public String toString() {
        return "ShoppingListEntity(id=" + this.id + ", name=" + this.name + ", lastModified=" + this.lastModified + ", itemsCount=" + this.itemsCount + ", isReadOnly=" + this.readOnly + ", line=" + this.line + ")";
    }
}
