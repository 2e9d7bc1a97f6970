/*
 * Base for the eight phases of the scene cycle. Each phase is held as a shared static instance,
 * and the subclasses link these instances together through next(). A phase is either timed by a
 * fixed duration or active, which binds it to a time-of-day window given by start and end.
 * repeats() tells PhaseController whether to report progress for the phase.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

import com.quatevo.leengl.timing.TimeOfDay;

public abstract class TransitionPhase
{
  public static final DropPhase drop = new DropPhase();
  public static final RisePhase rise = new RisePhase();
  public static final HoldPhase hold = new HoldPhase();
  public static final ShowPhase show = new ShowPhase();
  public static final SinkPhase sink = new SinkPhase();
  public static final LiftPhase lift = new LiftPhase();
  public static final RestPhase rest = new RestPhase();
  public static final ReturnPhase retreat = new ReturnPhase();
  private long duration = 0L;
  private TimeOfDay start = TimeOfDay.unset();
  private TimeOfDay end = TimeOfDay.unset();
  private boolean active = false;

  public abstract TransitionPhase next();

  public abstract boolean repeats();

  public long computeDuration()
  {
    // An active phase that lacks either bound falls back to the fixed duration, which defaults to
    // 0.
    if ((isActive()) && (hasBounds())) {
      return TimeOfDay.differenceMillis(getEnd(), getStart());
    }

    return this.duration;
  }

  public TimeOfDay getStart()
  {
    return this.start;
  }

  public TimeOfDay getEnd()
  {
    return this.end;
  }

  public boolean isActive()
  {
    return this.active;
  }

  public boolean hasBounds()
  {
    return (!this.start.isUnset()) && (!this.end.isUnset());
  }
}
