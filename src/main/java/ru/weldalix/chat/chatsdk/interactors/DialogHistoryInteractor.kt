package ru.weldalix.chat.chatsdk.interactors

internal interface DialogHistoryInteractor
