/*
 * Keeps named quad sprites in insertion order and draws them with one shared GL program, the same
 * two buffers and a common translation. Subclasses build each sprite in createQuad, and addQuad
 * then hands it the layer's program and buffers. setQuadPosition and alignQuad place a quad and
 * recompute the layer's bounds and centre. On each draw every visible quad gets a fresh model
 * matrix, its position with its opacity as z, minus the centre, plus the offset; then the
 * onBeforeDraw and onQuadDrawn hooks run, and the quad draws if enabled. isReady caches a texture
 * check that texture changes and invalidate clear.
 */
package com.quatevo.leengl.wallpaper;

import android.opengl.GLES20;

import com.quatevo.leengl.util.Size;
import com.quatevo.leengl.util.Vector2;

import java.util.LinkedHashMap;
import java.util.Map;

/***
 *   A collection of Quads with a shared program. Usually translation value is set to describe
 *   scroller offset, but it is also possible to set individual positons.
 *
 */
public abstract class QuadLayer implements FrameListener, Renderable {

	/**
	 * View matrix from setMatrices, passed to each quad's setViewMatrix; null until setMatrices is
	 * called.
	 */
	private float [] viewMatrix;
	/**
	 * Projection matrix from setMatrices, passed to each quad's setProjectionMatrix; null until
	 * setMatrices is called.
	 */
	private float [] projectionMatrix;
	private int program;
	/**
	 * Cached result of isReady; texture changes, added or released quads and invalidate reset it
	 * so the next isReady rescans the quads.
	 */
	private boolean ready;
	/**
	 * NaN means no layer-wide value was set, in which case getOpacity takes the value from the
	 * quads.
	 */
	private float opacity = Float.NaN;
	/**
	 * Layer translation added to every quad in draw; while it is null no offset is applied.
	 */
	private float [] offset;
	private float [] pendingOffset;
	/**
	 * Centre of the quads' bounding box, recomputed by updateBounds and subtracted from each quad
	 * position in draw, so the group is centred on the translation.
	 */
	private Vector2 origin = new Vector2(0.0f, 0.0f);
	/**
	 * Bounding box size including the half sizes of the edge quads; (-1, -1) until first computed.
	 */
	private Size size = new Size(-1.0f, -1.0f);
	/**
	 * Most recent name passed to addQuad; previousName holds the one before it.
	 */
	private String currentName = null;
	private String previousName = null;

	/**
	 *
	 * @param program Base program for all quads.
	 */
	public QuadLayer(int program){

		this.program = program;
		ready = false;

	}

	/**
	 * Insertion order of this map sets the draw order and the index used by getQuadNameAt.
	 */
	private LinkedHashMap<String, QuadEntry> quads = new LinkedHashMap<String, QuadEntry>();

	/**
	 * Scans all entry positions for the extremes. min ends with the smallest x and largest y, max
	 * with the largest x and smallest y, and the quads at those extremes are kept so their half
	 * sizes can be added. For example, two quads of width 2 at x = 0 and x = 4 give an origin x of
	 * 2 and a width of (4 + 1) - (0 - 1) = 6. Every entry needs a position, and the map must not
	 * be empty.
	 */
	private void updateBounds()
	{
		Vector2 min = null;
		Vector2 max = null;
		QuadSprite right = null, bottom = null, left = null, top = null;
		int index = 0;

		for (QuadEntry e : quads.values()) {

			// The first entry seeds all four edge quads, so a single quad is its own edge in every
			// direction.
			if (index == 0) {
				top = bottom = left = right = e.quad;
			}
			if (min == null && max == null)
			{
				min = new Vector2(e.position.x, e.position.y);
				max = new Vector2(e.position.x, e.position.y);
			} else {
				if (min.x > e.position.x) {
					min.x = e.position.x;
					left = e.quad;
				}
				if (min.y < e.position.y) {
					min.y = e.position.y;
					top = e.quad;
				}

				if (max.x < e.position.x) {
					max.x = e.position.x;
					right = e.quad;
				}
				if (max.y > e.position.y) {
					max.y = e.position.y;
					bottom = e.quad;
				}
			}
			index++;
		}

		float ox = max.x - (max.x - min.x) / 2.0f;
		// oy is the midpoint between the largest y (held in min.y) and the smallest y (held in
		// max.y).
		float oy = min.y - (min.y - max.y) / 2.0f;
		origin.set(ox, oy);

		float w = (max.x + right.getSize().width / 2.0f) - (min.x - left.getSize().width / 2.0f);
		// Height runs from the top quad's upper edge down to the bottom quad's lower edge, with y
		// growing upward.
		float h = (min.y + top.getSize().height / 2.0f) - (max.y - bottom.getSize().height / 2.0f);

		size = new Size(w, h);
	}

