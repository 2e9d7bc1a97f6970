/*
 * Moves value toward a target at speed units per millisecond, with the direction set by whether
 * the target lies below or above bound. Callers set a target and then call update once per frame
 * with the current and previous times. On reaching the target, update either reverses toward bound
 * in ping-pong mode, starts another cycle back to origin, or reports completion.
 */
package com.quatevo.leengl.timing;

import com.quatevo.leengl.util.Vector2;

public class Oscillator {
	private float speed;
	private float bound;

	private int direction;
	private float target;

	private float origin;
	private boolean pingPong;
	private int maxCycles;
	private int cycle;
	private boolean running;

	public float value;

	public long startTime;

	public Vector2 pivot;

	public Oscillator(float bound, float speed) {
		this.direction = -1;
		this.running = true;
		this.maxCycles = 1;
		this.cycle = 1;
		this.origin = 0;
		this.pingPong = false;
		this.target = 0;
		this.bound = bound;
		this.speed = speed;
	}

	public int getDirection() {
		return this.direction;
	}

	public void setBound(float bound) {
		this.bound = bound;
	}

	// returns true once all cycles have completed
	public boolean update(long time, long lastTime) {
		if (time < this.startTime || !this.running) return false;
		// Example: bound 0, speed 0.001 and setTarget(1) give direction 1. A 500 ms step moves
		// value from 0 to 0.5, and the next 500 ms step reaches 1 and clamps there. With the
		// constructor's single cycle and no ping-pong, that step returns true.
		this.value += this.speed * (time - lastTime) * (this.direction);
		if (this.direction == 1 && this.value >= this.target) {
			this.value = this.target;
			if (this.pingPong && this.target != this.bound) {
				this.target = this.bound;
				this.direction *= -1;
				return false;
			}
			// A maxCycles of -1 repeats without end. setTarget(origin) recomputes the direction
			// from origin against bound.
			if ((this.cycle < this.maxCycles) || this.maxCycles == -1) {
				this.cycle++;
				setTarget(this.origin);
				return false;
			}
			// Resetting cycle lets the next run count from one again.
			this.cycle = 1;
			return true;
		}
		if (this.direction == -1 && this.value <= this.target) {
			this.value = this.target;
			if (this.pingPong && this.target != this.bound) {
				this.target = this.bound;
				this.direction *= -1;
				return false;
			}
			if ((this.cycle < this.maxCycles) || this.maxCycles == -1) {
				this.cycle++;
				setTarget(this.origin);
				return false;
			}
			this.cycle = 1;
			return true;
		}
		return false;
	}

	public float getTarget() {
		return this.target;
	}

	public void setTarget(float value) {
		this.target = value;
		this.origin = value;
		// A target equal to bound counts as upward, giving direction 1.
		this.direction = this.target < this.bound ? -1 : 1;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

}
