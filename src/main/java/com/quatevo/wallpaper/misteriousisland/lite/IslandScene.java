/*
 * Builds and animates an OpenGL island wallpaper scene. The scene keeps a list of renderable
 * objects, a name-to-object cache and a queue of render tasks that a thread pool runs each frame.
 * setGlView must come first, because every add method reads the view's Context and loadPreferences
 * does nothing while no view is held. Preference changes flow from loadSettings into the enabled
 * flags, and applyVisibility then adds or removes objects until the shown flags match. Shader
 * programs are compiled lazily into a shared slot array that release(true) frees again.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.quatevo.leengl.timing.CycleTimer;
import com.quatevo.leengl.timing.task.RenderTask;
import com.quatevo.leengl.timing.task.RenderTaskList;
import com.quatevo.leengl.util.RandomUtil;
import com.quatevo.leengl.util2.ShaderUtil;
import com.quatevo.leengl.wallpaper.FrameListener;
import com.quatevo.leengl.wallpaper.HandleList;
import com.quatevo.leengl.wallpaper.LeenGLSurfaceView;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.TextureManager;
import com.quatevo.wallpaper.misteriousisland.lite.scene2.CloudFactory;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.TransitionPhase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.BeachChest;
import com.quatevo.wallpaper.misteriousisland.lite.scene.Blur;
import com.quatevo.wallpaper.misteriousisland.lite.scene.BrokenSteeringWheel;
import com.quatevo.wallpaper.misteriousisland.lite.scene.Boat;
import com.quatevo.wallpaper.misteriousisland.lite.scene.ChaiseLounge;
import com.quatevo.wallpaper.misteriousisland.lite.scene.FishingNet;
import com.quatevo.wallpaper.misteriousisland.lite.scene.Hammock;
import com.quatevo.wallpaper.misteriousisland.lite.scene.LargeCloud;
import com.quatevo.wallpaper.misteriousisland.lite.scene.LargeClouds;
import com.quatevo.wallpaper.misteriousisland.lite.scene.LifeRing;
import com.quatevo.wallpaper.misteriousisland.lite.scene.PalmTreeScene;
import com.quatevo.wallpaper.misteriousisland.lite.scene.Sand;
import com.quatevo.wallpaper.misteriousisland.lite.scene.ShackChestScene;
import com.quatevo.wallpaper.misteriousisland.lite.scene.ShackScene;
import com.quatevo.wallpaper.misteriousisland.lite.scene.SkyScene;
import com.quatevo.wallpaper.misteriousisland.lite.scene.SmallCloud;
import com.quatevo.wallpaper.misteriousisland.lite.scene.Sun;
import com.quatevo.wallpaper.misteriousisland.lite.scene.Sunshade;
import com.quatevo.wallpaper.misteriousisland.lite.scene.Water;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IslandScene extends SceneBase {
	private boolean landscape;
	private WeakReference glViewRef;
	/**
	 * Compiled GL program ids by slot, with -1 marking an uncompiled slot. This code fills slots
	 * 0, 1, 4, 5 and 6, each at most once until release(true) resets every slot to -1.
	 */
	private int[] shaderPrograms = new int[13];
    private HandleList sceneObjects = new HandleList();
    /**
     * Filled by addObject and findObject. removeObject stores null under the label instead of
     * removing the key, so findObject then answers null for that name without searching
     * sceneObjects.
     */
    private HashMap objectsByName = new HashMap();
    /**
     * One task per added object plus one per CloudFactory. advanceFrame stamps every task with the
     * frame time and runs them all on the executor.
     */
    private RenderTaskList renderQueue = new RenderTaskList();
    /**
     * Runs renderQueue in advanceFrame. release(true) shuts it down and sets it to null.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The last matrices given to setMatrices. Each add method hands them to the new object, so
     * objects created after a matrix change start with the current values.
     */
    private float[] viewMatrix;
    private float[] projectionMatrix;
    /**
     * Uptime in milliseconds of the last RandomUtil reseed. Because it starts at 0, the first
     * frame reseeds as soon as uptime is at least 10 s.
     */
    private long lastCleanupTime = 0L;
    /**
     * Each decor item has a pair of flags. *Shown records whether the object is in the scene now,
     * and *Enabled records what the preferences ask for. applyVisibility reconciles each pair.
     */
    private boolean hammockShown;
    private boolean hammockEnabled;
    private boolean sunshadeShown;
    private boolean sunshadeEnabled;
    private boolean palmTreeShown;
    private boolean palmTreeEnabled;
    private boolean shackShown;
    private boolean shackEnabled;
    private boolean shackChestShown;
    private boolean shackChestEnabled;
    private boolean beachChestShown;
    private boolean beachChestEnabled;
    private boolean steeringWheelShown;
    private boolean steeringWheelEnabled;
    private boolean chaiseLoungeShown;
    private boolean chaiseLoungeEnabled;
    private boolean lifeRingShown;
    private boolean lifeRingEnabled;
    private boolean fishingNetShown;
    private boolean fishingNetEnabled;
    private boolean boatShown;
    private boolean boatEnabled;

    /**
     * Every decor item starts enabled but not shown, so the first applyVisibility adds each one
     * unless a preference turns it off.
     */
    public IslandScene() {
        this.hammockShown = false;
        this.hammockEnabled = true;
        this.sunshadeShown = false;
        this.sunshadeEnabled = true;
        this.palmTreeShown = false;
        this.palmTreeEnabled = true;
        this.shackShown = false;
        this.shackEnabled = true;
        this.shackChestShown = false;
        this.shackChestEnabled = true;
        this.beachChestShown = false;
        this.beachChestEnabled = true;
        this.steeringWheelShown = false;
        this.steeringWheelEnabled = true;
        this.chaiseLoungeShown = false;
        this.chaiseLoungeEnabled = true;
        this.lifeRingShown = false;
        this.lifeRingEnabled = true;
        this.fishingNetShown = false;
        this.fishingNetEnabled = true;
        this.boatShown = false;
        this.boatEnabled = true;
        Arrays.fill(this.shaderPrograms, -1);
    }

    /**
     * Updates only the enabled flags, with true as the default for any missing key. No object is
     * added or removed until applyVisibility runs.
     */
    private void loadSettings(SharedPreferences preferences) {
        this.hammockEnabled = preferences.getBoolean("hammock", true);
        this.sunshadeEnabled = preferences.getBoolean("sunshade", true);
        this.palmTreeEnabled = preferences.getBoolean("palm_tree", true);
        this.shackEnabled = preferences.getBoolean("shack", true);
        this.shackChestEnabled = preferences.getBoolean("chest_shack", true);
        this.beachChestEnabled = preferences.getBoolean("chest_beach", true);
        this.steeringWheelEnabled = preferences.getBoolean("steering_wheel", true);
        this.chaiseLoungeEnabled = preferences.getBoolean("chaise_lounge", true);
        this.lifeRingEnabled = preferences.getBoolean("life_ring", true);
        this.fishingNetEnabled = preferences.getBoolean("fishing_net", true);
        this.boatEnabled = preferences.getBoolean("boat", true);
    }

    // Spreads the clouds evenly over the given range.
    private void layoutClouds(CloudFactory cloudFactory, int count, float range, float offset) {
        // Returns before dividing when the count is zero. Otherwise item i gets position (i + 1) *
        // spacing, so the first item sits one spacing in and the last at the end of the range.
        // With 3 items and a range of 370, spacing is 123.33 and the positions are 123.33, 246.67
        // and 370.
        if (count == 0) {
            return;
        }
        float spacing = range / count;
        for (int i = 0; i < count; i++) {
            cloudFactory.placeItem(i, offset, (i + 1) * spacing);
        }
    }

    /**
     * Returns true only when rebuild is set. loadPreferencesEx uses that result to decide whether
     * to reset the sky.
     */
    private boolean applyVisibility(boolean rebuild) {
        boolean rebuilt = false;
        // A rebuild first drops every object with release(false), which keeps the compiled
        // programs, textures and executor. It then recreates the base layers in a fixed order:
        // sky, sun, clouds, sea and water, then sand.
        if (rebuild) {
            release(false);
            rebuilt = true;
            addSky();
            addSun();
            addClouds();
            addSeaAndWater();
            addSand();
        }
        // Each decor block runs on a rebuild or when its flags differ. It removes the old object
        // if one was shown, copies the enabled flag into the shown flag, and adds a fresh object
        // if the item is now enabled. Example: with shown true and enabled false, "Hammock" is
        // removed, hammockShown becomes false and nothing is added.
        if (rebuild || this.hammockShown != this.hammockEnabled) {
            if (this.hammockShown) {
                removeObjectNamed("Hammock");
            }
            this.hammockShown = this.hammockEnabled;
            if (this.hammockShown) {
                addHammock();
            }
        }
        if (rebuild || this.sunshadeShown != this.sunshadeEnabled) {
            if (this.sunshadeShown) {
                removeObjectNamed("Sunshade");
            }
            this.sunshadeShown = this.sunshadeEnabled;
            if (this.sunshadeShown) {
                addSunshade();
            }
        }
        if (rebuild || this.palmTreeShown != this.palmTreeEnabled) {
            if (this.palmTreeShown) {
                removeObjectNamed("PalmTree");
            }
            this.palmTreeShown = this.palmTreeEnabled;
            if (this.palmTreeShown) {
                addPalmTree();
            }
        }
        if (rebuild || this.shackShown != this.shackEnabled) {
            if (this.shackShown) {
                removeObjectNamed("Shack");
            }
            this.shackShown = this.shackEnabled;
            if (this.shackShown) {
                addShack();
            }
        }
        if (rebuild || this.shackChestShown != this.shackChestEnabled) {
            if (this.shackChestShown) {
                removeObjectNamed("ShackChest");
            }
            this.shackChestShown = this.shackChestEnabled;
            if (this.shackChestShown) {
                addShackChest();
            }
        }
        if (rebuild || this.beachChestShown != this.beachChestEnabled) {
            if (this.beachChestShown) {
                removeObjectNamed("BeachChest");
            }
            this.beachChestShown = this.beachChestEnabled;
            if (this.beachChestShown) {
                addBeachChest();
            }
        }
        if (rebuild || this.steeringWheelShown != this.steeringWheelEnabled) {
            if (this.steeringWheelShown) {
                removeObjectNamed("BrokenSteeringWheel");
            }
            this.steeringWheelShown = this.steeringWheelEnabled;
            if (this.steeringWheelShown) {
                addBrokenSteeringWheel();
            }
        }
        if (rebuild || this.chaiseLoungeShown != this.chaiseLoungeEnabled) {
            if (this.chaiseLoungeShown) {
                removeObjectNamed("ChaiseLounge");
            }
            this.chaiseLoungeShown = this.chaiseLoungeEnabled;
            if (this.chaiseLoungeShown) {
                addChaiseLounge();
            }
        }
        if (rebuild || this.lifeRingShown != this.lifeRingEnabled) {
            if (this.lifeRingShown) {
                removeObjectNamed("LifeRing");
            }
            this.lifeRingShown = this.lifeRingEnabled;
            if (this.lifeRingShown) {
                addLifeRing();
            }
        }
        if (rebuild || this.fishingNetShown != this.fishingNetEnabled) {
            if (this.fishingNetShown) {
                removeObjectNamed("FishingNet");
            }
            this.fishingNetShown = this.fishingNetEnabled;
            if (this.fishingNetShown) {
                addFishingNet();
            }
        }
        if (rebuild || this.boatShown != this.boatEnabled) {
            if (this.boatShown) {
                removeObjectNamed("Boat");
            }
            this.boatShown = this.boatEnabled;
            if (this.boatShown) {
                addBoat();
            }
        }
        return rebuilt;
    }
    
    /**
     * Returns null when no view was ever set or the weakly held view has been collected. The add
     * methods dereference the result directly, so they depend on the null check in
     * loadPreferences.
     */
    private LeenGLSurfaceView getGlView() {
	   	if(glViewRef==null)return null;
	   		return (LeenGLSurfaceView)glViewRef.get();
    }
    
    private void addSky() {
        // The sky is the only object given the single-texture and two-texture blend programs; the
        // other objects share the hue/opacity program.
        SkyScene sky = new SkyScene(this, getSingleTextureProgram(getGlView().getContext()), createBlendShader(getGlView().getContext()), landscape, false, 0.0F);
        sky.setMatrices(viewMatrix, projectionMatrix);
        addObject(sky);
    }

    private void addSun() {
        Sun sun = new Sun(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
        sun.setMatrices(viewMatrix, projectionMatrix);
        addObject(sun);
    }

    private void addClouds() {
        // Clears this scene's factory registrations and removes every object labelled "Cloud"
        // before new factories are created.
        CloudFactory.clearScene(this);
        for (Renderable cloudElem : (ArrayList<Renderable>) getObjectsNamed("Cloud"))
            removeObject(cloudElem);
        CloudFactory largeCloud;
        CloudFactory smallUpCloud;
        CloudFactory smallCloud;
        if (landscape) {
            largeCloud = CloudFactory.create("large_clouds", this, 3, 370.0F, -185.0F, 10.0F, 40F, 0.002F);
            // In landscape the large clouds are spaced 370 / 3 = 123.33 apart. The small clouds
            // are spaced 460 / 4 = 115 apart from offset -115, which gives 115, 230, 345 and 460.
            layoutClouds(largeCloud, 3, 370F, -185F);
            smallUpCloud = CloudFactory.create("small_upper_clouds", this, 5, 460F, -230F, 4F, 20F, 0.0055F);
            layoutClouds(smallUpCloud, 5, 460F, -115F);
            smallCloud = CloudFactory.create("small_clouds", this, 4, 460F, -230F, 1.0F, 8F, 0.007F);
            layoutClouds(smallCloud, 4, 460F, -115F);
        }
        else {
            largeCloud = CloudFactory.create("large_clouds", this, 3, 220.0F, -110F, 15F, 50F, 0.001F);
            layoutClouds(largeCloud, 3, 220F, -110F);
            smallUpCloud = CloudFactory.create("small_upper_clouds", this, 5, 460F, -230F, 4F, 20F, 0.003F);
            layoutClouds(smallUpCloud, 5, 460F, -115F);
            smallCloud = CloudFactory.create("small_clouds", this, 4, 240F, -120F, 1.0F, 8F, 0.004F);
            layoutClouds(smallCloud, 4, 240F, -60F);
        }
        // The factories go only into the render queue, not into sceneObjects, so they are stepped
        // each frame but never drawn or found by name. release clears them together with the
        // queue.
        renderQueue.add(new RenderTask(largeCloud));
        renderQueue.add(new RenderTask(smallCloud));
        renderQueue.add(new RenderTask(smallUpCloud));
        // The cloud object counts match the factory counts: 3 large clouds indexed 1 to 3, 4 small
        // clouds indexed 1 to 4, and 5 upper clouds indexed 5 to 9, each tagged with its factory's
        // name.
        for(int cloudCount=0; cloudCount <3; cloudCount++) {
            LargeClouds clouds = new LargeClouds(this, createHueOpacityShader(getGlView().getContext()), landscape, cloudCount+1, "large_clouds");
            clouds.setMatrices(viewMatrix, projectionMatrix);
            addObject(clouds);
        }

        for(int cloudCount=0; cloudCount <4; cloudCount++) {
            SmallCloud clouds = new SmallCloud(this, createHueOpacityShader(getGlView().getContext()), landscape, cloudCount+1, "small_clouds");
            clouds.setMatrices(viewMatrix, projectionMatrix);
            addObject(clouds);
        }
        for(int cloudCount=0; cloudCount <5; cloudCount++){
            LargeCloud clouds=new LargeCloud(this, createHueOpacityShader(getGlView().getContext()), landscape, cloudCount+5, "small_upper_clouds");
            clouds.setMatrices(viewMatrix, projectionMatrix);
            addObject(clouds);
        }
    }

    private void addSeaAndWater() {
        Water water = new Water(this, createHueShader(getGlView().getContext()), landscape, false, 0.0F);
        water.setMatrices(viewMatrix, projectionMatrix);
        addObject(water);
        Blur blur = new Blur(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
        blur.setMatrices(viewMatrix, projectionMatrix);
        addObject(blur);
    }
    
    private void addSand()
    {
    	Sand sand=new Sand(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	sand.setMatrices(viewMatrix, projectionMatrix);
        addObject(sand);
    }
    private void addHammock(){
         Hammock hammock = new Hammock(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
         hammock.setMatrices(viewMatrix, projectionMatrix);
         addObject(hammock);
    }
    private void addSunshade()
    {
    	Sunshade sunshade=new Sunshade(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	sunshade.setMatrices(viewMatrix, projectionMatrix);
        addObject(sunshade);
    }
    private void addShack()
    {
    	ShackScene shack=new ShackScene(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	shack.setMatrices(viewMatrix, projectionMatrix);
        addObject(shack);
    }
    private void addPalmTree()
    {
    	PalmTreeScene palmTreeScene=new PalmTreeScene(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	palmTreeScene.setMatrices(viewMatrix, projectionMatrix);
        addObject(palmTreeScene);
    }
    private void addShackChest()
    {
    	ShackChestScene shackChest=new ShackChestScene(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	shackChest.setMatrices(viewMatrix, projectionMatrix);
        addObject(shackChest);
    }
    private void addBeachChest()
    {
    	BeachChest beachChest=new BeachChest(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	beachChest.setMatrices(viewMatrix, projectionMatrix);
        addObject(beachChest);
    }
    private void addBrokenSteeringWheel()
    {
    	BrokenSteeringWheel brokenSteeringWheel=new BrokenSteeringWheel(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	brokenSteeringWheel.setMatrices(viewMatrix, projectionMatrix);
        addObject(brokenSteeringWheel);
    }
    private void addChaiseLounge()
    {
    	ChaiseLounge chaiseLounge=new ChaiseLounge(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	chaiseLounge.setMatrices(viewMatrix, projectionMatrix);
        addObject(chaiseLounge);
    }
    private void addLifeRing()
    {
    	LifeRing lifeRing=new LifeRing(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	lifeRing.setMatrices(viewMatrix, projectionMatrix);
        addObject(lifeRing);
    }
    private void addFishingNet()
    {
    	FishingNet fishingNet=new FishingNet(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	fishingNet.setMatrices(viewMatrix, projectionMatrix);
        addObject(fishingNet);
    }
    private void addBoat()
    {
    	Boat boat=new Boat(this, createHueOpacityShader(getGlView().getContext()), landscape, false, 0.0F);
    	boat.setMatrices(viewMatrix, projectionMatrix);
        addObject(boat);
    }
    
    @Override
    protected int getSingleTextureProgram(Context context) {
        // Compiled on the first call and reused afterwards. Like every GLES20 call, this needs the
        // GL context to be current on the calling thread.
        if (shaderPrograms[0] == -1)
            shaderPrograms[0] = ShaderUtil.compileProgram(context, R.raw.single_tex_vs, R.raw.single_tex_fs);
        return shaderPrograms[0];
    }

    @Override
    protected Renderable findObject(String name) {
        // On a cache miss this searches the list and caches only non-null results, so an unknown
        // name is searched again on every call. A key that holds null, left by removeObject,
        // returns null at once.
        if (!objectsByName.containsKey(name)) {
            Renderable renderer = sceneObjects.findByName(name);
            if (renderer != null)
                objectsByName.put(name, renderer);
            return renderer;
        } else {
            return (Renderable)objectsByName.get(name);
        }
    }

    @Override
    protected void loadPreferences(SharedPreferences prefs, boolean rebuild) {
    	if(getGlView()==null)
    		return;
        loadSettings(prefs);
        boolean rebuilt = applyVisibility(rebuild);
        refreshSprites();
        loadPreferencesEx(prefs, false, rebuilt);
    }

    @Override
    protected void loadPreferencesEx(SharedPreferences prefs, boolean dummy, boolean rebuilt) {
        // The Sky is reset only after a rebuild or a phase change, but the Sun is reset on every
        // call.
        if (rebuilt || PhaseController.hasChanged())
            findObject("Sky").setEnabled(null, false);
        findObject("Sun").setEnabled(null, false);
    }

    @Override
    protected void addObject(Renderable object) {
        sceneObjects.add(object);
        renderQueue.add(new RenderTask((FrameListener)object));
        objectsByName.put(object.getLabel(), object);
    }

    @Override
	protected void setGlView(LeenGLSurfaceView view, boolean landscape) {
        this.landscape = landscape;
        // Only a weak reference to the view is kept, and the previous reference is cleared first.
        if (glViewRef != null)
           glViewRef.clear();
       glViewRef = new WeakReference(view);
       TextureManager.registerScene(this, view);
       // Registers a fixed three-float curve for eight TransitionPhase values. It then starts at
       // hold and advances once with 0 so the phase state is ready before the first frame.
       PhaseController.registerCurve(TransitionPhase.retreat, new float[] { 0.255F, 0.369F, 0.51F });
       PhaseController.registerCurve(TransitionPhase.drop, new float[] { 1.0F, 0.914F, 0.655F });
       PhaseController.registerCurve(TransitionPhase.rise, new float[] { 1.0F, 0.914F, 0.655F });
       PhaseController.registerCurve(TransitionPhase.hold, new float[] { 1.0F, 1.0F, 1.0F });
       PhaseController.registerCurve(TransitionPhase.show, new float[] { 1.0F, 1.0F, 1.0F });
       PhaseController.registerCurve(TransitionPhase.sink, new float[] { 0.996F, 0.737F, 0.486F });
       PhaseController.registerCurve(TransitionPhase.lift, new float[] { 0.996F, 0.737F, 0.486F });
       PhaseController.registerCurve(TransitionPhase.rest, new float[] { 0.255F, 0.369F, 0.51F });
       PhaseController.setCurrent(TransitionPhase.hold, true);
       PhaseController.advance(0L);
       CycleTimer.tick();
    }

    @Override
    protected void release(boolean releaseGl) {
        // Does nothing when isEnabled is false. With releaseGl false, only the scene objects, the
        // queue, the name cache and the cloud factory registrations are dropped.
        if (!isEnabled())
            return;
        renderQueue.clear();
        // Each object releases its own resources before the list is cleared.
        for (Renderable object : sceneObjects)
            if (object != null)
                object.releaseAll(false);
        sceneObjects.clear();
        objectsByName.clear();
        CloudFactory.clearScene(this);
        // A full release also shuts down the executor, deletes all 13 program slots and resets
        // them to -1, so the create methods compile again on their next call. Finally it releases
        // this scene's textures.
        if (releaseGl) {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
            for(int i = 0; i < shaderPrograms.length; i++) {
		            GLES20.glDeleteProgram(shaderPrograms[i]);
		             shaderPrograms[i] = -1;
		    }
            TextureManager.releaseScene(this);
        }
    }

    @Override
	protected void setMatrices(float[] viewMatrix, float[] projectionMatrix) {
        // The matrices are stored for objects added later and pushed to every existing object now.
        this.viewMatrix = viewMatrix;
        this.projectionMatrix = projectionMatrix;
        for(Renderable object:sceneObjects)
            if(object!=null)
                object.setMatrices(viewMatrix, projectionMatrix);
    }

    @Override
    protected boolean isEnabled() {
        // sceneObjects is set when the instance is created and never reassigned in this class, so
        // this always returns true here.
        if(sceneObjects==null)
        	return false;
        else
        	return true;
    }

    @Override
    protected int getMultiTextureProgram(Context context) {
        // Slot 1 pairs the multi-texture vertex and fragment shaders and is compiled once.
        if (this.shaderPrograms[1] == -1)
            this.shaderPrograms[1] = ShaderUtil.compileProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_fs);
        return this.shaderPrograms[1];
    }

    protected ArrayList getObjectsNamed(String name)
    {
        // Returns every object matching the name, unlike findObject, which returns one cached
        // object.
        return sceneObjects.filterByName(name);
    }

    @Override
    protected void advanceFrame() {
        // CycleTimer is ticked at the start of every frame.
        CycleTimer.tick();
        long now = SystemClock.uptimeMillis();
        // Runs at most once every ten seconds.
        if (now - lastCleanupTime >= 10000L) {
            RandomUtil.reseed();
            lastCleanupTime = now;
        }
        // When the phase has changed, every task is forced for this frame. All tasks share the
        // same timestamp, so objects animate from one clock reading.
        boolean changed = PhaseController.advance(0L);
        for (RenderTask task : (Iterable<RenderTask>) renderQueue) {
            task.setForced(changed);
            task.setTime(now);
        }
        try {
            // invokeAll blocks until every task has finished, so all per-frame updates are
            // complete before isActive draws. An interrupt is ignored and drawing continues.
            executor.invokeAll(renderQueue);
        } catch (InterruptedException e) {
        }
    }
    
    @Override
    protected boolean removeObject(Renderable object)
    {
        // A null object or one not in the list returns false and touches nothing else. A removed
        // object has its cache entry set to null, its render task dropped and its resources
        // released.
        if (object == null)
            return false;
        boolean removed = sceneObjects.remove(object);
        if (removed) {
            objectsByName.put(object.getLabel(), null);
            renderQueue.removeRenderer((FrameListener)object);
            object.releaseAll(false);
        }
        return removed;
    }

    protected int createHueShader(Context context) {
        // Slot 6 pairs the single-texture vertex shader with the hue-color fragment shader; only
        // the water uses it.
        if (shaderPrograms[6] == -1)
            shaderPrograms[6] = ShaderUtil.compileProgram(context, R.raw.single_tex_vs, R.raw.single_tex_hue_color_fs);
        return shaderPrograms[6];
    }

    @Override
    public boolean isActive() {
        // When any object is not ready, nothing is advanced or drawn and false is returned, so
        // frame time stands still while loading. Otherwise visible objects are drawn in list
        // order, which refreshSprites sets.
        if (isEnabled() && sceneObjects.allReady()) {
            advanceFrame();
            for (Renderable object : sceneObjects)
                if ((object != null) && (object.isVisible()))
                    object.draw();
            return true;
        }
        return false;
    }

    protected boolean removeObjectNamed(String name) {
        // The lookup goes through findObject, so a name whose cache entry is null returns false
        // without searching the list.
        Renderable object = findObject(name);
        if (object == null)
            return false;
        return removeObject(object);
    }

    protected int createHueOpacityShader(Context context) {
        // Slot 4 pairs the multi-texture vertex shader with the hue/color/opacity fragment shader
        // and is shared by most scene objects.
        if (shaderPrograms[4] == -1)
            shaderPrograms[4] = ShaderUtil.compileProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_hue_color_opacity_fs);
        return shaderPrograms[4];
    }

    public void refreshSprites() {
        // The lock is held on sceneObjects during the sort. The sorted order is the order in which
        // isActive draws.
        synchronized (sceneObjects) {
            sceneObjects.sort();
        }
    }

    protected int createBlendShader(Context context) {
        // Slot 5 pairs the multi-texture vertex shader with the two-texture blend fragment shader;
        // only the sky uses it.
        if (this.shaderPrograms[5] == -1)
            this.shaderPrograms[5] = ShaderUtil.compileProgram(context, R.raw.multi_tex_vs, R.raw.two_tex_blend_fs);
        return this.shaderPrograms[5];
    }
}
