/*
 * Drives one global cycle through the TransitionPhase singletons using static state, so every
 * caller sees the same current phase. setCurrent chooses the phase and the pause flag, and advance
 * is then called each frame with a millisecond timestamp. advance moves to current.next() once the
 * phase is over. An active phase ends when the time of day leaves its start–end window, and only
 * after all eight phases have bounds. Any other phase ends computeDuration milliseconds after
 * phaseStart. Labels and curves are side tables keyed by phase and read back through the lookup
 * methods.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

import com.quatevo.leengl.timing.TimeOfDay;
import com.quatevo.leengl.util2.MathUtils;

import java.util.Calendar;
import java.util.Hashtable;

public class PhaseController
{
  /**
   * Must be set through setCurrent before advance or progressOf runs, because both dereference it.
   */
  private static TransitionPhase current;
  /**
   * Time of the last switch made by advance; setCurrent leaves it untouched.
   */
  private static long phaseStart;
  private static boolean paused;
  private static Hashtable secondaryLabels = new Hashtable();
  private static Hashtable primaryLabels = new Hashtable();
  private static Hashtable curves = new Hashtable();
  private static boolean changed = false;

  public static String currentLabel()
  {
    return labelOf(current);
  }

  public static String labelOf(TransitionPhase phase)
  {
    if (primaryLabels.containsKey(phase)) {
      return (String)primaryLabels.get(phase);
    }

    return null;
  }

  /**
   * Hashtable rejects null, so both labels must be non-null; registering a phase again replaces
   * its labels.
   */
  public static void register(TransitionPhase phase, String secondary, String primary)
  {
    secondaryLabels.put(phase, secondary);
    primaryLabels.put(phase, primary);
  }

  public static void setCurrent(TransitionPhase phase, boolean paused)
  {
    // An equal phase keeps current as it is, but the pause flag below is still updated.
    changed = (current == null) || (!current.equals(phase));

    if (changed) {
      current = phase;
    }
    PhaseController.paused = paused;
  }

  public static void registerCurve(TransitionPhase phase, float[] curve)
  {
    curves.put(phase, curve);
  }

  public static boolean advance(long currentTime)
  {
    changed = false;

    if (paused) {
      return false;
    }

    if (current.isActive())
    {
      if (!allReady()) {
        return false;
      }

      TimeOfDay now = TimeOfDay.now();

      if (now.isBetween(current.getStart(), current.getEnd(), true)) {
        return false;
      }

      // A time-of-day switch does not reset phaseStart.
      current = current.next();
      return true;
    }

    // Example: with phaseStart 1000 and a duration of 5000, the switch happens on the first call
    // whose currentTime is 6000 or more.
    if (currentTime < phaseStart + current.computeDuration()) {
      return false;
    }

    current = current.next();
    phaseStart = currentTime;

    return true;
  }

  public static float progressOf(long currentTime)
  {
    if (!current.repeats()) {
      return 0.0F;
    }

    long wallTimeDuration = 0L;
    float wallTimeElapsed = 0.0F;

    if (current.isActive())
    {
      Calendar now = Calendar.getInstance();
      // Milliseconds since local midnight, in the same unit as getStart().toMillis().
      long millis = now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
              + now.get(Calendar.MINUTE) * 60 * 1000
              + now.get(Calendar.SECOND) * 1000
              + now.get(Calendar.MILLISECOND);

      wallTimeDuration = TimeOfDay.differenceMillis(current.getEnd(), current.getStart());

      wallTimeElapsed = millis - current.getStart().toMillis();
    }
    else
    {
      wallTimeElapsed = currentTime - phaseStart;
      wallTimeDuration = current.computeDuration();
    }

    // Example: 2500 ms into a 10000 ms phase gives 0.25; values outside the range are clamped to 0
    // or 1.
    return MathUtils.clamp(wallTimeElapsed / (float)wallTimeDuration, 0.0F, 1.0F);
  }

  public static String currentSecondaryLabel()
  {
    return secondaryLabelOf(current);
  }

  public static String secondaryLabelOf(TransitionPhase phase)
  {
    if (secondaryLabels.containsKey(phase)) {
      return (String)secondaryLabels.get(phase);
    }

    return null;
  }

  public static float[] currentCurve()
  {
    return curveOf(current);
  }

  public static float[] curveOf(TransitionPhase phase)
  {
    if (curves.containsKey(phase)) {
      return (float[])curves.get(phase);
    }

    return null;
  }

  public static TransitionPhase getCurrent()
  {
    return current;
  }

  public static boolean isPaused()
  {
    return paused;
  }

  public static boolean hasChanged()
  {
    return changed;
  }

  public static boolean allReady()
  {
    return (TransitionPhase.retreat.hasBounds()) && (TransitionPhase.drop.hasBounds()) && (TransitionPhase.rise.hasBounds()) && (TransitionPhase.hold.hasBounds()) && (TransitionPhase.show.hasBounds()) && (TransitionPhase.sink.hasBounds()) && (TransitionPhase.lift.hasBounds()) && (TransitionPhase.rest.hasBounds());
  }
}
