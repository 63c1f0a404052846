/*
 * Shows a questionnaire form in a dialog and submits the answers. onViewCreated reads the
 * arguments (a pair of prefilled fields and extra info, showcase and conversation ids, a Config),
 * builds a QuestionnaireViewModel over a data source backed by ChatApiImpl and an email-storing
 * interactor backed by encrypted preferences, and then observes the view model's live data to
 * switch between the spinner, the form and the error view. The submit button checks phone-masked
 * and EMAIL attributes against the adapter's currentAnswersMap and writes failures into
 * answersErrorsMap. It then either calls submitQuestionnaire on the interactor's data source or
 * posts InvalidInputError back through the view model. Confirm and an empty questionnaire both
 * notify the chat fragment listener with SHOW_QUESTIONNAIRE and dismiss, while Cancel only
 * dismisses; the observers and click handlers rely on the lateinit fields that onViewCreated
 * assigns first.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.viewmodels.QuestionnaireConfirmFailure
import ru.weldalix.chat.chatsdk.viewmodels.QuestionnaireConfirmSuccess
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.SecureSharedPreferencesFactory
import ru.weldalix.chat.chatsdk.chatapi.model.ChatKeyValueEntry
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger
import ru.weldalix.chat.chatsdk.chatapi.utils.preferences.SecureSharedPreferences
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl
import ru.weldalix.chat.chatsdk.datasources.questionnaire.QuestionnaireAttributesAdapter
import ru.weldalix.chat.chatsdk.datasources.questionnaire.QuestionnaireDataSource
import ru.weldalix.chat.chatsdk.fragment.base.NChatDialogFragmentWithCustomTheme
import ru.weldalix.chat.chatsdk.interactors.QuestionnaireInteractor
import ru.weldalix.chat.chatsdk.interactors.store.StoreEmailInteractorImpl
import ru.weldalix.chat.chatsdk.model.adapter.ChatInitFieldAdapter
import ru.weldalix.chat.chatsdk.ui.conversation.binder.HtmlHelper
import ru.weldalix.chat.chatsdk.ui.questionnaire.QuestionnaireAdapter
import ru.weldalix.chat.chatsdk.util.ext.trySetMovementMethod
import ru.weldalix.chat.chatsdk.util.json.ReplyJsonAdapter
import ru.weldalix.chat.chatsdk.viewmodels.QuestionnaireSubmitType
import ru.weldalix.chat.chatsdk.viewmodels.QuestionnaireViewError
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ExtraInfo
import ru.weldalix.chat.chatsdk.viewmodels.QuestionnaireViewModel

/**
 * Фрагмент заполнения анкеты
 */
class QuestionnaireDialog(val chatFragmentUIChangeListener: ChatFragment.ChatFragmentUIChangeListener?) : NChatDialogFragmentWithCustomTheme() {
    /**
     * A dialog built this way still dismisses on Confirm or an empty questionnaire, but the
     * SHOW_QUESTIONNAIRE event goes to nobody because the listener is null.
     */
    constructor() : this(null)

    /**
     * Assigned in onViewCreated; the same instance goes to both the adapter and the user
     * preferences repository, so both use one store.
     */
    lateinit var sharedPreferences: SecureSharedPreferences

    /**
     * Called from onDismiss when assigned; an instance recreated by the system without it set
     * skips the call.
     */
    lateinit var onDismissAction: () -> Unit

