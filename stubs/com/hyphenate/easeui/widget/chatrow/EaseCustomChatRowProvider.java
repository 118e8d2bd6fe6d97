package com.hyphenate.easeui.widget.chatrow;

// Stands in for EaseUI's EaseCustomChatRowProvider; the app gives none, so the chat shows its own rows.
public interface EaseCustomChatRowProvider {
}
