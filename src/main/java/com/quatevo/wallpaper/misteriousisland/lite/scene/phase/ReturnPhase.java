/*
 * Step held as TransitionPhase.retreat: drop follows it, closing the loop, and PhaseController
 * reports progress for it.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene.phase;

public class ReturnPhase extends TransitionPhase
{
  public ReturnPhase()
  {
  }

  @Override
  public TransitionPhase next()
  {
    return drop;
  }

  @Override
  public boolean repeats()
  {
    return true;
  }
}
