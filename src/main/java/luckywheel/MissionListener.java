package luckywheel;

/**
 * Hears the lucky wheel's mission popup: it was closed, or the user chose to open the gift.
 */
public interface MissionListener {
    void onDismiss();

    void onOpenListGames();
}
