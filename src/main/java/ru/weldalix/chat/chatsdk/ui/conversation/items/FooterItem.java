/*
 * Mutable holder for a footer's optional welcome message, hidden and empty by default.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.items;

public final class FooterItem {
    public boolean showWelcomeMessage = false;
    public String welcomeMessage = "";
}
