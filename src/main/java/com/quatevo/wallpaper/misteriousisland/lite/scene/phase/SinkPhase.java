/*
 * Sink step of the phase cycle: lift follows it, and PhaseController reports zero progress for it.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class SinkPhase extends TransitionPhase
{
  public SinkPhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return lift;
  }

  @Override
  public boolean repeats()
  {
    return false;
  }
}
