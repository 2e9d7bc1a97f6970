/*
 * One textured quad: a GL program, a model matrix, the view and projection matrices it is handed
 * (kept by reference, so the renderer's changes reach it), a size and a list of texture names of
 * which one, at the current index, is drawn. Vertices hold 12 floats each: position x, y, z and an
 * unused float, colour r, g, b, a, texture u, v and two unused floats.
 */
package com.quatevo.leengl.wallpaper;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quatevo.leengl.util.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

public class QuadSprite {

	private static final int FLOATS_PER_VERTEX = 12;
	private static final int STRIDE = FLOATS_PER_VERTEX * 4;

	protected final SceneBase scene;
	protected String[] textureNames;
	private int textureIndex = 0;
	private int program;
	private Size size;
	private FloatBuffer vertices;
	private final float[] modelMatrix = new float[16];
	private final float[] modelViewMatrix = new float[16];
	private final float[] mvpMatrix = new float[16];
	private float[] viewMatrix;
	private float[] projectionMatrix;

	public QuadSprite(SceneBase scene, float width, float height) {
		this.scene = scene;
		this.size = new Size(width, height);
		Matrix.setIdentityM(modelMatrix, 0);
	}

	/**
	 * Builds the vertex buffer from the current size.
	 */
	public void create() {
		updateSize();
	}

	/**
	 * @return Four vertices of a triangle strip, white, spanning the texture.
	 */
	protected float[] buildVertices() {
		float w = size.width / 2.0f;
		float h = size.height / 2.0f;
		float[][] corners = { { -w, h, 0, 0 }, { -w, -h, 0, 1 }, { w, h, 1, 0 }, { w, -h, 1, 1 } };
		float[] result = new float[4 * FLOATS_PER_VERTEX];
		for (int i = 0; i < 4; i++) {
			int idx = i * FLOATS_PER_VERTEX;
			result[idx] = corners[i][0];
			result[idx + 1] = corners[i][1];
			Arrays.fill(result, idx + 4, idx + 8, 1.0f);
			result[idx + 8] = corners[i][2];
			result[idx + 9] = corners[i][3];
		}
		return result;
	}

	public void setProgram(int program) {
		this.program = program;
	}

	public void setViewMatrix(float[] viewMatrix) {
		this.viewMatrix = viewMatrix;
	}

	public void setProjectionMatrix(float[] projectionMatrix) {
		this.projectionMatrix = projectionMatrix;
	}

	public void setMatrices(float[] viewMatrix, float[] projectionMatrix) {
		setViewMatrix(viewMatrix);
		setProjectionMatrix(projectionMatrix);
	}

	public void resetModelMatrix() {
		Matrix.setIdentityM(modelMatrix, 0);
	}

	public void translate(float x, float y, float z) {
		Matrix.translateM(modelMatrix, 0, x, y, z);
	}

	/**
	 * Rotates the quad about the z axis through the pivot.
	 */
	public void rotate(float pivotX, float pivotY, float degrees) {
		translate(pivotX, pivotY, 0.0f);
		Matrix.rotateM(modelMatrix, 0, degrees, 0.0f, 0.0f, 1.0f);
		translate(-pivotX, -pivotY, 0.0f);
	}

	public float[] getModelMatrix() {
		return modelMatrix;
	}

	public Size getSize() {
		return size;
	}

	/**
	 * Takes effect on the vertices with the next {@link #updateSize()}.
	 */
	public void setSize(Size size) {
		this.size = size;
	}

	public void updateSize() {
		float[] data = buildVertices();
		vertices = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertices.put(data).position(0);
	}

	public void setTextures(String... names) {
		textureNames = names;
		textureIndex = 0;
	}

	public void addTextures(String... names) {
		if (textureNames == null) {
			setTextures(names);
			return;
		}
		int oldLength = textureNames.length;
		textureNames = Arrays.copyOf(textureNames, oldLength + names.length);
		System.arraycopy(names, 0, textureNames, oldLength, names.length);
	}

	public void setTextureIndex(int index) {
		textureIndex = index;
	}

	/**
	 * @return true once the texture at the current index is loaded.
	 */
	public boolean hasTexture() {
		return textureNames != null && TextureManager.getTextureId(scene, textureNames[textureIndex]) != 0;
	}

	public void releaseTextures() {
		textureNames = null;
	}

	/**
	 * Binds the texture at the current index to unit 0 as u_Tex1.
	 */
	protected void bindTexture() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1i(getUniformLocation("u_Tex1"), 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.getTextureId(scene, textureNames[textureIndex]));
	}

	protected int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * @return true to draw with the per-vertex colour, false to draw it white.
	 */
	protected boolean isFeatureEnabled() {
		return true;
	}

	public void draw() {
		if (!hasTexture())
			return;

		GLES20.glUseProgram(program);
		bindTexture();

		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
		GLES20.glUniformMatrix4fv(getUniformLocation("u_MVPMatrix"), 1, false, mvpMatrix, 0);

		int position = GLES20.glGetAttribLocation(program, "a_Position");
		int color = GLES20.glGetAttribLocation(program, "a_Color");
		int texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord");

		vertices.position(0);
		GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, STRIDE, vertices);
		GLES20.glEnableVertexAttribArray(position);
		if (isFeatureEnabled()) {
			vertices.position(4);
			GLES20.glVertexAttribPointer(color, 4, GLES20.GL_FLOAT, false, STRIDE, vertices);
			GLES20.glEnableVertexAttribArray(color);
		} else {
			GLES20.glDisableVertexAttribArray(color);
			GLES20.glVertexAttrib4f(color, 1.0f, 1.0f, 1.0f, 1.0f);
		}
		vertices.position(8);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, STRIDE, vertices);
		GLES20.glEnableVertexAttribArray(texCoord);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Drops the textures and the vertices; the GL textures themselves belong to the
	 * {@link TextureManager}.
	 * @param wait Unused: nothing is released asynchronously.
	 */
	public void release(boolean wait) {
		releaseTextures();
		vertices = null;
	}
}
