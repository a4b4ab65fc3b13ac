/*
 * Declares an enum of three item kinds, with no fields or methods.
 */
package de.weldaro.ixvilin.controller.geringfuegigeglaette.items

enum class PushGruppenItemType {
    PUSH_ORT,
    ADD_PUSH_ORT,
    EMPTY
}
