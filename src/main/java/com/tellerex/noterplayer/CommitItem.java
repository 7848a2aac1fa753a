/*
 * Holds one name and token pair queued for the commit worker; toString returns the name, which is
 * what the log lines print.
 */
package com.tellerex.noterplayer;

final class CommitItem {
    final UpdateCList list;
    public String name;
    public String token;

    public CommitItem (UpdateCList list, String name, String token) {
        this.list = list;
        this.name = name;
        this.token = token;
    }

    public String toString() {
        return this.name;
    }
}
