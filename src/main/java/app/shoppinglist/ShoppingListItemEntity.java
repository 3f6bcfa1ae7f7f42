/*
 * Holds one item of a shopping list as an immutable value, linked to its list through listId. All
 * twelve fields take part in equals, hashCode and toString in the same order. listId and created
 * have no getters and are reachable only through those three methods. Strings are compared as
 * text, so a price of "1.0" and one of "1.00" make unequal items.
 */
package app.shoppinglist;

import kotlin.jvm.internal.Intrinsics;

public final class ShoppingListItemEntity {
    private final String brand;
    private final String category;
    private final boolean checked;
    private final String created;
    private final String id;
    private final String imageUri;
    private final String listId;
    private final String measurement;
    private final String name;
    private final String price;
    private final int quantity;
    private final int type;

    /**
     * All nine string arguments must be non-null or construction throws. type and quantity accept
     * any int, including zero and negatives, with no range check.
     */
    public ShoppingListItemEntity(String id, String listId, int type, boolean checked, String name, int quantity, String created, String brand, String price, String measurement, String category, String imageUri) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(listId, "listId");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(created, "created");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(measurement, "measurement");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(imageUri, "imageUri");
        this.id = id;
        this.listId = listId;
        this.type = type;
        this.checked = checked;
        this.name = name;
        this.quantity = quantity;
        this.created = created;
        this.brand = brand;
        this.price = price;
        this.measurement = measurement;
        this.category = category;
        this.imageUri = imageUri;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // null and objects of other classes fail the instanceof test. Since the class is final,
        // equality stays symmetric.
        if (!(obj instanceof ShoppingListItemEntity)) {
            return false;
        }
        ShoppingListItemEntity shoppingListItemEntity = (ShoppingListItemEntity) obj;
        // Fields are compared in declaration order of the constructor, and the first mismatch
        // returns false. Items with different ids are therefore told apart after a single
        // comparison.
        if (!Intrinsics.areEqual(this.id, shoppingListItemEntity.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.listId, shoppingListItemEntity.listId)) {
            return false;
        }
        if (this.type != shoppingListItemEntity.type) {
            return false;
        }
        if (this.checked != shoppingListItemEntity.checked) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, shoppingListItemEntity.name)) {
            return false;
        }
        // quantity and type are compared as ints and checked as a boolean. Every string field uses
        // Intrinsics.areEqual, which handles null, though the constructor never lets a null string
        // in.
        if (this.quantity != shoppingListItemEntity.quantity) {
            return false;
        }
        if (!Intrinsics.areEqual(this.created, shoppingListItemEntity.created)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.brand, shoppingListItemEntity.brand)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, shoppingListItemEntity.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.measurement, shoppingListItemEntity.measurement)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.category, shoppingListItemEntity.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUri, shoppingListItemEntity.imageUri)) {
            return false;
        }
        return true;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getCategory() {
        return this.category;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImageUri() {
        return this.imageUri;
    }

    public final String getMeasurement() {
        return this.measurement;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrice() {
        return this.price;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Each field is added after the running total is multiplied by 31, with int overflow
        // wrapping. quantity has six fields after it, so raising quantity by 1 shifts the hash by
        // 31^6 = 887503681. Changing only imageUri, the last field, shifts the hash by exactly the
        // difference of the two imageUri hashes.
        return ((((((((((this.id.hashCode() * 31 + this.listId.hashCode()) * 31 + Integer.hashCode(this.type)) * 31 + Boolean.hashCode(this.checked)) * 31
                + this.name.hashCode()) * 31 + Integer.hashCode(this.quantity)) * 31 + this.created.hashCode()) * 31 + this.brand.hashCode()) * 31
                + this.price.hashCode()) * 31 + this.measurement.hashCode()) * 31 + this.category.hashCode()) * 31 + this.imageUri.hashCode();
    }

    @Override
    public String toString() {
        // The printed prefix is ShoppingListItemsEntity, with an s after Item, so text searches
        // over logged output must match that spelling.
        return "ShoppingListItemsEntity(id=" + this.id + ", listId=" + this.listId + ", type=" + this.type + ", checked=" + this.checked + ", name=" + this.name + ", quantity=" + this.quantity + ", created=" + this.created + ", brand=" + this.brand + ", price=" + this.price + ", measurement=" + this.measurement + ", category=" + this.category + ", imageUri=" + this.imageUri + ")";
    }
}
