/*
 * Rise step of the phase cycle: hold follows it, and PhaseController reports progress while it
 * runs.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class RisePhase extends TransitionPhase
{
  public RisePhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return hold;
  }

  @Override
  public boolean repeats()
  {
    return true;
  }
}
