/*
 * Draws the settings button as a textured square with two textures, on units 0 and 1. Its corner
 * position comes from the margins given for each orientation, optionally shifted by preference
 * offsets. drawButton places it at z -4 with a fresh model matrix on each frame. containsTouch
 * tests a touch point, already projected onto the button's plane, against a box slightly larger
 * than the square.
 */
package com.quatevo.wallpaper.scenes;

import android.graphics.RectF;

import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.TexturedScene;

public class DirectButton extends TexturedScene {

	private Vector2 position;
	private float posX;
	private float posY;
	private float marginX;
	private float marginY;
	/**
	 * One tenth of the button width; preference offsets move the button in steps of this size.
	 */
	private float cellSize;

	public DirectButton(SceneBase scene, float size, int program, float marginX, float marginY) {

		super(scene, size, size);
		position = new Vector2();

		this.marginX = marginX;
		this.marginY = marginY;
		
		this.posX = marginX;
		this.posY = marginY;
		this.cellSize = getSize().width / 10.0f;

		create();

		setProgram(program);
		// Must come before the bindTexture calls, because setTextures allocates the slots those
		// calls fill.
		setTextures("Settings.pkm", "Settings_alpha.pkm");

		bindTexture(0, 0);
		bindTexture(1, 1);
	}

	private Vector2 scalePosition(Vector2 position) {

		Vector2 pos = new Vector2();

		// Example: with posX 1.35, the touch x is shifted left by 0.4725 before the bounds test.
		float maxX = this.posX * .35f;
		float maxY = this.posY * .35f;

		pos.x = position.x - maxX;
		pos.y = position.y - maxY;

		return pos;
	}

	public void setPositionX(float x) {
		position.x = x;
		position.y = 0;
	}

	/**
	 * Each offset step moves the button by cellSize. A landscape button of side 0.5 has cellSize
	 * 0.05, so "topright" with offsets 2 and -1 gives posX 4.0 and posY 1.95. An unknown position
	 * string leaves the current position unchanged.
	 */
	public void setButtonPosition(String buttonPos, int adjustX, int adjustY) {
		if (buttonPos.equals("topleft"))
		{
			this.posX = -this.marginX + adjustX * this.cellSize;
			this.posY = this.marginY + adjustY * this.cellSize;
		}
		if (buttonPos.equals("topright"))
		{
			this.posX = this.marginX + adjustX * this.cellSize;
			this.posY = this.marginY + adjustY * this.cellSize;
		}
		if (buttonPos.equals("bottomleft"))
		{
			this.posX = -this.marginX + adjustX * this.cellSize;
			this.posY = -this.marginY + adjustY * this.cellSize;
		}
		if (buttonPos.equals("bottomright"))
		{
			this.posX = this.marginX + adjustX * this.cellSize;
			this.posY = -this.marginY + adjustY * this.cellSize;
		}
	}
	
	
	
	public boolean containsTouch(Vector2 pos) {
		if (pos == null)
			return false;

		Vector2 pixelPos = scalePosition(pos);

		RectF bounds = new RectF();

		// The box reaches 0.10 beyond each edge: a side of 0.3 gives bounds from -0.25 to 0.25 on
		// both axes.
		bounds.left = -(getSize().width / 2.0f + 0.10f);
		bounds.right = (getSize().width / 2.0f + 0.10f);
		bounds.top = -(getSize().height / 2.0f + 0.10f);
		bounds.bottom = (getSize().height / 2.0f + 0.10f);

		return bounds.contains(pixelPos.x, pixelPos.y);
	}

	@Override
	protected float[] buildVertices() {
		float width = getSize().width / 2.0f;
		float height = getSize().height / 2.0f;

		// Four vertices of twelve floats each: position x, y, z and a NaN fourth value; a white
		// color with alpha 0.75; and texture u, v followed by two NaN values.
		float vertices[] = new float[4 * (4 + 4 + 4)];
		int idx = 0;

		// Vertex order is top-left, bottom-left, top-right, bottom-right, with texture v equal to
		// 0 at the top edge.
		vertices[idx++] = -width;
		vertices[idx++] = height;
		vertices[idx++] = 1.0f;
		vertices[idx++] = Float.NaN;

		vertices[idx++] = 1.0f; // r
		vertices[idx++] = 1.0f; // g
		vertices[idx++] = 1.0f; // b
		vertices[idx++] = 0.75f; // a

		vertices[idx++] = 0.0f;
		vertices[idx++] = 0.0f;
		vertices[idx++] = Float.NaN;
		vertices[idx++] = Float.NaN;

		vertices[idx++] = -width;
		vertices[idx++] = -height;
		vertices[idx++] = 1.0f;
		vertices[idx++] = Float.NaN;

		vertices[idx++] = 1.0f;
		vertices[idx++] = 1.0f;
		vertices[idx++] = 1.0f;
		vertices[idx++] = 0.75f;

		vertices[idx++] = 0.0f;
		vertices[idx++] = 1.0f;
		vertices[idx++] = Float.NaN;
		vertices[idx++] = Float.NaN;

		vertices[idx++] = width;
		vertices[idx++] = height;
		vertices[idx++] = 1.0f;
		vertices[idx++] = Float.NaN;

		vertices[idx++] = 1.0f;
		vertices[idx++] = 1.0f;
		vertices[idx++] = 1.0f;
		vertices[idx++] = 0.75f;

		vertices[idx++] = 1.0f;
		vertices[idx++] = 0.0f;
		vertices[idx++] = Float.NaN;
		vertices[idx++] = Float.NaN;

		vertices[idx++] = width;
		vertices[idx++] = -height;
		vertices[idx++] = 1.0f;
		vertices[idx++] = Float.NaN;

		vertices[idx++] = 1.0f;
		vertices[idx++] = 1.0f;
		vertices[idx++] = 1.0f;

		vertices[idx++] = 0.75f;

		vertices[idx++] = 1.0f;
		vertices[idx++] = 1.0f;
		vertices[idx++] = Float.NaN;
		vertices[idx++] = Float.NaN;

		return vertices;
	}

	public void drawButton() {

		// Resetting first keeps translations from piling up across frames. IslandRenderer.onDown
		// also uses the resulting model matrix for hit testing.
		resetModelMatrix();

		translate(position.x + posX, position.y + posY, -4.0f);
		draw();

	}

}
