/*
 * Loads and keeps the textures of each registered scene by asset name. A texture is loaded on
 * first use, on the GL thread, from an ETC1 .pkm asset: the 16-byte PKM header is read here and
 * the compressed data uploaded with glCompressedTexImage2D. A name that can't be loaded is
 * remembered and not tried again.
 */
package com.quatevo.leengl.wallpaper;

import android.content.Context;
import android.opengl.ETC1;
import android.opengl.GLES20;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class TextureManager {

	private static final String TAG = "TextureManager";
	private static final int PKM_HEADER_SIZE = ETC1.ETC_PKM_HEADER_SIZE;
	/** Texture id of a name that could not be loaded. */
	private static final int FAILED = -1;

	private static final Map<SceneBase, Context> contexts = new HashMap<SceneBase, Context>();
	private static final Map<SceneBase, Map<String, Integer>> textures = new HashMap<SceneBase, Map<String, Integer>>();

	public static synchronized void registerScene(SceneBase scene, LeenGLSurfaceView view) {
		contexts.put(scene, view.getContext());
		if (!textures.containsKey(scene))
			textures.put(scene, new HashMap<String, Integer>());
	}

	/**
	 * Deletes every texture of the scene and forgets it.
	 */
	public static synchronized void releaseScene(SceneBase scene) {
		contexts.remove(scene);
		Map<String, Integer> ids = textures.remove(scene);
		if (ids == null)
			return;
		for (int id : ids.values()) {
			if (id > 0)
				GLES20.glDeleteTextures(1, new int[] { id }, 0);
		}
	}

	/**
	 * @return The GL texture of the named asset, loading it on first use; 0 while the scene is not
	 * registered or the asset can't be loaded.
	 */
	public static synchronized int getTextureId(SceneBase scene, String name) {
		Map<String, Integer> ids = textures.get(scene);
		if (ids == null || name == null)
			return 0;

		Integer id = ids.get(name);
		if (id == null) {
			id = load(contexts.get(scene), name);
			ids.put(name, id);
		}
		return id == FAILED ? 0 : id;
	}

	private static int load(Context context, String name) {
		try {
			InputStream input = context.getAssets().open(name);
			try {
				DataInputStream data = new DataInputStream(input);
				byte[] header = new byte[PKM_HEADER_SIZE];
				data.readFully(header);
				ByteBuffer headerBuffer = ByteBuffer.wrap(header).order(ByteOrder.BIG_ENDIAN);
				if (header[0] != 'P' || header[1] != 'K' || header[2] != 'M' || header[3] != ' ')
					throw new IOException("Not a PKM file");
				int extendedWidth = headerBuffer.getShort(8) & 0xffff;
				int extendedHeight = headerBuffer.getShort(10) & 0xffff;
				int width = headerBuffer.getShort(12) & 0xffff;
				int height = headerBuffer.getShort(14) & 0xffff;

				byte[] blocks = new byte[(extendedWidth / 4) * (extendedHeight / 4) * ETC1.ENCODED_BLOCK_SIZE];
				data.readFully(blocks);
				ByteBuffer buffer = ByteBuffer.allocateDirect(blocks.length).order(ByteOrder.nativeOrder());
				buffer.put(blocks).position(0);

				int[] texture = new int[1];
				GLES20.glGenTextures(1, texture, 0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0, blocks.length, buffer);
				return texture[0];
			} finally {
				input.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "Can't load texture " + name + ": " + e.getMessage());
			return FAILED;
		}
	}
}
