/*
 * Draws the sun as two quads, a disc and a rotating streak on top of it, moving along a parabola
 * across the daylight phases. computeArc fixes the parabola at construction, and setEnabled
 * derives the horizontal speed from the length of daylight. While the phases run, onFrame turns
 * the wall-clock time of day into a point on the arc. draw places the layer at that point, or at a
 * fixed spot when PhaseController is paused. onBeforeDraw spins only the streak, and lastTime,
 * advanced at the end of draw, is the shared clock for the rotation and alpha steps.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.timing.TimeOfDay;
import com.quatevo.leengl.util.Point2;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.TransitionPhase;
import com.quatevo.wallpaper.scenes.SimpleScene;

import java.util.Calendar;

public class Sun extends QuadLayer {

    private float speed, sunX, sunY;
    /**
     * Parabola coefficients: y = arcCurvature × x² + arcPeakY, where x runs from -arcHalfWidth to
     * +arcHalfWidth.
     */
    private float arcHalfWidth, arcPeakY, arcCurvature;
    private long currentTime;
    private long lastTime = 0;

    private float angle = 0;
    private float peakAlpha = 0, alpha = 1;

    @Override
    protected QuadSprite createQuad(SceneBase scene, float width, float length) {
        return new SimpleScene(scene, width, length);
    }

    public Sun(SceneBase scene, int program, boolean large, boolean reverse, float progress) {
        super(program);

        this.large = large;

        float size = large? 90f : 60f;
        addQuad(scene,"sun", size, size);
        setQuadPosition(getCurrentName(), Vector2.zero(), null);
        // The streak's value is set a thousandth above the sun's.
        setQuadOpacity(getCurrentName(), -99f);
        setTextures(getCurrentName(), "Sky/Sun/sun.pkm", "Sky/Sun/sun_alpha.pkm");

        addQuad(scene, "streak", size, size);
        // The streak is positioned relative to the sun quad, with zero offset.
        setQuadPosition(getCurrentName(), Vector2.zero(), getPreviousName());
        setQuadOpacity(getCurrentName(), -98.999f);

        setTextures(getCurrentName(), "Sky/Sun/sun_streak.pkm", "Sky/Sun/sun_streak_alpha.pkm");

        // Both quads bind texture unit 0 for colour and unit 1 for alpha.
        for(int i=0; i < getQuadCount(); i++) {
            String name = getQuadNameAt(i);
            getSprite(name).bindTexture(0, 0);
            getSprite(name).bindTexture(1, 1);
        }

        computeArc();
    }

    private void computeArc(){
        float sunYEnd;
        if(large){
            arcHalfWidth = 150f;
            sunYEnd = -45f;
        } else {
            arcHalfWidth = 70f;
            sunYEnd = -52f;
        }

        // parabola peaking at arcPeakY and reaching sunYEnd at x = +/- arcHalfWidth
        arcPeakY = 55f;
        // For the large sun, (−45 − 55) / 150² ≈ −0.00444, so x = ±150 gives −100 + 55 = −45. For
        // the small sun, (−52 − 55) / 70² ≈ −0.0218.
        arcCurvature = (sunYEnd - arcPeakY) / (arcHalfWidth*arcHalfWidth);
    }

    private float updateRotation() {
        long elapsed = currentTime - lastTime;
        // The angle decreases by 0.001 per millisecond, which is 1 unit per second, measured from
        // the previous draw.
        angle += -0.001f * elapsed;

        // The angle resets to 0 once its magnitude reaches 360, which takes 360 seconds of
        // drawing.
        if(Math.abs(angle) >= 360)
            angle = 0;

        return angle;
    }

    private boolean large;

    private Point2 getSunPosition() {
        if(!PhaseController.isPaused())
            return new Point2(sunX, sunY);

        // While paused, the sun sits at the arc's peak height at a fixed x of 70 for the large sun
        // or 20 for the small one.
        return new Point2(large? 70f : 20f, arcPeakY);
    }

    private boolean visible = true;

    private float streakSpeed = 0f;
    private float alphaSpeed = 0f;
    private boolean animating = false;

    private void updateAlpha() {
        // The step is scaled by both streakSpeed and alphaSpeed, and the sign of alphaSpeed
        // decides which side of peakAlpha ends the animation.
        alpha += (currentTime - lastTime) * streakSpeed * alphaSpeed;
        if ((alphaSpeed > 0 && alpha >= peakAlpha) || (alphaSpeed < 0 && alpha <= peakAlpha)) {
            alpha = peakAlpha;
            animating = false;
        }
    }

    @Override
    public void onFrame(long currentTime, boolean changed) {
        this.currentTime = currentTime;
        if(lastTime == 0)
            lastTime = currentTime;

        if(animating)
            updateAlpha();

        // When paused, the last computed position and visibility are kept, and getSunPosition
        // supplies the fixed spot instead.
        if(PhaseController.isPaused())
            return;

        // The sun is visible only in the five phases listed here, and in all other phases the arc
        // position is not updated.
        visible = PhaseController.getCurrent().equals(TransitionPhase.drop) || PhaseController.getCurrent().equals(TransitionPhase.rise)
                || PhaseController.getCurrent().equals(TransitionPhase.hold) || PhaseController.getCurrent().equals(TransitionPhase.show) || PhaseController.getCurrent().equals(TransitionPhase.sink);

        if(!visible)
            return;

        Calendar calendar = Calendar.getInstance();
        // Milliseconds since local midnight, e.g. 06:30:15.250 gives 23,415,250.
        long currentDayMillis = (calendar.get(Calendar.HOUR_OF_DAY) * 3600*1000)
                + (calendar.get(Calendar.MINUTE) * 60*1000) + (calendar.get(Calendar.SECOND) * 1000)+
                calendar.get(Calendar.MILLISECOND);
        // Time since the drop phase begins, which is the left end of the arc.
        long elapsed = currentDayMillis - TransitionPhase.drop.getStart().toMillis();
        // Starting at −arcHalfWidth, x reaches +arcHalfWidth after one daylight span, because
        // speed is 2 × arcHalfWidth / daylightMillis; halfway through, x = 0 and y = arcPeakY.
        sunX = -arcHalfWidth + speed*elapsed;
        sunY = arcCurvature * sunX * sunX + arcPeakY;
    }

    @Override
    protected void onQuadDrawn(String name) {
        setUniform1f("opacity", alpha);
        setUniform3f("hueColor", 1f, 1f, 1f);
    }

    @Override
    public void setEnabled(String name, boolean enabled) {
        // While paused, setEnabled only decides visibility: the sun shows only if the current
        // phase is hold.
        if(PhaseController.isPaused()){
            visible = PhaseController.getCurrent().equals(TransitionPhase.hold);
            return;
        }

        long daylightMillis = TimeOfDay.differenceMillis(TransitionPhase.sink.getEnd(), TransitionPhase.drop.getStart());
        // The speed is the arc width divided by daylight length; for example, a 12-hour day
        // (43,200,000 ms) with the large arc gives 300 / 43,200,000 ≈ 6.9e−6 units per
        // millisecond.
        speed = arcHalfWidth*2f / daylightMillis;
    }

    @Override
    protected void onBeforeDraw(String name) {
        // Only the streak quad rotates; the disc keeps its orientation.
        if(!name.equals("streak"))
            return;
        getSprite(name).rotate(0, 0, updateRotation());
    }

    @Override
    public QuadSprite getQuad(String name){
        return getSprite(name);
    }

    public SimpleScene getSprite(String name){
        return (SimpleScene)super.getQuad(name);
    }

    @Override
    public void draw() {
        Point2 p = getSunPosition();
        setOffset(p.x, p.y);
        super.draw();
        // lastTime is advanced here rather than in onFrame, so both the rotation and the alpha
        // step measure time from the previous draw.
        lastTime = currentTime;
    }

    @Override
    public boolean isVisible(){
        return visible;
    }

    @Override
    public String getLabel() {
        return "Sun";
    }
}
