// Stand-in for the account SDK's parts API (org.n.account): an account as the parts see it.
package org.n.account.parts.api;

public interface Account {
    String getSupaNo();

    String getNickname();
}
