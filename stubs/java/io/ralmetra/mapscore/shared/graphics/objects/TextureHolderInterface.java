/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface TextureHolderInterface):
 * the type of a texture handed to the renderer. The app only passes it around; nothing is uploaded.
 */
package io.ralmetra.mapscore.shared.graphics.objects;

public abstract class TextureHolderInterface {
}