    /**
     * These fields are all assigned in onViewCreated, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionnaireAdapter: QuestionnaireAdapter
    lateinit var viewModel: QuestionnaireViewModel
    lateinit var errorView: ViewGroup
    lateinit var itemsView: FrameLayout
    lateinit var progressBar: ProgressBar
    lateinit var reloadButton: Button
    lateinit var headerText: TextView

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout must hold every id looked up with requireViewById in onViewCreated, otherwise
        // that lookup throws.
        return inflater.inflate(R.layout.nchat_fragment_questionnaire, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (::onDismissAction.isInitialized) onDismissAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The file name is fixed, so every dialog instance opens the same encrypted preferences.
        sharedPreferences = SecureSharedPreferencesFactory.createEncryptedSharedPreferences(requireContext(), "NCC_CHAT_SHARED_PREFS")

        // The adapter owns attributesList, currentAnswersMap and answersErrorsMap, which the
        // observers and the submit handler below mutate directly.
        questionnaireAdapter = QuestionnaireAdapter(requireContext(), sharedPreferences)
        view.requireViewById<RecyclerView>(R.id.attributes_recycler).apply {
            adapter = questionnaireAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // The observers switch the spinner, the form and the error view, showing one of them at a
        // time.
        errorView = view.requireViewById(R.id.questionnaire_error_view)
        itemsView = view.requireViewById(R.id.questionnaire_view)
        progressBar = view.requireViewById(R.id.questionnaire_progress)
        reloadButton = view.requireViewById(R.id.reload_questionnaire)
        headerText = view.requireViewById<TextView>(R.id.questionnaire_title).apply {
            // Makes links in the HTML header from headerLiveData tappable.
            trySetMovementMethod(LinkMovementMethod.getInstance())
        }

        // requireArguments throws when the dialog was created without a Bundle, so the caller must
        // always supply one with the keys read below.
        val args = requireArguments()
        // Element types are erased at runtime; the pair is handed to the view model as is
        @Suppress("UNCHECKED_CAST")
        val contextInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getSerializable(
            "QUESTIONNAIRE_INFO_EXTRA",
            Pair::class.java
        ) as Pair<List<ChatInitField>, ExtraInfo>?
        else args.getSerializable("QUESTIONNAIRE_INFO_EXTRA")
                as Pair<List<ChatInitField>, ExtraInfo>?

        val showcaseId = args.getLong("SHOWCASE_ID_EXTRA")

        // As with the showcase id, a missing key yields 0 rather than an error.
        val conversationId = args.getLong("CONVERSATION_ID_EXTRA")

        // Config is mandatory: requireNotNull throws IllegalArgumentException when the extra is
        // absent, on both API branches.
        val config = requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireArguments().getParcelable(
                "CONFIG_EXTRA",
                Config::class.java
            ) else requireArguments().getParcelable("CONFIG_EXTRA")
                    as Config?
        )

        // The view model and its whole dependency graph are rebuilt on every view creation; the
        // data source gets the view lifecycle's coroutine scope.
        viewModel = QuestionnaireViewModel(
            requireActivity().application,
            QuestionnaireInteractor(
                showcaseId = showcaseId,
                conversationId = conversationId,
                questionnaireDataSource = QuestionnaireDataSource(
                    applicationContext = requireContext(),
                    chatApi = ChatApiImpl(requireContext(), config),
                    scope = viewLifecycleOwner.lifecycleScope
                ),
                adapter = QuestionnaireAttributesAdapter()
            ),
            ChatInitFieldAdapter,
            StoreEmailInteractorImpl(
                UserPreferencesRepositoryImpl(
                    sharedPreferences,
                    ReplyJsonAdapter(
                        logger = AndroidLogger(),
                        gson = Gson()
                    )
                )
            )
        )

        viewModel.apply {
            // Hides the soft keyboard on every loading change, at both the start and the end of a
            // request.
            loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm?.isActive == true) {
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                // Starting a load hides both content panes, but finishing only hides the spinner
                // and leaves the next observer to show the form or the error view.
                if (isLoading) {
                    errorView.visibility = View.GONE
                    itemsView.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }
            }

            // Each new attribute list discards earlier input: errors are cleared and every key is
            // reset to an empty string, e.g. keys a and b give {a="", b=""}.
            questionnaireAttributesLiveData.observe(viewLifecycleOwner) { attributes ->
                errorView.visibility = View.GONE
                itemsView.visibility = View.VISIBLE
                questionnaireAdapter.attributesList = attributes
                questionnaireAdapter.answersErrorsMap.clear()
                questionnaireAdapter.currentAnswersMap.apply {
                    clear()
                    questionnaireAdapter.attributesList.forEach {
                        put(it.key, "")
                    }
                }
                questionnaireAdapter.notifyDataSetChanged()

                // Attributes arrive after the listener at the end of onViewCreated is set, so this
                // replaces it: from then on reload just hides the error view and shows the form
                // again.
                reloadButton.setOnClickListener {
                    errorView.visibility = View.GONE
                    itemsView.visibility = View.VISIBLE
                }
            }

            questionnaireErrorLiveData.observe(viewLifecycleOwner) { error ->
                when (error) {
                    is QuestionnaireViewError.InvalidInputError -> {
                        // Shows the form again, since the loading observer hid it when submission
                        // started.
                        itemsView.visibility = View.VISIBLE

                        // Copies the errors into a mutable map and swaps the two marker strings
                        // written by the submit handler for localized text, e.g. phone→"size less
                        // than 11" becomes nchat_phone_error_message; custom validationErrorText
                        // values pass unchanged. filterValues returns a new map, so replace does
                        // not modify the map being iterated.
                        val errorsMap = error
                            .errors
                            .let { HashMap(it as Map<String, String>) }
                            .apply {
                                filterValues { value -> value == "size less than 11" }.forEach {
                                    replace(it.key, requireContext().getString(R.string.nchat_phone_error_message))
                                }
                                filterValues { value -> value == "invalid email pattern" }.forEach {
                                    replace(it.key, requireContext().getString(R.string.nchat_save_chat_history_wrong_email_text))
                                }
                            }

                        // Replaces the adapter's map reference, so the next submit clears this
                        // copy.
                        questionnaireAdapter.answersErrorsMap = errorsMap
                        questionnaireAdapter.notifyDataSetChanged()
                    }
                    is QuestionnaireViewError.EmptyQuestionnaireError -> {
                        // An empty questionnaire is handled like a confirmed one: the same event
                        // is sent and the dialog closes.
                        errorView.visibility = View.GONE
                        itemsView.visibility = View.GONE

                        chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.SHOW_QUESTIONNAIRE)
                        dismiss()
                        return@observe
                    }
                    is QuestionnaireViewError.UnknownError,
                    QuestionnaireViewError.NetworkError -> {
                        // UnknownError is matched by type and NetworkError by equality; both show
                        // the error view, where the reload button acts.
                        itemsView.visibility = View.GONE
                        errorView.visibility = View.VISIBLE
                    }
                }
            }

            questionnaireSubmitLiveData.observe(viewLifecycleOwner) { type ->
                when (type) {
                    is QuestionnaireSubmitType.Cancel -> {
                        // Cancel closes the dialog without notifying the listener.
                        dismiss()
                    }
                    is QuestionnaireSubmitType.Confirm -> {
                        errorView.visibility = View.GONE
                        itemsView.visibility = View.GONE
                        // Sends the same event as the empty-questionnaire case.
                        chatFragmentUIChangeListener?.onEvent(ChatFragment.ChatFragmentChangeEventType.SHOW_QUESTIONNAIRE)
                        dismiss()
                        return@observe
                    }

                }
            }
            headerLiveData.observe(viewLifecycleOwner) { header ->
                headerText.text = HtmlHelper.linkifyHtml(header)
            }
            // A null contextInfo, when the extra is absent, is passed through unchanged; the
            // reload handler also passes null.
            viewModel.initViewModel(contextInfo)
        }

        view.findViewById<Button>(R.id.questionnaire_submit)?.setOnClickListener {
            // MutableLiveData is used here as a plain flag that is read back right after the loop;
            // setting its value on the main thread, where click listeners run, applies it at once.
            val arePhonesValid = MutableLiveData(true)
            // Clears old errors so that only this round's failures are reported.
            questionnaireAdapter.answersErrorsMap.clear()

            questionnaireAdapter.attributesList.forEach {
                val key = it.key
                // Phone rule, for example: required "" fails, optional "" is skipped, optional
                // "123" fails, and any 11-character value passes, since only the length is
                // checked.
                if (it.isPhoneMaskNeeded) {
                    val value = questionnaireAdapter.currentAnswersMap[key]

                    if (
                            // Если поле не обязательное и в нем ничего нет, оно не валидируется
                            (it.isRequired || !(value == null || value.isEmpty())) &&
                            // Если значение не null и длина не равна 11, проверка не пройдена
                            !(value != null && value.length == 11)
                    ) {
                        // Если есть сообщение в валидации, его выводим, иначе - стандартное.
                        if (it.validationErrorText.isNullOrEmpty()) {
                            // A marker string that the InvalidInputError observer turns into a
                            // localized message.
                            questionnaireAdapter.answersErrorsMap[key] = "size less than 11"
                        } else {
                            questionnaireAdapter.answersErrorsMap[key] = it.validationErrorText.toString()
                        }
                        arePhonesValid.value = false
                        questionnaireAdapter.notifyDataSetChanged()
                    }
                }
            }
            val phonesValid = arePhonesValid.value ?: false

            val areEmailsValid = MutableLiveData(true)
            questionnaireAdapter.attributesList.forEach {
                val type = it.type
                val key = it.key
                if (type == ChatAttributeType.EMAIL) {
                    val value = questionnaireAdapter.currentAnswersMap[key]
                    // Because of short-circuiting, setEmail runs for every non-empty email,
                    // required or not, before the requirement check. A false result counts as
                    // invalid, and an empty value never reaches setEmail.
                    val emailDontSet = value == null || value.isEmpty() || !questionnaireAdapter.storeEmailInteractor.setEmail(value)

                    // Если поле не обязательное и в нем ничего нет, оно не валидируется
                    if (
                            ((it.isRequired || !(value == null || value.isEmpty()))
                                    // и email не удалось сохранить
                                    && emailDontSet)
                    ) {
                        areEmailsValid.value = false

                        // Если есть сообщение в валидации, его выводим, иначе - стандартное
                        if (it.validationErrorText.isNullOrEmpty()) {
                            // A marker string that is localized later, in the same way as the
                            // phone marker.
                            questionnaireAdapter.answersErrorsMap[key] = "invalid email pattern"
                        } else {
                            questionnaireAdapter.answersErrorsMap[key] = it.validationErrorText.toString()
                        }
                    }
                }
            }
            val emailsValid = areEmailsValid.value ?: false

            val isValid = (phonesValid && emailsValid)
            // When valid, the answers are sent; otherwise the error map becomes the
            // InvalidInputError payload.
            val answersOrErrorMap = if (isValid) questionnaireAdapter.currentAnswersMap else questionnaireAdapter.answersErrorsMap
            // Sets loading before either branch, which hides the keyboard and both content panes
            // and shows the spinner.
            viewModel.loadingLiveData.apply {
                value = true
            }

            if (isValid) {
                // Takes the first EMAIL attribute; with none the key is null, and the email lookup
                // below uses that null key.
                val emailKey = viewModel.questionnaireAttributesLiveData
                    .value
                    ?.firstOrNull { it.type == ChatAttributeType.EMAIL }
                    ?.key

                val email = answersOrErrorMap[emailKey]
                val interactor = viewModel.questionnaireInteractor
                if (answersOrErrorMap.isNotEmpty()) {
                    val entries = ArrayList<ChatKeyValueEntry>()
                    // Every key is sent, including empty optional answers as empty strings.
                    answersOrErrorMap.forEach { (key, value) ->
                        entries.add(ChatKeyValueEntry(key, value))
                    }
                    // Calls the data source directly instead of going through the view model; the
                    // callbacks report back to viewModel, and the success callback also carries
                    // the email.
                    interactor.questionnaireDataSource.submitQuestionnaire(
                            interactor.showcaseId,
                            interactor.conversationId,
                            entries,
                            QuestionnaireConfirmFailure(viewModel),
                            QuestionnaireConfirmSuccess(viewModel, email)
                    )
                }
            } else {
                // Clears loading first so the spinner hides; the error observer then shows the
                // form with the messages.
                viewModel.loadingLiveData.apply {
                    value = false
                }
                viewModel.questionnaireErrorLiveData.apply {
                    value = QuestionnaireViewError.InvalidInputError(
                        errors = answersOrErrorMap
                    )
                }
            }
        }

        view.findViewById<Button>(R.id.questionnaire_maybe_later)?.setOnClickListener {
            // Goes through the view model so that the Cancel observer performs the dismiss.
            viewModel.questionnaireSubmitLiveData.apply {
                value = QuestionnaireSubmitType.Cancel
            }
        }

        // Until an attribute list arrives, reload asks for the questionnaire again without the
        // prefilled pair.
        reloadButton.setOnClickListener {
            viewModel.initViewModel(null)
        }
    }
}
