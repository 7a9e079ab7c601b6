/*
 * Three verbosity levels, declared in order from MINIMUM through NORMAL to ALL.
 */
package app.style;

public enum Verbosity {

    MINIMUM,
    NORMAL,
    ALL
}
