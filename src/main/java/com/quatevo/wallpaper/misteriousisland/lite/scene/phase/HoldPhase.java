/*
 * Hold step of the phase cycle: show follows it, and PhaseController reports zero progress for it.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class HoldPhase extends TransitionPhase
{
  public HoldPhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return show;
  }

  @Override
  public boolean repeats()
  {
    return false;
  }
}
