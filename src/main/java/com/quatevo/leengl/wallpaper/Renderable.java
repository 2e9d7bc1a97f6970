package com.quatevo.leengl.wallpaper;

/***
 * One complete scrolling instance.
 *
 */
public interface Renderable {

		/**
		 * Enables or disables the named element.
		 *
		 * @param name    Element name.
		 * @param enabled New state.
		 */
		void setEnabled(String name, boolean enabled);

		/**
		 * Sets Buffers for every quad.
		 *
		 * @param modelViewProjection    The objectHolder, projection viewMatrix.
		 * @param projectionTextureCoords The quad's texture coords.
		 */
		void setMatrices(float[] modelViewProjection, float[] projectionTextureCoords);

		/**
		 * Releases all resources.
		 *
		 * @param wait For synchronous release.
		 */
		void releaseAll(boolean wait);

		/**
		 * True if initialize calls were complete.
		 * @return true if ready.
		 */
		boolean isReady();

		/**
		 * Draws this instance.
		 */
		void draw();


		/**
		 * @return Current opacity value, may be {@link Float#NaN}.
		 */
		float getOpacity();

		/**
		 * If an implementation returns false, {@link #draw()} does nothing.
		 * @return true if visible.
		 */
		boolean isVisible();

		/**
		 * @return Name of this instance.
		 */
		String getLabel();
}
