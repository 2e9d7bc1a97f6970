/*
 * Keeps named pools of cloud positions for each scene and moves them sideways every frame across a
 * strip from start to end. create registers a factory under the scene's hashCode and a name.
 * onFrame places the first cloud at the entry edge, then moves each placed cloud by its own speed,
 * scaled by CycleTimer's factor and direction. A new cloud is added as the newest one moves a
 * margin inside the strip. A cloud that leaves one edge re-enters at the other with a fresh height
 * and speed.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene2;

import com.quatevo.leengl.util.RandomUtil;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.wallpaper.FrameListener;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.timing.CycleTimer;

import java.util.Collection;
import java.util.Hashtable;

public class CloudFactory
  implements FrameListener
{
  /**
   * Scene hashCode to a table of factories by name, so scenes with equal hashes share one table.
   */
  private static Hashtable instances = new Hashtable();
  private float baseSpan;
  private float baseSpeed = 0.003F;
  private float baseStart;
  private boolean animating = false;
  private int count = 0;
  private long lastTime = 0L;
  private int lastPlaced;
  private float margin;
  private float maxY;
  private float minY;
  private String name;
  private float progress = 1.0F;
  private float progressSpeed = 0.001F;
  private float span;
  private float[] speeds;
  private float start;
  private float end;
  private float targetProgress;
  private Vector2[] items;

  private void advanceItem(int index, long elapsed)
  {
    Vector2 vector = this.items[index];
    if (vector == null)
      return;

    float speed = this.speeds[index];
    // Example: speed 0.003, 16 ms elapsed, factor 1 and direction 1 move the cloud 0.048 units.
    vector.x += speed * (float)elapsed * CycleTimer.getFactor() * CycleTimer.getDirection();

    // Only the newest cloud triggers spawning, once it has moved margin past the entry edge for
    // the current direction.
    if (index == this.lastPlaced)
    {
      if ((CycleTimer.getDirection() > 0) && (vector.x >= this.start + this.margin))
        placeItem(-1, this.start, 0.0F);

      if ((CycleTimer.getDirection() < 0) && (vector.x <= end - this.margin))
        placeItem(-1, end, 0.0F);

    }

    // Example: with start 0 and span 10, x 12.5 gives overshoot 0.25 and re-enters at 2.5, and x
    // -3 gives 0.3 and re-enters at 10 - 3 = 7. delta and speed are reused as the base and the
    // signed span.
    float overshoot;
    float delta;
   
      // Wrap to the opposite edge, keeping the fractional overshoot
      if (vector.x >= end)
      {
        delta = vector.x - end;
        overshoot = delta / this.span - (float) Math.floor(delta / this.span);
        delta = this.start;
        speed = this.span;
      }
      else if (vector.x <= this.start)
      {
        delta = this.start - vector.x;
        overshoot = delta / this.span - (float) Math.floor(delta / this.span);
        delta = end;
        speed = -this.span;
     }
     else
       return;

    placeItem(index, delta, speed * overshoot);
  }

  private void advanceProgress(long currentTime)
  {
    // This runs before onFrame updates lastTime, so the step covers this frame. Passing
    // targetProgress in the direction of travel snaps progress to the target and stops the
    // animation.
    this.progress += (float)(currentTime - this.lastTime) * this.progressSpeed;

    if (((this.progressSpeed > 0.0F) && (this.progress >= this.targetProgress)) || ((this.progressSpeed < 0.0F) && (this.progress <= this.targetProgress)))
    {
      this.progress = this.targetProgress;
      this.animating = false;
    }

    // Example: baseSpan 20, baseStart -10 and progress 0.5 give span 10, start -5 and end 5.
    this.span = (this.baseSpan * this.progress);
    this.start = (this.baseStart * this.progress);
    end = this.start + this.span;
  }

  public static CloudFactory find(String name, SceneBase scene)
  {
    Hashtable instancesForScene = (Hashtable)instances.get(scene.hashCode());

    if (instancesForScene == null)
      return null;

    return (CloudFactory)instancesForScene.get(name);
  }

  public static Vector2 itemFor(String name, SceneBase scene, int index)
  {
    CloudFactory factory = find(name, scene);

    // A missing factory gives Vector2.zero() instead of failing.
    if (factory == null)
      return Vector2.zero();

    return factory.getItem(index);
  }

  public static CloudFactory create(String name, SceneBase scene, int count, float size, float start, float minY, float maxY, float speed)
  {
    if (!instances.containsKey(scene.hashCode()))
       instances.put(scene.hashCode(), new Hashtable());

    CloudFactory instance = new CloudFactory();

    instance.init(name, count, size, start, minY, maxY, speed);

    ((Hashtable)instances.get(scene.hashCode())).put(name, instance);
    return instance;
  }

  public static void clearScene(SceneBase scene)
  {
    Hashtable instancesForScene = (Hashtable)instances.get(scene.hashCode());

    if (instancesForScene == null)
      return;

    // Each factory loses its arrays here, so it must not receive frames or item requests
    // afterwards.
    for (CloudFactory factory : (Collection<CloudFactory>) instancesForScene.values())
      factory.reset();

    instancesForScene.clear();
  }

  private void init(String name, int count, float span, float start, float minY, float maxY, float speed)
  {
    this.name = name;
    this.count = count;
    this.span = span;
    this.start = start;
    this.baseSpan = this.span;
    this.baseStart = this.start;
    end = (this.start + span);
    this.minY = minY;
    this.maxY = maxY;
    this.lastTime = 0L;
    this.baseSpeed = speed;
    // Example: span 12 and count 4 give margin 3.
    this.margin = (this.span / count);
    this.items = new Vector2[count];
    this.speeds = new float[count];
  }

  private boolean allPlaced()
  {
    for (int i = 0; i < this.count; i++)
    {
      if (this.items[i] == null)
      {
        return false;
      }

    }

    return true;
  }

  public Vector2 getItem(int index)
  {
    if (this.items[index] == null)
    {
      // An unplaced slot reports the entry edge at mid height, for example y 0.4 for minY 0.2 and
      // maxY 0.6.
      return new Vector2(CycleTimer.getDirection() > 0 ? this.start : end, (this.minY + this.maxY) / 2.0F);
    }

    return this.items[index];
  }

  public void reset()
  {
    this.items = null;
    this.speeds = null;
  }

  public void placeItem(int index, float base, float offset)
  {
    float y = RandomUtil.randomFloat(this.minY, this.maxY);
    // For baseSpeed 0.003 the final speed lies between 0.002 and 0.0075.
    float speed = RandomUtil.randomFloat(-this.baseSpeed / 3.0F, this.baseSpeed / 1.5F);

    // Index -1 means spawn: fill the first empty slot and make it the newest. Once all slots are
    // filled, lastPlaced becomes -1 and spawning stops.
    if (index == -1)
    {
      if (!allPlaced())
      {
        for (int i = 0; i < this.count; i++)
        {
          if (this.items[i] != null)
            continue;
          this.items[i] = new Vector2(base + offset, y);
          this.speeds[i] = (this.baseSpeed + speed);
          this.lastPlaced = i;
          break;
        }

      }
      else
        this.lastPlaced = -1;

      return;
    }
    
    this.items[index] = new Vector2(base + offset, y);
    this.speeds[index] = (this.baseSpeed + speed);
  }

  @Override
  public void onFrame(long currentTime, boolean changed)
  {
    // lastTime 0 marks the first frame, which only records the time and places the first cloud.
    if (this.lastTime == 0L)
    {
      this.lastTime = currentTime;
      placeItem(-1, CycleTimer.getDirection() > 0 ? this.start : end, 0.0F);
      return;
    }

    if (this.animating) {
      advanceProgress(currentTime);
    }

    long elapsed = currentTime - this.lastTime;

    for (int i = 0; i < this.count; i++) {
      advanceItem(i, elapsed);
    }

    this.lastTime = currentTime;
  }
}
