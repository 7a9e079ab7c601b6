package adapter;

/**
 * The reactions of a chat message. The chat thread screen keeps one; the reaction lists are shown
 * by ReactionBottomSheetDialog, so no member is called on it yet.
 */
public class ReactionAdapter {
}
