package model

/** A product from the catalogue, or an item the user typed in. */
enum class ItemType { PRODUCT, FREE_TEXT }
