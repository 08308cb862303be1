// Stand-in for ProtocolLib: a chat component made from legacy text.
package com.comphenix.protocol.wrappers;

public final class WrappedChatComponent {

    private final String text;

    private WrappedChatComponent(String text) {
        this.text = text;
    }

    public static WrappedChatComponent fromLegacyText(String text) {
        return new WrappedChatComponent(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
