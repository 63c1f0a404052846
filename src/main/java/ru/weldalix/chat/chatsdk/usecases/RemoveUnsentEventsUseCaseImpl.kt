/*
 * Holds a fake-messages datasource and a FileController, and declares no operations.
 */
package ru.weldalix.chat.chatsdk.usecases

import ru.weldalix.chat.chatsdk.controller.file.FileController
import ru.weldalix.chat.chatsdk.datasources.messages.storage.FakeMessagesSaverDatasource
import ru.weldalix.chat.chatsdk.datasources.messages.storage.FakeMessagesSaverDatasourceImpl

class RemoveUnsentEventsUseCaseImpl constructor(
    fakeMessagesSaverDatasource: FakeMessagesSaverDatasourceImpl,
    val fileController: FileController
) {
    /**
     * The constructor takes the concrete implementation, but this property exposes it only through
     * the FakeMessagesSaverDatasource interface type.
     */
    val fakeMessagesSaverDatasource: FakeMessagesSaverDatasource = fakeMessagesSaverDatasource
}