	/**
	 *
	 * @return Name of the most recently added quad, null if no quad was added.
	 */
	public String getCurrentName()
	{
		return currentName;
	}

	/**
	 * Applies the value to all {@link com.quatevo.leengl.wallpaper.QuadSprite quads} within this layer.
	 * It is used as the z translation when the quads are drawn.
	 * @param opacity New value for all quads.
	 */
	public void setOpacity(float opacity)
	{
		// The layer value is stored as well, so getOpacity returns it directly instead of reading
		// a quad.
		this.opacity = opacity;

		for (QuadEntry q : quads.values())
		{
			q.opacity = this.opacity;
		}
	}

	/**
	 * Sets the translation applied to all quads when drawn.
	 * @param x new x
	 * @param y New y
	 */
	public void setOffset(float x, float y)
	{
		// The array is allocated on the first call and reused afterwards; draw checks it for null.
		if (offset == null){
			offset = new float[2];
		}
		offset[0] = x;
		offset[1] = y;
	}

	/**
	 * Applies program to all quads.
	 * @param program
	 */
	public void setProgram(int program)
	{
		this.program = program;
		// Quads added later also receive this program, in addQuad.
		for (QuadEntry q : quads.values())
		{
			q.quad.setProgram(this.program);
		}
	}


	/**
	 * Does nothing.
	 * @param currentTime
	 * @param changed
	 */
	@Override
	public void onFrame(long currentTime, boolean changed) {

	}

	/**
	 * Adds a new {@link com.quatevo.leengl.wallpaper.QuadSprite} to the internal list of quads.
	 * @param scene Scene passed to {@link #createQuad(SceneBase, float, float)}.
	 * @param name Unique name of the sprite to access individual attributes. Use
	 *             {@link #getQuad(String)} to retrieve this item.
	 * @param width Width of the quad.
	 * @param height Height of the quad.
	 */
	public void addQuad(SceneBase scene, String name, float width, float height)
	{
		// Names are map keys, and a duplicate would silently replace an entry, so it is rejected.
		if (quads.containsKey(name)) {
			throw new RuntimeException("Duplicate quad name: " + name);
		}
		QuadEntry entry = new QuadEntry(this);
		entry.quad = createQuad(scene, width, height);

		// create runs before the program and matrices are applied. The matrices are still null if
		// setMatrices has not been called yet; setMatrices later reapplies them to every quad.
		entry.quad.create();
		entry.quad.setProgram(program);
		entry.quad.setViewMatrix(viewMatrix);
		entry.quad.setProjectionMatrix(projectionMatrix);
		// The new entry has no position yet. draw and updateBounds read it, so place the quad with
		// setQuadPosition or alignQuad before drawing.
		quads.put(name, entry);
		ready = false;

		// After the put the size is at least 1, so previousName always takes the former
		// currentName, which is null for the first quad.
		if (quads.size() >= 1) {
			previousName = currentName;
		}
		currentName = name;
	}

	/**
	 *
	 * @param scene Scene the quad belongs to.
	 * @param width Quad width.
	 * @param height Quad height.
	 * @return New {@link com.quatevo.leengl.wallpaper.QuadSprite quad}. Program and matrices are
	 * applied by {@link #addQuad(SceneBase, String, float, float)}.
	 */
	protected abstract QuadSprite createQuad(SceneBase scene, float width, float height);

	/**
	 * Called for every visible quad after {@link #onBeforeDraw(String)}, before the quad is drawn.
	 * @param name Identifier of the {@link com.quatevo.leengl.wallpaper.QuadSprite quad},
	 */
	protected abstract void onQuadDrawn(String name);

	/**
	 * Applies a new value to one of the quads in this layer.
	 * @param name Name of the assigned {@link com.quatevo.leengl.wallpaper.QuadSprite quad}.
	 * @param opacity New value.
	 */
	public void setQuadOpacity(String name, float opacity){
		// The name must already be added. The value becomes this quad's z translation in draw and
		// is overwritten by a later setOpacity.
		QuadEntry q = quads.get(name);
		q.opacity = opacity;
	}

