/*
 * Stand-in for a class of the maker's map library that the app reaches under its minified name
 * io.ralmetra.mapscore.graphics.c_2: the texture options used with b_2. Nested a_2 holds an options
 * value (the app passes 3); nested b_2 is a mode of which the app uses the constant a.
 */
package io.ralmetra.mapscore.graphics

class c_2 private constructor() {

    class a_2(val value: Int)

    enum class b_2 {
        a
    }
}
