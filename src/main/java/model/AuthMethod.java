package model;

/**
 * The ways a merchant lets a wallet user pay, as the merchant's "methods" list names them.
 * ACCOUNT pays from the signed-in wallet account. Each method has a label and an icon name for
 * the method list (none for ACCOUNT, which shows its label only).
 */
public enum AuthMethod {
    ACCOUNT("Account", null);

    private final String name;
    private final String icon;

    AuthMethod(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