	/**
	 * 	Call this method from {@link #onBeforeDraw(String)}.
	 * @param name Uniform name inside the shader.
	 * @param x X
	 * @param y Y
	 * @param z Z
	 */
	public void setUniform3f(String name, float x, float y, float z) {
		// The location is looked up in this layer's program on every call, and the value goes to
		// whichever program is in use; draw binds this layer's program before running the hooks.
		int loc = getUniformLocation(name);
		GLES20.glUniform3f(loc, x, y, z);
	}

	/**
	 * Assigns a new texture for the delivered quad name.
	 * @param name {@link com.quatevo.leengl.wallpaper.QuadSprite quad} name.
	 * @param textureIndex Global texture name id.
	 */
	public void setTextureIndex(String name, int textureIndex) {
		// Clearing ready makes the next isReady check the quads' textures again.
		ready = false;
		QuadEntry q = quads.get(name);
		q.quad.setTextureIndex(textureIndex);
	}

	/**
	 * Sets a position for the {@link com.quatevo.leengl.wallpaper.QuadSprite quad}. You may
	 * move all quads with one call of {@link #setOffset(float, float)}.
	 * @param name {@link com.quatevo.leengl.wallpaper.QuadSprite quad} name.
	 * @param position New position of the quad.
	 * @param referenceName Other quads name, to let the quad position relative to another quad. If other
	 *                      quad could not be found &lt;name&gt; will not move.
	 */
	public void setQuadPosition(String name, Vector2 position, String referenceName)
	{
		QuadEntry q = quads.get(name);

		if (q == null) {
			return;
		}

		// Without a reference, the given vector is stored by reference, so later changes to it
		// move the quad; null places the quad at (0, 0).
		if (referenceName == null) {
			if (position == null ){
				q.position = Vector2.zero();
			} else {
				q.position = position;
			}
		} else {
			QuadEntry other = quads.get(referenceName);

			// An unknown reference leaves the quad where it was and skips the bounds update.
			if (other == null){
				return;
			}

			// Here position is an offset from the reference and must not be null: a reference at
			// (2, 3) with an offset of (1, 0) puts the quad at (3, 3).
			q.position = new Vector2(other.position.x + position.x, other.position.y + position.y);
		}

		updateBounds();
	}

	/**
	 * Aligns a quad in relation to another.
	 * @param name Name of the {@link com.quatevo.leengl.wallpaper.QuadSprite quad} to be aligned.
	 * @param relation Relative position.
	 * @param referenceName Name of the {@link com.quatevo.leengl.wallpaper.QuadSprite quad} to be aligned against.
	 */
	public void alignQuad(String name, RelativePosition relation, String referenceName)
	{
		QuadEntry q = quads.get(name);

		if (q == null) {
			return;
		}

		// A null reference resets the quad to (0, 0).
		if (referenceName == null) {
			quads.get(name).position = Vector2.zero();
			updateBounds();
			return;
		}

		QuadEntry reference = quads.get(referenceName);

		if (reference == null){
			return;
		}

		// Each case places the two quads edge to edge and copies the other axis from the
		// reference. For LeftOf, a reference of width 4 at x = 0 has its left edge at -2, so a
		// quad of width 2 is centred at -3. TopOf adds to y, so y grows upward.
		switch (relation){

			case LeftOf:
			{
				float x = -(reference.quad.getSize().width / 2.0f) + reference.position.x;
				q.position = new Vector2(-(q.quad.getSize().width / 2.0f) + x, reference.position.y);
				break;
			}
			case RightOf:
			{
				float x = reference.quad.getSize().width / 2.0f + reference.position.x;
				q.position = new Vector2((q.quad.getSize().width / 2.0f) + x, reference.position.y);
				break;
			}
			case TopOf:
			{
				float y = reference.quad.getSize().height / 2.0f + reference.position.y;
				q.position = new Vector2(reference.position.x, y + q.quad.getSize().height / 2.0f);
				break;
			}
			case BottomOf:
			{
				float y = -(reference.quad.getSize().height / 2.0f) + reference.position.y;
				q.position = new Vector2(reference.position.x, -(q.quad.getSize().height / 2.0f)+ y);
				break;
			}
		}

		updateBounds();
	}

