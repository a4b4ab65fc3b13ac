package de.weldaro.ixvilin.map;

import java.util.HashMap;

/**
 * The GL programs and texture ids of one GL context, by name, so that they are built once and
 * reused for every frame. A program not built yet reads as 0.
 */
public class GlProgramCache {
	private final HashMap<String, Integer> programs = new HashMap<>();
	private final HashMap<String, int[]> textures = new HashMap<>();

	public int getProgram(String name) {
		Integer program = programs.get(name);
		return program != null ? program : 0;
	}

	public void put(String name, int program) {
		programs.put(name, program);
	}

	/** The id array kept under the name, made with the given length on first use (ids are 0 until generated). */
	public int[] getTextures(String name, int count) {
		int[] ids = textures.get(name);
		if (ids == null) {
			ids = new int[count];
			textures.put(name, ids);
		}
		return ids;
	}
}
