package de.weldaro.ixvilin.sammelalarmierung.group.items

/**
 * Picks the row layout for each item in the group collection list.
 */
enum class GroupCollectionViewType {

    GROUP_EMPTY, GROUP_ITEM, GROUP_ADD

}
