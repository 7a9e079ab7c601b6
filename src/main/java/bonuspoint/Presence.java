package bonuspoint;

/**
 * A presence received from the chat server: whether the sender is available, what changed
 * (action) and the values that came with it - status text, avatar, operator, client type and
 * desktop flag, last seen time and time offset, encryption pre-key, visibility and permission -
 * or, for feed and game presences, the JSON content, the feed JSON and the game counters.
 */
public class Presence {

    public enum Type {
        available,
        unavailable
    }

    public enum Action {
        available,
        background,
        foreground,
        change_status,
        change_avatar,
        remove_avatar,
        change_operator,
        change_permission,
        change_platform,
        client_info,
        deactive,
        invisible,
        new_user
    }

    private Type type = Type.available;
    private Action action;
    private String from;
    private String content;
    private String feedJson;
    private String idGame;
    private String avatarUrl;
    private String status;
    private String operator;
    private String clientType;
    private int desktop;
    private long lastSeen;
    private String timeOffset;
    private String preKey;
    private int visibility;
    private int permission = -1;
    private long playNumb;
    private long viewNumb;

    public Type getType() {
        return type;
    }

    public Action getAction() {
        return action;
    }

    public String getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }

    public String getFeedJson() {
        return feedJson;
    }

    public String getIdGame() {
        return idGame;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getOperator() {
        return operator;
    }

    public String getClientType() {
        return clientType;
    }

    public int getDesktop() {
        return desktop;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    public String getPreKey() {
        return preKey;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getPermission() {
        return permission;
    }

    public long getPlayNumb() {
        return playNumb;
    }

    public long getViewNumb() {
        return viewNumb;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }
}
