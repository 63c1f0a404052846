package com.sysavik.delivery.courier.core.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.core.extensions.withMainContext
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * ViewModel со стейтом экрана, разовыми эффектами и событиями. Все обновления стейта и вызов событий
 * необходимо проводить внутри вью модели.
 *
 * @param initialState Начальный стейт.
 */
abstract class StatefulViewModel<STATE : Any, SIDE_EFFECT : Any, EVENT : Any>(
    initialState: STATE,
) : ViewModel() {

    /**
     * Passing this context to viewModelScope.launch replaces viewModelScope's job with this
     * SupervisorJob. A failing intent then does not cancel its siblings, and uncaught exceptions
     * from launch go to onError.
     */
    private val coroutineContext: CoroutineContext =
        Dispatchers.Main.immediate +
                SupervisorJob() +
                CoroutineExceptionHandler { coroutineContext, throwable ->
                    onError(coroutineContext, throwable)
                }

    private val _stateFlow = MutableStateFlow(initialState)

    // The current state, read inside the view model.
    protected val state: STATE get() = _stateFlow.value

    // Стейт экрана, доступный подписчикам; отписка через 500 мс после ухода последнего подписчика.
    val stateFlow: StateFlow<STATE> = _stateFlow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(500),
            initialValue = initialState,
        )

    /**
     * Обработчики событий по их классу. Если null, события передаются в [handleEvent].
     */
    protected open val eventHandler: Map<KClass<out EVENT>, (EVENT) -> Unit>? = null

    /**
     * With no replay and no buffer, emit suspends until the current collectors take the value. If
     * nothing collects, the value is dropped. The shareIn collector exists only while
     * sideEffectFlow has subscribers, plus 500 ms.
     */
    private val _sideEffectFlow = MutableSharedFlow<SIDE_EFFECT>()

    /**
     * SharedFlow для разовых событий. Например: открыли экран, сходили на сервер и получили доп
     * информацию и хотим ее открыть или показать в модалке снизу.
     */
    val sideEffectFlow: SharedFlow<SIDE_EFFECT> =
        _sideEffectFlow.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(500),
        )

    /**
     * Only reduceState takes this lock. updateState relies on compareAndSet instead.
     */
    private val reduceStateMutex = Mutex()

    /**
     * Обработчик событий по умолчанию.
     */
    protected open fun handleEvent(event: EVENT) {}

    /**
     * Вызывается перед записью нового стейта.
     */
    protected open fun onChangeState(oldState: STATE, newState: STATE) {}

    /**
     * Обработчик ошибок, выпадающих из корутин.
     */
    protected open fun onError(coroutineContext: CoroutineContext, throwable: Throwable) {
        Logger.error(TAG, throwable)
    }

    override fun onCleared() {
        // Intents are children of the SupervisorJob, not of viewModelScope's job, so they must be
        // cancelled here when the ViewModel is cleared.
        coroutineContext.cancelChildren()
    }

    /**
     * Запускает [block] в [viewModelScope] с контекстом вью модели.
     *
     * @param start Режим запуска корутины.
     * @param block Интент.
     *
     * @return Job запущенного интента.
     */
    fun intent(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ): Job =
        viewModelScope.launch(
            context = coroutineContext,
            start = start,
            block = block,
        )

    /**
     * Запускает [block] в [viewModelScope] с контекстом вью модели и возвращает его результат.
     *
     * @param start Режим запуска корутины.
     * @param block Интент с результатом.
     *
     * @return Deferred с результатом интента.
     */
    protected fun <T> asyncIntent(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> T,
    ): Deferred<T> =
        viewModelScope.async(
            context = coroutineContext,
            start = start,
            block = block,
        )

    /**
     * Метод активации событий.
     *
     * @param event Событие.
     */
    fun postEvent(event: EVENT) {
        if (eventHandler == null) {
            handleEvent(event)
        } else {
            // The lookup matches the exact runtime class only. Events whose class has no entry are
            // dropped, and handleEvent is not called, but they are still logged below.
            eventHandler?.get(event::class)?.invoke(event)
        }
        logEvent(event)
    }

    /**
     * Метод постинга эффектов.
     *
     * @param sideEffect Эффект, который нужно активировать.
     */
    suspend fun postSideEffect(sideEffect: SIDE_EFFECT) =
        coroutineScope {
            // coroutineScope waits for this child, so postSideEffect returns only after emit has
            // completed on the main thread.
            launch(Dispatchers.Main) {
                logSideEffect(sideEffect)
                _sideEffectFlow.emit(sideEffect)
            }
        }

    /**
     * Постинг стороннего эффекта внутри вью модели.
     *
     * @param sideEffect Сторонний эффект.
     */
    fun postSideEffectNow(sideEffect: SIDE_EFFECT) =
        intent {
            postSideEffect(sideEffect)
        }

    /**
     * Метод обновления стейта вью. Обновления выполняются в главном контексте под Mutex,
     * поэтому идут последовательно.
     *
     * @param newStateBlock Метод получения нового стейта.
     */
    suspend fun reduceState(newStateBlock: STATE.(STATE) -> STATE) {
        withMainContext {
            // The lock keeps read, compute and write together, so concurrent reduceState calls
            // never overwrite each other's result.
            reduceStateMutex.withLock {
                _stateFlow.value.newStateBlock(_stateFlow.value).let { newState ->
                    onChangeState(_stateFlow.value, newState)
                    _stateFlow.value = newState
                }
            }
        }
    }

    /**
     * Метод обновления стейта вью через compareAndSet: [newStateBlock] повторяется,
     * пока новый стейт не будет записан поверх того, из которого он получен.
     *
     * @param newStateBlock Цикличный метод получения нового стейта.
     */
    fun updateState(newStateBlock: STATE.(STATE) -> STATE) {
        while (true) {
            val currentState = _stateFlow.value
            val newState = currentState.newStateBlock(currentState).also { newState ->
                onChangeState(currentState, newState)
            }
            if (_stateFlow.compareAndSet(expect = currentState, update = newState)) return
        }
    }

    private fun logEvent(obj: EVENT) = log(obj, "Event")

    private fun logSideEffect(obj: SIDE_EFFECT) = log(obj, "SideEffect")

    private fun log(obj: Any, logName: String) {
        // For example, "class a.b.ScreenEvent$Click" gives "ScreenEvent" and "Click"; a class that
        // is not nested gives its own name twice.
        val className = obj::class.toString()
        // Имя между последней точкой и первым '$', статус — всё после первого '$'.
        val dollar = className.indexOf('$').takeIf { it >= 0 } ?: className.length
        val objName = className.substring(className.lastIndexOf('.') + 1, dollar)
        val eventStatus = className.substring(minOf(dollar + 1, className.length)).ifEmpty { objName }
        Logger.info("-$logName: $objName -> $eventStatus", TAG)
    }

    private companion object {

        private const val TAG = "CourierScreenState"
    }
}
