/*
 * Exercises the billing tab in two ways: through MainActivity after sign-in, by driving Compose
 * semantics, and through its view models over a hand-built BillingRepositoryImpl that talks to the
 * stub server. The repository is built from the stub API, a user-configuration repository over the
 * app's config DataStore, and a ReferencesCache shared within each test. In the full-UI test a
 * separate repository acts only as an oracle: it computes the amounts the screen must show from
 * the same backend the app reads. The view-model tests post events and then assert on the back
 * stacks of the main, tab and bottom-sheet navigators wrapped by BillingNavigator. The date picker
 * is driven through pickPeriod, which locates day cells by their position under a month header.
 */
package com.sysavik.delivery.courier.billing

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.SysavikCourierApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.sysavik.delivery.courier.billing.ui.main.rangeTitle
import com.sysavik.delivery.courier.core.extensions.dayOfMonth
import com.sysavik.delivery.courier.core.extensions.month
import com.sysavik.delivery.courier.core.extensions.toTimeFormat
import com.sysavik.delivery.courier.core.extensions.year
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.ui.MainActivity
import java.util.Date
import org.junit.Rule
import org.robolectric.Robolectric
import stubs.json
import stubs.str
import stubs.with
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.billing.data.mapper.AvailablePeriodMapper
import com.sysavik.delivery.courier.billing.data.mapper.BillingForPeriodMapper
import com.sysavik.delivery.courier.billing.data.mapper.BillingRouteDetailsMapper
import com.sysavik.delivery.courier.billing.data.mapper.RouteTransactionMapper
import com.sysavik.delivery.courier.billing.data.repository.BillingAvailablePeriodRemoteRepositoryImpl
import com.sysavik.delivery.courier.billing.data.repository.BillingRepositoryImpl
import com.sysavik.delivery.courier.billing.remote.api.BillingApi
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingScreenNavKeys
import com.sysavik.delivery.courier.billing.ui.details.BillingDetailsViewModel
import com.sysavik.delivery.courier.billing.ui.main.BillingScreenEvent
import com.sysavik.delivery.courier.billing.ui.main.BillingViewModel
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerScreenEvent
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerViewModel
import com.sysavik.delivery.courier.billing.ui.period.periodSelect.PeriodSelectScreenEvent
import com.sysavik.delivery.courier.billing.ui.period.periodSelect.PeriodSelectViewModel
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.extensions.configDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSSZoneFormat
import com.sysavik.delivery.courier.core.extensions.minusDays
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointFormatMapper
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointTypeMapper
import com.sysavik.delivery.courier.core.ui.viewModel.StatefulViewModel
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.sysavik.delivery.courier.testing.api
import stubs.StubServer

