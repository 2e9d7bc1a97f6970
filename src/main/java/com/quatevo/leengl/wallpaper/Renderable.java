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
		 * Sets the matrices for every quad.
		 *
		 * @param viewMatrix       The view matrix.
		 * @param projectionMatrix The projection matrix.
		 */
		void setMatrices(float[] viewMatrix, float[] projectionMatrix);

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
