/*
 * Drop step of the phase cycle: rise follows it, and PhaseController reports zero progress for it.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class DropPhase extends TransitionPhase
{
  public DropPhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return rise;
  }

  @Override
  public boolean repeats()
  {
    return false;
  }
}