	/**
	 * 	Call this method from {@link #onBeforeDraw(String)}.
	 * @param name Uniform name inside the shader.
	 * @param val Array of values. <b>Only 1-4 values are supported!</b>
	 *
	 */
	public void setUniformArray(String name, float[] val) {

		// Null arrays, empty arrays and arrays longer than four are ignored without touching GL.
		if (val == null || val.length == 0)
			return;

		if (val.length> 4)
		{
			// not supported
			return;
		}

		int loc = getUniformLocation(name);

		// The array length picks the vector size, always with a count of one; for example, three
		// values go to glUniform3fv as a single vec3.
		switch(val.length) {
			case 1:
				GLES20.glUniform1fv(loc, 1, val, 0);
				break;
			case 2:
				GLES20.glUniform2fv(loc, 1, val, 0);
				break;
			case 3:
				GLES20.glUniform3fv(loc, 1, val, 0);
				break;
			case 4:
				GLES20.glUniform4fv(loc, 1, val, 0);
				break;
		}
	}

	/**
	 * Assigns a new set of textures to the delivered quad name.
	 * @param name {@link com.quatevo.leengl.wallpaper.QuadSprite quad} name.
	 * @param textures File names to be loaded.
	 */
	public void setTextures(String name, String... textures) {

		ready = false;
		QuadEntry q = quads.get(name);
		q.quad.setTextures(textures);

	}

	/**
	 * Releases all quads. Instance can still be used, just invoke {@link #addQuad(SceneBase, String, float, float)}
	 * again.
	 * @param wait Release in synchronous mode.
	 */
	public void releaseQuads(boolean wait) {
		// Each quad is released before the map is cleared; currentName, previousName, origin and
		// size keep their old values.
		for (QuadEntry q : quads.values())
			q.quad.release(wait);

		quads.clear();
		ready = false;
	}

	/**
	 * Sets the view and projection matrices. These matrices will be used by all quads within the collection.
	 *
	 * @param viewMatrix       The view matrix.
	 * @param projectionMatrix The projection matrix.
	 */
	@Override
	public void setMatrices(float[] viewMatrix, float[] projectionMatrix) {

		// The arrays are kept by reference and shared by all quads, including quads added later.
		this.viewMatrix = viewMatrix;
		this.projectionMatrix = projectionMatrix;

		for (QuadEntry q : quads.values()) {
			q.quad.setViewMatrix(viewMatrix);
			q.quad.setProjectionMatrix(projectionMatrix);
		}
	}

	/**
	 *
	 * @return Previous {@link com.quatevo.leengl.wallpaper.QuadSprite quads} name, null if only one quad pushed yet.
	 */
	public String getPreviousName() {
		return previousName;
	}

	/**
	 * Retrieve quad name at index position, this will incur the costs of iterating the key set of a
	 * LinkedHashMap with any position you access (since the underlying storage does not support direct access).
	 * Use {@link com.quatevo.leengl.wallpaper.QuadLayer#getCurrentName()} if you just want the most recent quad,
	 * for previous, call {@link com.quatevo.leengl.wallpaper.QuadLayer#getPreviousName()}
	 * @param position Position of the desired quad.
	 * @return null if quad not available at this position.
	 */
	public String getQuadNameAt(int position) {
		// Walks the keys in insertion order, so position 2 returns the third name added;
		// out-of-range positions return null without iterating.
		if (position >= 0 && position < quads.size()) {
			int index = 0;
			for (String name : quads.keySet()) {
				if (index == position)
				{
					return name;
				}
				index++;
			}
		}
		return null;
	}

	/**
	 * Called before a quad is drawn.
	 * @param name {@link com.quatevo.leengl.wallpaper.QuadSprite quad}'s name. From here you may adjust
	 *            the single {@link com.quatevo.leengl.wallpaper.QuadSprite quad}s draw properties.
	 */
	protected void onBeforeDraw(String name) {

	}

	/**
	 * 	Call this method from {@link #onBeforeDraw(String)}.
	 * @param name Uniform name inside the shader.
	 * @param val
	 */
	public void setUniform1f(String name, float val) {

		int loc = getUniformLocation(name);
		GLES20.glUniform1f(loc, val);
	}

	/**
	 * Adds textures to the texture list of a quad.
	 * @param name {@link com.quatevo.leengl.wallpaper.QuadSprite quad} name.
	 * @param textures List of texture file names.
	 */
	public void addTextures(String name, String... textures) {

		ready = false;
		QuadEntry q = quads.get(name);
		q.quad.addTextures(textures);
	}

