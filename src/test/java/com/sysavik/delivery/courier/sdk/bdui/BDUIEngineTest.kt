/*
 * Runs the server-driven UI stack end to end with real mappers and a StubServer. One BDUIMapper,
 * built over the in-memory local repository, decodes screen JSON into domain components. While
 * decoding, BDUIContentSrcHandler files the inline content_src under its content_link, which lets
 * BDUIRepositoryImpl later serve that key without a network call. BDUIComponentConverter then
 * turns the decoded content into UI models. Remote calls use a Retrofit BDUIApi pointed at the
 * stub server.
 */
package com.sysavik.delivery.courier.sdk.bdui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import com.sysavik.delivery.courier.sdk.bdui.data.pageSource.BDUIPageSource
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRemoteRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.repository.getScreenByKey
import com.sysavik.delivery.courier.sdk.bdui.data.utils.BDUIContentSrcHandler
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIActionType
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUICardListButton
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIComponent
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIMarkdownText
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnViewAction
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIPaddings
import com.sysavik.delivery.courier.sdk.bdui.remote.api.BDUIApi
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementTypeMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIColorMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIIconMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUILabelStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIPaddingsMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIProgressStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIStatusListItemMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUITextStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUICardListButtonUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIInfoBlockUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUILabelUi
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIMarkdownTextUi
import com.sysavik.delivery.courier.sdk.bdui.ui.work.BDUIOnViewActionWorker
import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.testing.api
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubs.StubServer

