package ru.weldalix.chat.chatsdk.chatapi.dto.request;

import androidx.annotation.Nullable;

import okhttp3.RequestBody;

/**
 * Тело загружаемого файла с именем, под которым он уходит в части "file" multipart-запроса.
 */
public abstract class ChatUploadRequest extends RequestBody {
    @Nullable
    public abstract String getName();
}
