package animation;

/**
 * The animation group GameView creates with the view. The view calls nothing on it.
 */
public class AnimationSet {
}
