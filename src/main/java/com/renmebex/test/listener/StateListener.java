/*
 * Receives bond changes and broadcast actions, and gates which devices get listed.
 */
package com.renmebex.test.listener;

public interface StateListener {

    void onBondStateChanged(int state);

    void onActionReceived(String action);

    boolean shouldAccept();

}
