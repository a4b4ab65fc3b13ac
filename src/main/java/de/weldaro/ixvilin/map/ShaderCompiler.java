package de.weldaro.ixvilin.map;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Compiles GLSL shaders from raw resources and checks for GL errors; both throw, with the GL
 * message, when something went wrong, since a broken shader is a build error of the app.
 */
public final class ShaderCompiler {
	private static final String TAG = "ShaderCompiler";

	private ShaderCompiler() {}

	/** Compiles the shader source in the raw resource; type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER. */
	public static int compile(int type, Resources res, int rawResId) {
		String source = readRaw(res, rawResId);
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new IllegalStateException("Could not compile shader " + res.getResourceEntryName(rawResId) + ": " + log);
		}
		return shader;
	}

	/** Throws when the GL call named op left an error. */
	public static void checkError(String op) {
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
			throw new IllegalStateException(op + ": glError " + error);
		}
	}

	private static String readRaw(Resources res, int rawResId) {
		try (InputStream in = res.openRawResource(rawResId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("Could not read shader " + res.getResourceEntryName(rawResId), e);
		}
	}
}
