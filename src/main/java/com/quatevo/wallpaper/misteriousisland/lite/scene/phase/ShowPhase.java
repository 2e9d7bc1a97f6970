/*
 * Show step of the phase cycle: sink follows it, and PhaseController reports progress while it
 * runs.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class ShowPhase extends TransitionPhase
{
  public ShowPhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return sink;
  }

  @Override
  public boolean repeats()
  {
    return true;
  }
}
