/*
 * Adds a getter for a SessionConfig to the RulesDialogFactory contract.
 */
package session;

import en.RulesDialogFactory;

import un.SessionConfig;

public interface Session extends RulesDialogFactory {
    SessionConfig getConfig();
}
