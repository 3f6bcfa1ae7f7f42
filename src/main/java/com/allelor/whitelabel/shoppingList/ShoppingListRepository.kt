/*
 * Reads shopping lists from Room and assembles them into domain groups. loadAllLists maps the
 * stored lists to headers and launches one child coroutine per header. Each child loads that
 * list's items through loadItems, maps every entity to a ShoppingListItem, and adds a
 * ShoppingListGroup to a shared synchronized list. withContext returns only after every child has
 * finished.
 */
package com.allelor.whitelabel.shoppingList

import storage.ShoppingListDao
import model.ItemType
import model.ShoppingListGroup
import model.ShoppingListItem
import mapper.ShoppingListMapper
import android.content.Context
import app.shoppinglist.ShoppingListItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

// Read-only access to the shopping lists stored in Room.
class ShoppingListRepository(private val context: Context) {

    /**
     * Each repository builds its own database instance through create.
     */
    private val dao: ShoppingListDao = ShoppingListDataBase.create(context).getDao()

    /**
     * Loads all items for a single shopping list from Room.
     *
     * @param listId The shopping list ID whose items to load.
     * @return The first emission of the list's items.
     */
    suspend fun loadItems(listId: String): List<ShoppingListItemEntity> {
        // first() collects the DAO flow's first emission and then cancels the collection, so later
        // changes are not seen.
        return dao.getItems(listId).first()
    }

/**
 * Loads all shopping list groups from Room, loading each list's items concurrently.
 */
suspend fun loadAllLists(): List<ShoppingListGroup> =
    withContext(Dispatchers.Default) {
        val headers = ShoppingListMapper.toHeaders(dao.getAllLists())
        // Filled from several coroutines at once; withContext waits for all of them.
        val groups = Collections.synchronizedList(ArrayList<ShoppingListGroup>())
        for (header in headers) {
            // Children run at the same time on Dispatchers.Default, so groups are in completion
            // order, not header order; if A is slow and B fast, the result is [B, A].
            launch {
                val items = loadItems(header.id).map { entity ->
                    ShoppingListItem(
                        itemId = entity.id,
                        name = entity.name,
                        quantity = entity.quantity,
                        type = if (entity.type == 0) ItemType.PRODUCT
                               else ItemType.FREE_TEXT,
                        checked = entity.checked,
                        brand = entity.brand,
                        price = entity.price,
                        measurement = entity.measurement,
                        imageUri = entity.imageUri,
                        category = entity.category
                    )
                }
                groups.add(
                    ShoppingListGroup(
                        items = items,
                        id = header.id,
                        name = header.name,
                        lastModified = header.lastModified,
                        itemsCount = header.itemsCount,
                        isReadOnly = header.isReadOnly,
                        isChecked = header.isChecked
                    )
                )
            }
        }
        // If any child fails, the others are cancelled and withContext rethrows the failure
        // instead of returning a partial list.
        groups
    }
}
