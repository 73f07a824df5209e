package engine;

/**
 * Stands in for the missing engine.GameEngine, the type of MainActivity's field gameEngine, which
 * nothing assigns or calls; only the type is needed.
 */
public class GameEngine {
}
