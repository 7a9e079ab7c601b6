package base;

/**
 * A question of the live game (GameLiveFragment.getCurrentQuestion); nothing reads a member of it.
 */
public class GameQuestion extends BaseEntity {
}
