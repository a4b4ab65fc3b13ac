@file:JvmName("EnumEntriesKt")

package app.enumentries

/**
 * Wraps the given enum entries in an [EnumEntries] list.
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList<E>(entries)
