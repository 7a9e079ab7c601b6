package stubserver;

/** One area of the app's servers (start, home, chat, video, ...): registers the paths it answers. */
interface Area {
    void register(Routes routes, Store store);
}