	@Override
	public void releaseAll(boolean wait) {
		releaseQuads(wait);
	}

	/**
	 * Queries GL for the location of a uniform in this layer's program.
	 * May only be called from GL thread.
	 * @param name THe uniform name for which you want the location from GL.
	 * @return Uniform location (see {@link android.opengl.GLES20#glGetUniformLocation(int, String)} )
	 * @see android.opengl.GLES20#glGetUniformLocation(int, String)
	 */
	protected int getUniformLocation(String name) {

		// Needs a current GL context. An unknown uniform name yields -1, and GL ignores uniform
		// setters called with that location.
		return GLES20.glGetUniformLocation(program, name);
	}

	/**
	 * Releases every quad's textures and clears ready, so isReady reports false until the visible,
	 * enabled quads have textures again.
	 */
	public void invalidate() {
		ready = false;

		for (QuadEntry q : quads.values())
		{
			q.quad.releaseTextures();
		}
	}

	/**
	 *
	 * @param name {@link com.quatevo.leengl.wallpaper.QuadSprite quad} name, from here you may fetch a
	 *             {@link com.quatevo.leengl.wallpaper.QuadSprite quad} to apply more properties after
	 *             pushing items.
	 * @return The quad assigned to name; the name must have been added.
	 */
	public QuadSprite getQuad(String name) { return quads.get(name).quad; }

	@Override
	public boolean isReady() {
		// Once ready is true the scan is skipped until a texture change clears it. Only visible
		// and enabled quads need a texture, and an empty layer is ready at once.
		if (!ready)
		{
			for (QuadEntry q : quads.values())
			{
				if (q.quad.isVisible() && q.quad.isEnabled()) {
					if (!q.quad.hasTexture())
						return false;
				}
			}
			ready = true;
		}

		return ready;
	}

	@Override
	public boolean isVisible() {
		// by default always true
		return true;
	}

	@Override
	public void draw() {

		// hidden layers are not drawn
		if (!isVisible()){
			return;
		}

		// Queries the current program and switches only when it differs, so the hooks below always
		// run with this layer's program bound.
		if (getActiveProgram() != getProgram()) {
			// switch only if another program is active
			GLES20.glUseProgram(getProgram());
		}

		for (Map.Entry<String, QuadEntry> q : quads.entrySet()) {

			QuadEntry entry = q.getValue();

			if (!entry.quad.isVisible()) {
				// skip if invisible
				continue;
			}

			// Order matters: the matrix is reset, then moved to the quad position with the opacity
			// as z, then by the negated origin, then by the layer offset.
			entry.quad.resetModelMatrix();
			entry.quad.translate(entry.position.x, entry.position.y, entry.opacity);
			// shift by the layer origin
			entry.quad.translate(-origin.x, -origin.y, 0.0f);

			if (offset != null)
			{
				if (pendingOffset != null) {
					offset[0] += pendingOffset[0];
					offset[1] += pendingOffset[1];
					pendingOffset[0] = pendingOffset[1] = 0.0f;
				}
				entry.quad.translate(offset[0], offset[1], 0.0f);
			}

			// Both hooks run for every visible quad, enabled or not, after its matrix is set; a
			// disabled quad only skips the draw call.
			onBeforeDraw(q.getKey());
			onQuadDrawn(q.getKey());

			if (entry.quad.isEnabled()) {
				entry.quad.draw();
			}
		}
	}

	@Override
	public float getOpacity()
	{
		// With no layer value set, the last quad's opacity in map order becomes the layer value
		// and is cached; an empty layer returns NaN.
		if (!Float.isNaN(opacity))
			return opacity;

		for (QuadEntry q : quads.values())
		{
			opacity = q.opacity;
		}

		return opacity;
	}

	public int getProgram() { return this.program; }

	/**
	 * Returns currently active program (if any) by querying glGetIntegerv(GL_CURRENT_PROGRAM).
	 * @return Active program or 0 if none is active.
	 */
	public int getActiveProgram() {
		// GL writes the current program id into this one-element array.
		int[] current = new int [1];
		GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, current, 0);
		return current[0];
	}

	/**
	 *
	 * @return Number of quads added to this layer.
	 */
	public int getQuadCount()
	{
		return quads.size();
	}

}