/**
 * The BDUI engine: a server screen decoded into its models (embedded screens cached under their
 * links), turned into UI models, and a seen card reported by its worker to the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class BDUIEngineTest {

    /**
     * Comes from the same CommonModule factory the app injects, so decoding here follows that
     * module's Json configuration.
     */
    private val json = CommonModule_ProvideJsonFactory.provideJson()
    /**
     * The single cache shared by the mapper and, in the first test, by BDUIRepositoryImpl. A
     * repository built on a different instance would not see what the mapper stored under
     * "rating_details".
     */
    private val local = BDUILocalRepositoryImpl(ReferencesCache())
    private val mapper = BDUIMapper(json, BDUIContentSrcHandler(local))

    /**
     * The converter also receives the same json, which it can use when reading nested content.
     */
    private val converter = BDUIComponentConverter(
        Provider { BDUIIconMapper() }, BDUIArrangementMapper(), BDUIPaddingsMapper(),
        Provider { BDUIArrangementTypeMapper() }, Provider { BDUIStatusListItemMapper() },
        Provider { BDUIProgressStyleMapper() }, Provider { BDUIColorMapper() },
        Provider { BDUITextStyleMapper() }, Provider { BDUILabelStyleMapper() }, json,
    )

    /**
     * Each test starts its own StubServer, so the remote repository is built per server. The
     * Provider hands out the field mapper, so remote responses decode the same way and fill the
     * same cache.
     */
    private fun remote(server: StubServer): BDUIRemoteRepositoryImpl {
        return BDUIRemoteRepositoryImpl(server.api<BDUIApi>(), Provider { mapper })
    }

    /**
     * JSON of the linked screen: one info block with a single title/value detail pair. It is not a
     * top-level component. It travels inside the button's content_src as a string.
     */
    private val details = """{"content":[{"type":"info_block","title":"Условия",""" +
        """"details":[{"title":"Ставка","value":"300 ₽"}]}]}"""

    /**
     * content_src is spliced in through String.serializer(), which quotes details and escapes its
     * inner quotes so the outer JSON stays valid. "large" and "success" are the raw values later
     * checked as BDUIPaddings.LARGE and DsLabelStyle.Success.
     */
    private val screen = """
        {"content":[
          {"type":"markdown_text","markdown_text":"**Рейтинг** за неделю","paddings":"large","text_color":"primary"},
          {"type":"card_list_button","title":"Подробнее","on_click":{"action_type":"show_bottom_sheet",
            "content_link":"rating_details","header":"Подробнее","content_src":${json.encodeToString(String.serializer(), details)}}},
          {"type":"label","text":"Новое","level":"success"}
        ]}
    """.trimIndent()

    @Test
    fun `a screen is decoded, its linked screen cached, and both become UI models`() {
        // The mapper is invoked as a function. Besides returning the content, this call stores
        // details under "rating_details" in local. The repository lookup further down depends on
        // that, so it must come first.
        val content = mapper(screen)

        // Components keep their JSON order: index 0 is the markdown text and index 1 the card
        // button.
        val markdown = content.content[0] as BDUIMarkdownText
        assertEquals("**Рейтинг** за неделю", markdown.markdownText)
        assertEquals(BDUIPaddings.LARGE, markdown.paddings)
        val button = content.content[1] as BDUICardListButton
        assertEquals(BDUIActionType.SHOW_BOTTOM_SHEET, button.onClickAction?.actionType)

        // convert returns null for an empty screen, as the next test shows. Here there are three
        // components, so !! holds. The root's children keep the same order as the content.
        val root = converter.convert(content)!!
        assertEquals(
            listOf(BDUIMarkdownTextUi::class, BDUICardListButtonUi::class, BDUILabelUi::class),
            root.children.map { it::class },
        )
        // The label's "level":"success" becomes the design-system style DsLabelStyle.Success.
        assertEquals(DsLabelStyle.Success, (root.children[2] as BDUILabelUi).style)

        // use closes the stub server when the block ends, including when an assertion fails.
        StubServer.start().use { server ->
            val repository = BDUIRepositoryImpl(local, remote(server))
            // The linked screen comes from the cache the mapper filled, not from the server.
            val linked = runBlocking { repository.getScreenByKey("rating_details") }
            // The linked screen is a single info block, and each detail comes out as a title to
            // value pair.
            val info = converter.convert(linked)!!.children.single() as BDUIInfoBlockUi
            assertEquals(listOf("Ставка" to "300 ₽"), info.details)
            // A key neither cached nor served is the server's 404.
            val missing = runCatching { runBlocking { repository.getScreenByKey("nothing_here") } }.exceptionOrNull()
            // The failure reaches the caller as Retrofit's HttpException and is not turned into
            // null. The cast would throw if the call had succeeded.
            assertEquals(404, (missing as HttpException).code())
        }
    }

    @Test
    fun `an empty screen converts to no root`() {
        // The content list is empty, so no root UI model is built.
        assertEquals(null, converter.convert(mapper("""{"content":[]}""")))
    }

    @Test
    fun `a seen card's view action reaches the server at its path`() {
        // The Robolectric application context, needed by the worker builder and the worker.
        val context = ApplicationProvider.getApplicationContext<Context>()
        StubServer.start().use { server ->
            val remote = remote(server)
            // RequestBuilder serialises the BDUIOnViewAction into the work request's input data.
            // The worker below is handed exactly that input through workSpec.input. The first
            // argument is the path the stub server later records.
            val request = BDUIOnViewActionWorker.RequestBuilder().apply {
                onViewAction = json.encodeToString(BDUIOnViewAction.serializer(), BDUIOnViewAction("/notifications/42/viewed", "{}"))
            }.build()
            // WorkManager's default factory only knows the (Context, WorkerParameters)
            // constructor. This worker also needs the remote repository and json, so a factory
            // that builds it by hand is supplied.
            val worker = TestListenableWorkerBuilder<BDUIOnViewActionWorker>(context)
                .setInputData(request.workSpec.input)
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(
                        appContext: Context,
                        workerClassName: String,
                        workerParameters: WorkerParameters,
                    ): ListenableWorker = BDUIOnViewActionWorker(appContext, workerParameters, remote, json)
                })
                .build()

            // doWork is called directly inside runBlocking, with no WorkManager scheduling, and
            // its result is compared with a plain success.
            assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
            // The stub server keeps every viewed path it receives in courier.viewedContent.
            assertTrue("/notifications/42/viewed" in server.courier.viewedContent)
        }
    }

    @Test
    fun `a paged screen refreshed where it was scrolled keeps the item in view`() = StubServer.start().use { server ->
        val items = json.decodeFromString(ListSerializer(BDUIComponent.serializer()),
            (1..4).joinToString(",", "[", "]") { "{\"type\":\"label\",\"id\":\"$it\",\"text\":\"$it\"}" })
        // Items 1 and 2 form the first page, which has nextKey "2". Items 3 and 4 form the last
        // page, with no next key. Neither page has a prevKey.
        val pages = listOf<PagingSource.LoadResult.Page<String, BDUIComponent>>(PagingSource.LoadResult.Page(items.take(2), null, "2"), PagingSource.LoadResult.Page(items.drop(2), null, null))
        // Only getRefreshKey is called, so no page is loaded from the server.
        val source = BDUIPageSource("notifications", remote(server))
        // Item 3 in view: the reload asks for what follows item 2; item 1 in view: from the start.
        assertEquals("2", source.getRefreshKey(PagingState(pages, 2, PagingConfig(20), 0)))
        // Anchor 0 is item 1, on the first page, which no key precedes, so the reload starts from
        // null.
        assertNull(source.getRefreshKey(PagingState(pages, 0, PagingConfig(20), 0)))
    }
}