/**
 * The billing tab (income for a period, a route's details sheet, the period sheet and the
 * available period) through its view models and repositories, over the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class BillingTabTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * ignoreUnknownKeys lets the stub's responses carry fields the app's models do not declare
     * without failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The same cache is given to the configuration's cache holder and to the billing repository,
     * so values stored through one can be read through the other.
     */
    private val cache = ReferencesCache()

    /**
     * The API type is taken from the expected type: it is written out for UserConfigurationApi and
     * inferred from the constructor parameter in repository().
     */
    private inline fun <reified T> api(server: StubServer): T = server.api()

    /**
     * Its storage sits on context.configDataStore, the app's own store, which persists between
     * tests in one JVM, as the comment in the first test notes.
     */
    private fun userConfiguration(server: StubServer) = UserConfigurationRepositoryImpl(
        api<UserConfigurationApi>(server), ConfigurationStorage(context.configDataStore),
        UserConfigurationResponseMapper(UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)),
        json, UserConfigurationCacheHolder(cache),
    )

    /**
     * The default builds a new configuration repository; the available-period test passes its own
     * so the period saved there is the one the billing repository reads.
     */
    private fun repository(server: StubServer, userConfiguration: UserConfigurationRepositoryImpl = userConfiguration(server)) =
        BillingRepositoryImpl(
            api(server), userConfiguration, Provider { BillingForPeriodMapper() },
            Provider { BillingRouteDetailsMapper(RouteTransactionMapper(), WaypointTypeMapper(), WaypointFormatMapper()) }, cache,
        )

    /**
     * Resolves strings from the Robolectric context's real resources, so titles produced by the
     * navigator compare equal to context.getString results.
     */
    private val strings = object : StringResourcesProvider {
        override fun getString(resId: Int): String = context.getString(resId)
    }

    /**
     * Tests read the three wrapped navigators' back stacks; the tab navigator uses the billing
     * module's screens.
     */
    private val navigator = BillingNavigator(
        CourierNavigator(NavScreenKeys.AppScreenKeys.MainScreen),
        CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide()),
        CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()),
        strings,
    )

    /**
     * No content is set on this rule; it finds the Compose hierarchy of the activity that
     * Robolectric builds in the first test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The tab as a courier uses it, from a signed-in start with the stub servers: «Доход» shows
     * today; «Тарифы» opens the server's tariff page; the head card opens the period sheet, whose
     * «Выбрать период» opens the date picker (bounded by the available period); a range picked
     * there shows the backend's two shifts, their amounts and the total; a route opens its details
     * sheet; a second range shows its sum; after another tab the tab shows again.
     */
    @Test
    fun theTabFromTheStartShowsThePickedPeriodsEarningsAndOpensItsScreens() = StubServer.start().use { server ->
        server.courier.driver = server.courier.driver.with("features" to json(listOf("courier_tariff")))
        // Signs in on the stub server after the driver has been given the tariffs feature, so the
        // configuration fetched below includes that feature.
        signIn(server)
        // The configuration (features, available period) as the start fetches it: the app's stores
        // outlive a test within one JVM, so an earlier test's may look fresh to the start.
        val component = ApplicationProvider.getApplicationContext<SysavikCourierApplication>().generatedComponent()
            as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
        // The fetch runs through the Hilt singleton component's interactor on the IO dispatcher;
        // async lets awaitUntil poll for completion without blocking the main looper.
        val configured = CoroutineScope(Dispatchers.IO).async { component.configurationInteractorImplProvider.get().fetchUserConfigurationNow() }
        awaitUntil { configured.isCompleted }
        // getCompleted rethrows the fetch's exception if it failed, so a failed configuration
        // fails the test here rather than in a later await.
        configured.getCompleted()
        knowTheAlarmSounds()
        // setup() moves the activity through create, start and resume, so its Compose content
        // exists before the first await.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val repository = repository(server)
        // This is the oracle: each call fetches the billing for the given date through to now and
        // blocks until it returns, giving the values the screen should show.
        val backend = { from: Date -> runBlocking { repository.getBillingForPeriod(DatePeriod(from, dateNow())) } }

        awaitText(context.getString(R.string.billing))
        compose.onNodeWithText(context.getString(R.string.billing)).performClick()
        awaitText(context.getString(R.string.billing__today))
        // The head total is formatted with false; the shift and route amounts later use true, so
        // each form is matched against its own kind of node.
        awaitText(formatPayment(context, backend(dateNow()).amount, false))

        // The action shows once the configuration the start fetches holds the tariffs feature.
        awaitText(context.getString(R.string.billing__tariffs))
        compose.onNodeWithText(context.getString(R.string.billing__tariffs)).performClick()
        awaitText("Оплата за час на смене и за каждый доставленный заказ")
        // System back leaves the tariff page, and the wait for «today» confirms the tab is showing
        // again.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitText(context.getString(R.string.billing__today))

        // From three days back to today: the seed's shifts one and three days ago.
        val from = dateNow().minusDays(3)
        // The available period starts at the first worked shift: a day before it is not taken.
        pickPeriod(context.getString(R.string.billing__today), from.minusDays(1), from)
        // The expected figures for the range picked just above, running from three days ago
        // through to now.
        val period = backend(from)
        assertEquals(2, period.shiftIncomes.size)
        awaitText(formatPayment(context, period.amount, false))
        // This finds the scrollable billing list; performScrollToNode fails if a shift's amount is
        // not found in it.
        val list = compose.onNode(hasScrollToIndexAction())
        period.shiftIncomes.forEach { list.performScrollToNode(hasText(formatPayment(context, it.amount, true))) }

        // The newest shift's card, open, lists its routes; a route opens its details sheet.
        val shift = period.shiftIncomes.maxBy { it.shift.startDateTime!! }
        list.performScrollToNode(hasText(formatPayment(context, shift.amount, true)))
        // onFirst clicks the first of the nodes carrying this amount text, which opens that
        // shift's card.
        compose.onAllNodesWithText(formatPayment(context, shift.amount, true)).onFirst().performClick()
        val route = shift.routes.first()
        // A route row is found by its finish time, formatted with toTimeFormat.
        awaitText(route.finishedTime.toTimeFormat())
        compose.onNodeWithText(route.finishedTime.toTimeFormat()).performClick()
        awaitText(context.getString(R.string.billing__details))
        awaitText(formatPayment(context, route.amount, true))
        compose.onNodeWithText(context.getString(R.string.button_close)).performClick()
        // Waits for the details sheet to leave the tree after Close, so the next step does not act
        // on a sheet that is still closing.
        awaitUntil { compose.onAllNodesWithText(context.getString(R.string.billing__details)).fetchSemanticsNodes().isEmpty() }

        // A second range, from yesterday: the head card now titles the first one.
        val second = backend(dateNow().minusDays(1))
        // The two totals must differ; otherwise the check that the first total has disappeared,
        // further down, could not tell the two ranges apart.
        assertNotEquals(period.amount, second.amount)
        // After the first pick, the head card's title is the first range's rangeTitle, so that
        // title is how pickPeriod finds the head card's button.
        pickPeriod(DatePeriod(from, dateNow()).rangeTitle(context), dateNow().minusDays(1))
        awaitText(formatPayment(context, second.amount, false))
        // The earlier total must no longer be shown, which confirms the head card now shows the
        // second range.
        awaitUntil { compose.onAllNodesWithText(formatPayment(context, period.amount, false)).fetchSemanticsNodes().isEmpty() }

        // Another tab shows, and the tab again (from its root: a switch keeps no tab's history).
        compose.onNodeWithText(context.getString(R.string.profile)).performClick()
        // The profile tab shows the driver's name from the stub's driver record.
        awaitText(server.courier.driver.str("name"))
        compose.onNodeWithText(context.getString(R.string.billing)).performClick()
        awaitText(context.getString(R.string.billing__today))
    }

    /**
     * Polls until at least one node shows exactly this text.
     */
    private fun awaitText(text: String) = awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The head card's button (beside its [title]) opens the period sheet; there «Выбрать период»;
     * in the date picker (ending today) each of [days] is tapped, then «Выбрать».
     */
    private fun pickPeriod(title: String, vararg days: Date) {
        // Matches the clickable node that has a sibling showing the title, meaning the button next
        // to the head card's title.
        compose.onNode(hasClickAction() and hasAnySibling(hasText(title))).performClick()
        awaitText(context.getString(R.string.billing__select_period))
        compose.onNodeWithText(context.getString(R.string.billing__select_period)).performClick()
        val months = context.resources.getStringArray(R.array.months)
        // A month header's text is built from the resource array of month names, indexed by
        // month(), followed by the year.
        val header = { date: Date -> "${months[date.month()]} ${date.year()}" }
        // Matches any node whose text starts with a month name and a space; it is used to pick the
        // date picker's scrollable list rather than the billing list behind it.
        val monthHeader = SemanticsMatcher("a month's header") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text -> months.any { text.startsWith("$it ") } }
        }
        // Waits until the picker shows the current month's header, meaning it has opened and laid
        // out.
        awaitText(header(dateNow()))
        days.forEach { day ->
            compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(monthHeader)).performScrollToNode(hasText(header(day)))
            // The day's number under its month's header (the months around it have the same numbers).
            val top = compose.onNodeWithText(header(day)).fetchSemanticsNode().boundsInRoot.bottom
            val numbers = compose.onAllNodesWithText(day.dayOfMonth().toString())
            // Of the nodes showing the day's number, only those whose top lies below the header's
            // bottom are kept, and the nearest one is tapped. For example, with the header's
            // bottom at 400 and nodes for "5" at tops 120, 450 and 900, the node at 450 is tapped.
            numbers[numbers.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top > top }.minBy { it.value.boundsInRoot.top }.index].performClick()
        }
        compose.onNodeWithText(context.getString(R.string.button_select)).performClick()
        // Waits until the select button is gone, meaning the picker has closed.
        awaitUntil { compose.onAllNodesWithText(context.getString(R.string.button_select)).fetchSemanticsNodes().isEmpty() }
    }

    /** Subscribes to the screen state as the screen does (the state flow is shared while observed). */
    private fun observe(model: ViewModel) {
        // The cast throws if the model is not a StatefulViewModel, so observe only works with
        // screen view models.
        model.viewModelScope.launch { (model as StatefulViewModel<*, *, *>).stateFlow.collect {} }
    }

    @Test
    fun theTabShowsTheWeeksShiftsAndBonusesAndARouteOpensItsDetails() {
        StubServer.start().use { server ->
            val repository = repository(server)
            // The model is given a period from seven days ago to now, which covers all of the
            // seed's history.
            val model = BillingViewModel(DatePeriod(dateNow().minusDays(7), dateNow()), repository, navigator, Provider { strings })

            observe(model)
            awaitUntil { model.stateFlow.value.run { data != null && !isLoading } }
            val ui = model.stateFlow.value.data!!
            // The seed's history: shifts one and three days ago, a bonus two days ago; newest day first.
            assertEquals(3, ui.items.size)
            val days = ui.items.values.toList()
            // With three days ordered newest first, days[1] is two days ago, the day of the bonus.
            assertEquals(1, days[1].bonusIncomes.size)
            val shift = days[0].shiftIncomes.single()
            assertTrue(shift.completed)
            // Each shift counts its amount plus its minimal bonus, with null counted as 0, and
            // each bonus counts its amount. For example, shifts of 1000, and of 800 with a minimal
            // bonus of 200, plus a 300 bonus give 2300.
            val total = ui.items.values.sumOf { day ->
                day.shiftIncomes.sumOf { it.amount + (it.minimalBonus ?: 0) } + day.bonusIncomes.sumOf { it.amount }
            }
            assertEquals(total, ui.amount)

            val route = shift.routes.first()
            model.postEvent(BillingScreenEvent.RouteItemClicked(route.id))
            // Asserted right after postEvent with no wait, so the click must push the details key
            // before postEvent returns.
            assertEquals(BillingScreenNavKeys.BillingDetailsBottomSheet(route.id), navigator.bottomSheetNavigator.backStack.last())

            val details = BillingDetailsViewModel(route.id, repository, navigator)
            observe(details)
            awaitUntil { details.stateFlow.value.data != null }
            val incomes = details.stateFlow.value.data!!
            assertTrue(incomes.points.isNotEmpty())
            // The details split the route's amount across its points; the sum of all items over
            // all points must equal route.amount exactly.
            assertEquals(route.amount, incomes.points.sumOf { point -> point.items.sumOf { it.amount } })
        }
    }

    @Test
    fun thePeriodSheetOpensTheTabForTheChosenPeriod() {
        // Only the navigator is needed, because the sheet's buttons only navigate.
        val model = PeriodSelectViewModel(navigator)

        // The this-week button pushes a billing screen onto the tab stack, carrying the given
        // title and both dates, with no wait needed.
        model.postEvent(PeriodSelectScreenEvent.ThisWeekButtonClicked(context.getString(R.string.billing__week)))
        val screen = navigator.tabNavigator.backStack.last() as NavScreenKeys.BillingPageKeys.BillingScreen
        assertEquals(context.getString(R.string.billing__week), screen.screenTitle)
        assertTrue(screen.startDate != null && screen.endDate != null)

        // A custom period opens the date picker on the main stack rather than the tab stack.
        model.postEvent(PeriodSelectScreenEvent.CustomPeriodButtonClicked)
        assertEquals(BillingScreenNavKeys.DatePickerScreen, navigator.mainNavigator.backStack.last())
    }

    @Test
    fun theAvailablePeriodBoundsTheDatePickerAndAChosenRangeOpensTheTab() {
        StubServer.start().use { server ->
            val userConfiguration = userConfiguration(server)
            // The available period comes from the stub's API and is saved into the configuration
            // that the billing repository below reads.
            val period = runBlocking { BillingAvailablePeriodRemoteRepositoryImpl(api(server), Provider { AvailablePeriodMapper() }).getAvailablePeriod() }
            runBlocking { userConfiguration.saveBillingAvailablePeriod(period) }
            val repository = repository(server, userConfiguration)

            // Copies the saved period into the repository's cache, and availablePeriod is read
            // from there in the next assertion.
            runBlocking { repository.saveBillingAvailablePeriodToCache() }

            assertEquals(period, repository.availablePeriod)
            assertTrue(period.startDate!! < period.endDate!!)

            // The picker's key is pushed first so that selecting has an entry to pop; the wait at
            // 435 watches for it to leave the top of the stack.
            navigator.mainNavigator.backStack.add(BillingScreenNavKeys.DatePickerScreen)
            val picker = DatePickerViewModel(navigator, repository).also(::observe)
            // A day before the available period is ignored; the first active day starts the range.
            picker.postEvent(DatePickerScreenEvent.DayClicked(period.startDate!!.minusDays(1)))
            // This gives first as two days ago, start as three days ago and end as one day ago;
            // the screen's range must come out as start through end, with first left out.
            val (first, start, end) = listOf(2, 3, 1).map { dateNow().minusDays(it) }
            picker.postEvent(DatePickerScreenEvent.DayClicked(first))
            awaitUntil { picker.stateFlow.value.data.startDate != null }
            // A full range is replaced by a new start; the next day closes the range.
            picker.postEvent(DatePickerScreenEvent.DayClicked(start))
            awaitUntil { picker.stateFlow.value.data.endDate == null }
            picker.postEvent(DatePickerScreenEvent.DayClicked(end))
            awaitUntil { picker.stateFlow.value.data.endDate != null }
            picker.postEvent(DatePickerScreenEvent.SelectButtonClicked("Мой период"))
            awaitUntil { navigator.mainNavigator.backStack.last() != BillingScreenNavKeys.DatePickerScreen }

            val screen = navigator.tabNavigator.backStack.last() as NavScreenKeys.BillingPageKeys.BillingScreen
            assertEquals("Мой период", screen.screenTitle)
            // Navigation keys carry dates as strings, so both sides are compared in
            // fullDateTimeSSSZoneFormat.
            assertEquals(start.fullDateTimeSSSZoneFormat(), screen.startDate)
            assertEquals(end.fullDateTimeSSSZoneFormat(), screen.endDate)
        }
    }
}
