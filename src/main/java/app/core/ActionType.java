package app.core;

/**
 * Group chat notice types. The name of a constant is what a notice message carries as its action
 * type, and holders compare the stored string with {@code name()}.
 */
public enum ActionType {
    create,
    invite,
    join,
    rename,
    leave,
    kick,
    makeAdmin,
    removeAdmin,
    groupPrivate,
    groupPublic,
    changeAvatar,
    leaveMusic
}
