/*
 * Rest step of the phase cycle: retreat follows it, and PhaseController reports zero progress for
 * it.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class RestPhase extends TransitionPhase
{
  public RestPhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return retreat;
  }

  @Override
  public boolean repeats()
  {
    return false;
  }
}
