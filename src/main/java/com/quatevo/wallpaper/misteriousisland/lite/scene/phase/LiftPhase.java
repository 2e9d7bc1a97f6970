/*
 * Lift step of the phase cycle: rest follows it, and PhaseController reports progress while it
 * runs.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class LiftPhase extends TransitionPhase
{
  public LiftPhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return rest;
  }

  @Override
  public boolean repeats()
  {
    return true;
  }
}
