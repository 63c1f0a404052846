/*
 * Shows a pre-chat form and switches between the form and an error view with a reload button,
 * depending on whether the prechat controller loaded or failed. onCreate builds the attachment
 * datasources and the AttachmentViewModel. onViewCreated binds the views and installs permission
 * handlers, menu actions and controller listeners, then starts flow collectors tied to the view
 * lifecycle. When a load succeeds, onPrechatLoaded rebuilds the input rows from the controller's
 * current fields and always adds a required main question text area as the last row. The submit
 * button is enabled only when the app is online and, if a privacy policy is present, the user has
 * agreed to it.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import coil.ImageLoader

import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import com.sysavik.delivery.courier.R

import java.util.Collections

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ExtraInfo
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.controller.PrechatController
import ru.weldalix.chat.chatsdk.datasources.FileInfoDatasource
import ru.weldalix.chat.chatsdk.datasources.HardwareSettingsDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.PhotoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.VideoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.permissions.PermissionsDatasource
import ru.weldalix.chat.chatsdk.di.AttachmentViewModelFactory
import ru.weldalix.chat.chatsdk.di.ImageLoaderFactory
import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.fragment.chathelpers.FileUploadListener
import ru.weldalix.chat.chatsdk.model.AttachmentFileConfig
import ru.weldalix.chat.chatsdk.model.AttachmentType
import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute
import ru.weldalix.chat.chatsdk.model.attributes.ChatCollectionAttribute
import ru.weldalix.chat.chatsdk.model.attributes.ChatMultiselectAttribute
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.InternetConnectionError
import ru.weldalix.chat.chatsdk.ui.ChatMenu
import ru.weldalix.chat.chatsdk.ui.PrechatUploadView
import ru.weldalix.chat.chatsdk.ui.ReadableErrorsFormatter
import ru.weldalix.chat.chatsdk.ui.attribute.AttributeControllerOnClickListener as AttachClickListener
import ru.weldalix.chat.chatsdk.ui.attribute.MultiSelectionCallback as MultiSelectionItemListener
import ru.weldalix.chat.chatsdk.ui.attribute.StringSelectionListener as StringSelectionItemListener
import ru.weldalix.chat.chatsdk.ui.attribute.StringSpinnerAdapter
import ru.weldalix.chat.chatsdk.ui.conversation.binder.HtmlHelper
import ru.weldalix.chat.chatsdk.ui.internal.AttributesView
import ru.weldalix.chat.chatsdk.ui.internal.ChatAttributeWrapperView
import ru.weldalix.chat.chatsdk.ui.internal.ColorableImageButton
import ru.weldalix.chat.chatsdk.ui.view.multiselectspinner.MultiSelectAdapter
import ru.weldalix.chat.chatsdk.ui.view.multiselectspinner.MultiSelectAttributesHolder
import ru.weldalix.chat.chatsdk.ui.view.multiselectspinner.MultiSelectView
import ru.weldalix.chat.chatsdk.util.FragmentPermissionsHandler
import ru.weldalix.chat.chatsdk.util.LinkWithoutMovementMethod
import ru.weldalix.chat.chatsdk.util.ThemeUtils
import ru.weldalix.chat.chatsdk.util.ToastErrorMessage
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

/**
 * Most fields are lateinit views bound in onViewCreated, so reading them before that throws
 * UninitializedPropertyAccessException. chatMenu, submitPrechatButton and fileUploadView come from
 * findViewById and may be null, so every use of them goes through a safe call.
 */
class PrechatFragment : NChatBaseFragment() {
    /**
     * Assigned in onViewCreated and read by onResume, onDestroyView and the field rebuild, so
     * those paths need the view to have been created first.
     */
    lateinit var prechatController: PrechatController
    lateinit var readableErrorsFormatter: ReadableErrorsFormatter

    var chatMenu: ChatMenu? = null
    lateinit var attributesView: AttributesView

    lateinit var errorView: ViewGroup
    lateinit var showcaseBlockedView: ViewGroup
    lateinit var showcaseBlockedTextView: TextView
    lateinit var reloadPrechat: Button
    lateinit var prechatView: ViewGroup
    lateinit var welcomeTextView: TextView
    var submitPrechatButton: Button? = null
    var fileUploadView: PrechatUploadView? = null

    lateinit var prechatAgreementCheckBox: CheckBox
    lateinit var prechatAgreementText: TextView

    /**
     * Assigned in onCreate, so it is available before any view callback runs.
     */
    lateinit var attachmentViewModel: AttachmentViewModel
    var coilImageLoader: ImageLoader? = null
    var photoCameraPermissionsHandler: FragmentPermissionsHandler? = null
    var videoCameraPermissionsHandler: FragmentPermissionsHandler? = null
    var geoPermissionsHandler: FragmentPermissionsHandler? = null
    /**
     * Cancelled before each relaunch, so a recreated view never leaves two collectors draining
     * attachmentChannel.
     */
    var attachmentObserveJob: Job? = null
    /**
     * Holds one collector per multiselect row. onPrechatFieldsChanged cancels and clears them
     * before every rebuild, so holders from discarded rows stop delivering selections.
     */
    private val multiSelectJobs = mutableListOf<Job>()

    /**
     * Datasources that only need a Context get the application context. Photo, video and file
     * pickers receive the fragment itself because they act through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext().applicationContext
        val attachmentDatasource = FilesDatasource(context, FilesDirectoryProvider())
        val photoAttachmentDatasource = PhotoAttachmentDatasource(this)
        val videoAttachmentDatasource = VideoAttachmentDatasource(this, ThemeUtils.getIntegerFromTheme(requireContext()))
        val filesAttachmentDatasource = FilesAttachmentDatasource(this)
        val fileInfoDatasource = FileInfoDatasource(context)
        val permissionsDatasource = PermissionsDatasource(context)
        val hardwareSettingsDatasource = HardwareSettingsDatasource(context)

        // Both configs read their directory and mask strings from theme attributes through an `as
        // String` cast, which throws if an attribute does not resolve to a String. Photos use .jpg
        // under Pictures and videos use .mp4 under Movies, and both share the same mask attribute.
        val imageAttachmentFileConfig = AttachmentFileConfig(
            directoryName = ThemeUtils.getStringFromTheme(R.attr.nchat_chat_image_directory_name, requireContext()) as String,
            mask = ThemeUtils.getStringFromTheme(R.attr.nchat_chat_mask_file_name, requireContext()) as String,
            suffix = ".jpg",
            rootDirectoryType = Environment.DIRECTORY_PICTURES
        )

        val videoAttachmentFileConfig = AttachmentFileConfig(
            directoryName = ThemeUtils.getStringFromTheme(R.attr.nchat_chat_video_directory_name, requireContext()) as String,
            mask = ThemeUtils.getStringFromTheme(R.attr.nchat_chat_mask_file_name, requireContext()) as String,
            suffix = ".mp4",
            rootDirectoryType = Environment.DIRECTORY_MOVIES
        )

        // The saved instance bundle is passed to the factory as defaultArgs, together with every
        // datasource and both file configs.
        val viewModelFactory = AttachmentViewModelFactory(
            photoAttachmentDatasource = photoAttachmentDatasource,
            videoAttachmentDatasource = videoAttachmentDatasource,
            filesAttachmentDatasource = filesAttachmentDatasource,
            fileInfoDatasource = fileInfoDatasource,
            permissionsDatasource = permissionsDatasource,
            hardwareSettingsDatasource = hardwareSettingsDatasource,
            filesDatasource = attachmentDatasource,
            photoAttachmentFileConfig = imageAttachmentFileConfig,
            videoAttachmentFileConfig = videoAttachmentFileConfig,
            owner = this,
            defaultArgs = savedInstanceState,
        )
        // The viewModels delegate is lazy, so copying it into the field creates or fetches the
        // fragment-scoped instance here. The factory lambda is used only when no instance exists
        // yet.
        val attachmentViewModel by viewModels<AttachmentViewModel> { viewModelFactory }
        this.attachmentViewModel = attachmentViewModel
        this.readableErrorsFormatter = ReadableErrorsFormatter(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nchat_fragment_prechat, container, false)
    }

    /**
     * Each resume replays the controller's connection, max file size and load result onto the view
     * through syncChatControllerState.
     */
    override fun onResume() {
        super.onResume()
        syncChatControllerState()
    }

    /**
     * Writes the controller's max file size under MAX_FILE_SIZE_KEY.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(MAX_FILE_SIZE_KEY, chatController.maxFileSize)
    }

    /**
     * The order matters: prechatController must be assigned before the agreement checkbox reads
     * stored preferences and before the controller listeners are installed further down.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        coilImageLoader = ImageLoaderFactory(
            context = requireContext()
        ).create()

        // Photo and video each request only CAMERA but have their own granted and denied
        // callbacks. The location handler below requests both fine and coarse location.
        photoCameraPermissionsHandler = FragmentPermissionsHandler(
            theme = this,
            permissionsList = arrayOf(Manifest.permission.CAMERA),
            allGrantedCallback = PrechatPhotoMediaRequest(this),
            someDeniedCallback = PrechatPhotoPermissionDenied(this),
        )

        videoCameraPermissionsHandler = FragmentPermissionsHandler(
            theme = this,
            permissionsList = arrayOf(Manifest.permission.CAMERA),
            allGrantedCallback = PrechatVideoMediaRequest(this),
            someDeniedCallback = PrechatVideoPermissionDenied(this),
        )

        geoPermissionsHandler = FragmentPermissionsHandler(
            theme = this,
            permissionsList = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            allGrantedCallback = PrechatLocationRequest(this),
            someDeniedCallback = PrechatLocationPermissionDenied(this)
        )

        // The !! throws a NullPointerException if the chat controller has no prechat controller.
        prechatController = chatController.prechatController!!

        // receiveAsFlow hands each channel element to a single collector, so cancelling the old
        // job keeps attachment results from being split or lost across collectors.
        attachmentObserveJob?.cancel()
        attachmentObserveJob = attachmentViewModel.attachmentChannel
            .receiveAsFlow()
            .onEach(PrechatAttachmentResultHandler(this)::handle)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Статически получаемые view
        chatMenu = view.findViewById(R.id.chat_menu)
        attributesView = view.requireViewById(R.id.attributes_view)

        errorView = view.requireViewById(R.id.error_view)
        showcaseBlockedView = view.requireViewById(R.id.showcase_blocked_view)
        showcaseBlockedTextView = view.requireViewById(R.id.common_showcase_blocked_text)

        reloadPrechat = view.requireViewById(R.id.reload_prechat)
        prechatView = view.requireViewById(R.id.prechat_view)
        welcomeTextView = view.requireViewById(R.id.welcome_text)
        submitPrechatButton = view.findViewById(R.id.submit_prechat)
        fileUploadView = view.findViewById(R.id.file_upload_view)

        prechatAgreementCheckBox = view.requireViewById(R.id.prechat_agreement_check_box)
        // The checkbox starts from the agreement stored for the current user credentials, not from
        // any saved view state.
        prechatAgreementCheckBox.isChecked = prechatController.agreementInteractor.userPreferencesRepository
            .getUserPreferencesAgreement(prechatController.chatController.getUserCredentials())
        prechatAgreementText = view.requireViewById(R.id.prechat_agreement_text)
        prechatAgreementText.setOnTouchListener(LinkWithoutMovementMethod())

        fileUploadView?.setRemoveAttachClickListener(PrechatFragmentClearAttachmentListener(this))
        attributesView.controller.onAttachListener = PrechatViewFocusCallback(this, view)

        // Each emitted offline flag goes to PrechatConnectionStateHandler. The collection ends
        // with the view lifecycle scope.
        chatController.connectionStatus.isOffline
            .onEach(PrechatConnectionStateHandler(this)::handle)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        with(prechatController) {
            submitFailedListener = PrechatFragmentErrorHandler(this@PrechatFragment)
        }

        submitPrechatButton?.setOnClickListener(PrechatFragmentSubmitListener(this))
        reloadPrechat.setOnClickListener(PrechatFragmentStartListener(this))
        chatMenu?.let {
            it.menuItemPhotoClickListener = PrechatFragmentAttachPhotoAction(this)
            it.menuItemVideoClickListener = PrechatFragmentAttachVideoAction(this)
            it.menuItemDocumentClickListener = PrechatFragmentAttachFileAction(this)
            it.menuItemLocationClickListener =
                PrechatFragmentLocationMenuAction(
                    fragment = this,
                    menu = it,
                )
        }

        prechatAgreementCheckBox.setOnCheckedChangeListener(PrechatFragmentAgreementCheckListener(this))

        with(attributesView.controller) {
            attributeConnector = PrechatFragmentAttributeAccessor(this@PrechatFragment)
        }

        // loadedListener and loadFailedListener call straight back into onPrechatLoaded and
        // onPrechatLoadFailed. onDestroyView clears four of these listeners.
        with(prechatController) {
            fileUploadListener = FileUploadListener(fileUploadView)
            listener = PrechatInputFormChangeListener(this@PrechatFragment)
            loadedListener = PrechatLoadedListener { onPrechatLoaded() }
            prechatChangedListener = PrechatFragmentFieldsChangedAction(this@PrechatFragment)
            prechatValidationErrorListener = PrechatFragmentValidationAction(this@PrechatFragment)
            loadFailedListener = PrechatLoadFailedListener { onPrechatLoadFailed() }
            prechatSubmitFailureListener = PrechatFragmentTimeoutAction(this@PrechatFragment)
        }

        // Like the other flows, this one is collected in the view's lifecycle scope and stops
        // when the view is destroyed.
        prechatController.chatController.showcaseBlockedSharedFlow
            .onEach { PrechatShowcaseBlockedState(this).apply(it as ShowcaseBlockedType) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // onViewCreated already runs on the main thread, and runOnUiThread runs the updater
        // immediately in that case, so it executes before this method returns.
        requireActivity().runOnUiThread(PrechatFragmentAttachmentUpdater(this))
    }

    /**
     * Drops the controller listeners and the attribute connector that point back at this fragment,
     * so later controller events do not reach views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        prechatController.let {
            with(it) {
                loadedListener = null
                prechatChangedListener = null
                prechatValidationErrorListener = null
                loadFailedListener = null
            }
        }

        with(attributesView.controller) {
            attributeConnector = null
        }
    }

    /**
     * Reconnecting does not re-enable submit here. Submit is re-enabled only through
     * onPrechatLoaded or the agreement check path.
     */
    override fun setConnected() {
    }

    /**
     * The toast is skipped when the fragment is detached, but the submit button is disabled in
     * every case.
     */
    override fun setDisconnected() {
        context?.let {
            showCommonErrorToastMessage(InternetConnectionError)
        }
        setSubmitPrechatButtonState(false)
    }

    override fun hideRatingDialog() = Unit

    override fun showQuestionnaireDialog(initFieldsWithExtraData: Pair<List<ChatInitField>, ExtraInfo>) = Unit

    override fun showQuestionnaireThanksDialog() = Unit

    override fun restoreSavedInput() = Unit

    /**
     * Loaded takes priority over failed. If neither flag is set, the form and error view are left
     * as they are. The max file size is copied both into the view model field and into its
     * savedStateHandle under "max_file_size".
     */
    override fun syncChatControllerState() {
        if (chatController.connectionStatus.isOffline.value) {
            setDisconnected()
        }
        val maxFileSize = chatController.maxFileSize
        attachmentViewModel.mutableMaxFileSize = maxFileSize
        attachmentViewModel.savedStateHandle["max_file_size"] = maxFileSize
        val isPrechatLoaded = prechatController.isPrechatLoaded
        val isPrechatLoadFailed = prechatController.isPrechatLoadFailed
        if (isPrechatLoaded) {
            onPrechatLoaded()
        } else if (isPrechatLoadFailed) {
            onPrechatLoadFailed()
        }
    }

    // ---------------------------------------------------------------------------------------------
    fun onAttachmentMenuItemClicked(type: AttachmentType) {
        // Photo and video go through the view model's shared media request with their own config
        // and datasource. FILE calls its datasource directly, and any other type, such as
        // location, does nothing here. The menu is hidden in all cases.
        when (type) {
            AttachmentType.PHOTO -> attachmentViewModel.requestForAttachmentMedia(
                attachmentViewModel.photoAttachmentFileConfig,
                attachmentViewModel.photoAttachmentDatasource,
                AttachmentType.PHOTO
            )
            AttachmentType.VIDEO -> attachmentViewModel.requestForAttachmentMedia(
                attachmentViewModel.videoAttachmentFileConfig,
                attachmentViewModel.videoAttachmentDatasource,
                AttachmentType.VIDEO
            )
            AttachmentType.FILE -> attachmentViewModel.filesAttachmentDatasource.requestForAttachment()
            else -> Unit
        }
        chatMenu?.hideMenu()
    }

    /**
     * All three flags are set together, so appearance, clickability and enabled state never
     * disagree.
     */
    fun setSubmitPrechatButtonState(enabled: Boolean) {
        submitPrechatButton?.isActivated = enabled
        submitPrechatButton?.isClickable = enabled
        submitPrechatButton?.isEnabled = enabled
    }

    /**
     * Worked case: a policy exists, the stored agreement is false and the app is online, so the
     * checkbox is shown and submit stays disabled. With agreement true and online, submit is
     * enabled. With no policy, only the connection decides.
     */
    fun onPrechatLoaded() {
        val privacyPolicyText: String? = prechatController.privacyPolicyHtml
        // With no privacy policy, the agreement UI is hidden and submit depends only on the
        // connection.
        if (privacyPolicyText.isNullOrEmpty()) {
            setPrechatCheckBoxVisibility(false)
            setSubmitPrechatButtonState(!chatController.connectionStatus.isOffline.value)
        } else {
            setPrechatCheckBoxVisibility(true)
            prechatAgreementText.text = HtmlHelper.linkifyHtml(privacyPolicyText)
            val isAgree = prechatController.agreementInteractor.userPreferencesRepository
                .getUserPreferencesAgreement(prechatController.chatController.getUserCredentials())
            changeSubmitPrechatButtonStateByUserAgreedState(isAgree)
        }

        // The exact inverse of onPrechatLoadFailed.
        errorView.visibility = View.GONE
        prechatView.visibility = View.VISIBLE

        // Welcome text is replaced only when the showcase gives non-empty text. Otherwise the view
        // keeps whatever it showed before.
        val showcase: ChatShowcase? = prechatController.showcase
        showcase?.let {
            val welcomeText: String? = it.welcomeText
            if (!TextUtils.isEmpty(welcomeText)) {
                welcomeTextView.text = HtmlHelper.linkifyHtml(welcomeText)
            }
        }
        onPrechatFieldsChanged()
    }

    /**
     * Performs a full rebuild. It clears the container and its wrapper list, cancels the
     * multiselect collectors, then inflates one row per attribute in controller order and appends
     * the main question last. Earlier input reappears only if attributeConnector still returns it
     * for the attribute.
     */
    fun onPrechatFieldsChanged() {
        val controller = attributesView.controller
        val currentFields = prechatController.currentFields
        val canUseAttach = chatController.canUseAttach
        val context = controller.context
        controller.attributes = currentFields
        val attributesContainer = controller.attributesView
        attributesContainer.removeAllViews()
        attributesContainer.attributeWrapperViews.clear()
        multiSelectJobs.forEach { it.cancel() }
        multiSelectJobs.clear()
        val inflater = LayoutInflater.from(context)
        // Main question field; a placeholder attribute supplies its hint and initial value
        val mainAttribute = ChatAttribute("MAIN_ATTRIBUTE", context.getString(R.string.nchat_main_question_label))

        for (attribute in controller.attributes) {
            when (attribute.type) {
                ChatAttributeType.STRING ->
                    controller.createSimpleAttributeItem(inflater, attribute, R.layout.nchat_item_chat_attribute_string)

                ChatAttributeType.EMAIL ->
                    controller.createSimpleAttributeItem(inflater, attribute, R.layout.nchat_item_chat_attribute_email)

                // Phone and number attributes share the phone layout.
                ChatAttributeType.PHONE, ChatAttributeType.NUMBER ->
                    controller.createSimpleAttributeItem(inflater, attribute, R.layout.nchat_item_chat_attribute_phone)

                // Rating, select and string select are all rendered as a single-choice spinner.
                // The cast throws ClassCastException if the attribute is not a
                // ChatCollectionAttribute.
                ChatAttributeType.RATING, ChatAttributeType.SELECT, ChatAttributeType.STRING_SELECT -> {
                    val collectionAttribute = attribute as ChatCollectionAttribute
                    val wrapperView = inflater.inflate(
                        R.layout.nchat_item_chat_attribute_wrapper,
                        attributesContainer,
                        false
                    ) as ChatAttributeWrapperView
                    wrapperView.attributeKey = collectionAttribute.key
                    wrapperView.inflateInputView(R.layout.nchat_item_chat_attribute_string_selection)
                    controller.setTitle(collectionAttribute, wrapperView)
                    // If the wrapper has no input view, the spinner setup is skipped but the
                    // wrapper is still added with its title.
                    val spinner = wrapperView.inputView as Spinner?
                    if (spinner != null) {
                        // Null available values become an empty list, which gives an empty
                        // spinner.
                        val availableValues = collectionAttribute.attributeAvailableValues ?: Collections.emptyList()
                        val adapter = StringSpinnerAdapter(
                            context,
                            availableValues,
                            R.layout.nchat_prechat_dropdown_item,
                            R.layout.nchat_prechat_dropdown_selected
                        )
                        spinner.adapter = adapter
                        // Restores a selection by comparing the stored value's toString with each
                        // classifier key. For example, a stored 42 becomes "42" and selects the
                        // item keyed "42". With no match, the spinner keeps its default position.
                        val storedValue = controller.attributeConnector?.getAttribute(collectionAttribute)
                        if (storedValue != null) {
                            val selectedKey = storedValue.toString()
                            val values: List<ChatAttributeClassifier> = adapter.values
                            val position = values.indexOfFirst { TextUtils.equals(selectedKey, it.key) }
                            if (position != -1) {
                                spinner.setSelection(position)
                            }
                        }
                        spinner.onItemSelectedListener =
                            StringSelectionItemListener(controller, collectionAttribute, availableValues)
                    }
                    attributesContainer.addAttributeView(wrapperView)
                }

                // When selectedAttributes is null, the warning is logged and no row is created for
                // this attribute at all.
                ChatAttributeType.STRING_COLLECTION, ChatAttributeType.COLLECTION -> {
                    val multiselectAttribute = attribute as ChatMultiselectAttribute
                    val key = multiselectAttribute.key
                    if (multiselectAttribute.selectedAttributes == null) {
                        Log.w(
                            ATTRIBUTE_CONTROLLER_TAG,
                            "Multiselect attribute $key values == null. Reject create multi selection item."
                        )
                        continue
                    }
                    val wrapperView = inflater.inflate(
                        R.layout.nchat_item_chat_attribute_wrapper,
                        attributesContainer,
                        false
                    ) as ChatAttributeWrapperView
                    wrapperView.attributeKey = key
                    wrapperView.inflateInputView(R.layout.nchat_item_chat_attribute_multiselect)
                    controller.setTitle(multiselectAttribute, wrapperView)
                    val multiSelectView = wrapperView.requireViewById<MultiSelectView>(R.id.multiselect_view)

                    // A stored value is reused only when it looks like a list of (classifier, selected) pairs
                    val storedValue = controller.attributeConnector?.getAttribute(multiselectAttribute)
                    var storedSelection: List<Pair<ChatAttributeClassifier, Boolean>>? = null
                    // Only the first element is type-checked. A list starting with
                    // Pair(classifier, true) is accepted as a whole, while an empty list or any
                    // other shape falls back to the attribute's own selectedAttributes.
                    if (storedValue is List<*> && storedValue.isNotEmpty()) {
                        val first = storedValue[0]
                        if (first is Pair<*, *> && first.first is ChatAttributeClassifier && first.second is Boolean) {
                            @Suppress("UNCHECKED_CAST")
                            storedSelection = storedValue as List<Pair<ChatAttributeClassifier, Boolean>>
                        }
                    }
                    val selection = storedSelection ?: multiselectAttribute.selectedAttributes!!

                    val divider = multiSelectView.context.resources
                        .getString(R.string.nchat_prechat_multiselect_attributes_divider)
                    // The divider string comes from resources. Every selection the holder emits on
                    // its channel is passed to the multi-selection callback for this attribute.
                    val holder = MultiSelectAttributesHolder(selection, divider)
                    // This collector runs in the view's lifecycle scope on the main thread and is
                    // cancelled when the fields are rebuilt.
                    val multiSelectJob = holder.selectedAttributesChannel
                        .receiveAsFlow()
                        .onEach(MultiSelectionItemListener(controller, multiselectAttribute))
                        .launchIn(viewLifecycleOwner.lifecycleScope)
                    multiSelectJobs.add(multiSelectJob)
                    multiSelectView.setAttributesHolder(holder)
                    val multiSelectContext = multiSelectView.context
                    val selectedAttributes = requireNotNull(multiselectAttribute.selectedAttributes)
                    multiSelectView.setAdapter(MultiSelectAdapter(
                        multiSelectContext,
                        selectedAttributes,
                        MultiSelectAdapter.MultiSelectType.PRECHAT
                    ))
                    attributesContainer.addAttributeView(wrapperView)
                }

                // A placeholder creates no row of its own. It only supplies the hint and initial
                // value for the main question, and if several placeholders appear, the last one
                // wins.
                ChatAttributeType.PLACEHOLDER -> {
                    mainAttribute.hint = attribute.title
                    mainAttribute.valueObject = attribute.valueObject
                }

                else -> Log.w(ATTRIBUTE_CONTROLLER_TAG, "Trying to inflate unknown attribute: ${attribute.type}")
            }
        }

        // Set after the loop, so a placeholder can change only the hint and value, never the main
        // question's type or whether it is required.
        mainAttribute.apply {
            type = ChatAttributeType.STRING
            isRequired = true
        }
        val mainWrapperView = inflater.inflate(
            R.layout.nchat_item_chat_attribute_wrapper,
            attributesContainer,
            false
        ) as ChatAttributeWrapperView
        mainWrapperView.attributeKey = mainAttribute.key
        mainWrapperView.inflateInputView(R.layout.nchat_item_chat_attribute_textarea)
        controller.setTitle(mainAttribute, mainWrapperView)
        // Without an input view, the main wrapper is still added but has no text field, attach
        // button or watcher.
        if (mainWrapperView.inputView != null) {
            val input: EditText = mainWrapperView.inputView!!.requireViewById(R.id.input)
            // LengthFilter caps the text at 2000 characters and truncates longer pasted text to
            // fit.
            input.filters = arrayOf(InputFilter.LengthFilter(2000))
            val storedValue = controller.attributeConnector?.getAttribute(mainAttribute)
            if (storedValue != null) {
                input.setText(storedValue.toString())
            }
            val hint = mainAttribute.hint
            if (!hint.isNullOrEmpty()) {
                input.hint = mainAttribute.hint
            }
            mainWrapperView.attachView =
                mainWrapperView.inputView!!.findViewById<ColorableImageButton>(R.id.attach_button)
            // canUseAttach is read once at the start of the rebuild. The attach button is hidden,
            // not just disabled, when attachments are unavailable.
            if (canUseAttach) {
                mainWrapperView.attachView?.setOnClickListener(AttachClickListener(controller))
            } else {
                mainWrapperView.attachView?.visibility = View.GONE
            }
            // The watcher is attached after the stored text is set but before the placeholder
            // text, so only the placeholder value passes through the watcher.
            input.addTextChangedListener(controller.PrechatTextChangeListener(mainAttribute))
            val valueObject = mainAttribute.valueObject
            // A non-empty placeholder string is used only when there is no stored text. For
            // example, stored "abc" and placeholder "hello" leave "abc" in the field.
            if (storedValue == null && valueObject is String && valueObject.length > 0) {
                input.setText(valueObject)
            }
        }
        attributesContainer.addAttributeView(mainWrapperView)
    }

    fun setPrechatCheckBoxVisibility(visible: Boolean) {
        prechatAgreementCheckBox.visibility = if (visible) View.VISIBLE else View.GONE
        prechatAgreementText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Submit is enabled only if isAgree is true and the app is online. For example, agreed while
     * offline gives a disabled button.
     */
    fun changeSubmitPrechatButtonStateByUserAgreedState(isAgree: Boolean) {
        setSubmitPrechatButtonState(
            isAgree && !chatController.connectionStatus.isOffline.value
        )
    }

    /**
     * Hides the form and shows the error view, which holds the reload button.
     */
    fun onPrechatLoadFailed() {
        errorView.visibility = View.VISIBLE
        prechatView.visibility = View.GONE
    }

    /**
     * Short toast using the fragment's context. It does nothing when the fragment is detached.
     */
    fun showCommonErrorToastMessage(chatError: ChatError) {
        context?.let { context ->
            val toast = Toast.makeText(
                context,
                readableErrorsFormatter.getReadableErrorText(chatError),
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }

    fun showCustomErrorToastMessage(chatError: ChatError) {
        context?.let { context ->
            showCustomToastErrorMessage(context, chatError)
        }
    }

    /**
     * Cancels the previously shown error toast so only the newest one is visible. One TypedValue
     * is reused, so each resolveAttribute call overwrites the previous result before it is read.
     */
    private fun showCustomToastErrorMessage(
        context: Context,
        chatError: ChatError,
    ) {
        val errorText = readableErrorsFormatter.getReadableErrorText(chatError)
        val previousToast = ToastErrorMessage.lastTErrorMessage
        if (previousToast != null) {
            previousToast.cancel()
        }
        val theme = context.theme
        val value = TypedValue()

        theme.resolveAttribute(R.attr.nchat_toast_error_message_offset_y, value, true)
        // getDimension converts the theme dimension to pixels with the display metrics, and the
        // result is rounded. For example, 24.6 px becomes 25.
        val yOffset = value.getDimension(context.resources.displayMetrics).roundToInt()

        theme.resolveAttribute(R.attr.nchat_toast_error_message_gravity, value, true)
        // The gravity attribute's raw data integer is passed unchanged to setGravity.
        val gravity = value.data

        // The toast uses the application context. If anything throws, the exception is logged and
        // lastTErrorMessage keeps pointing at the already cancelled previous toast.
        try {
            val toast =
                Toast.makeText(context.applicationContext, errorText, Toast.LENGTH_LONG).apply {
                    @Suppress("DEPRECATION")
                    setText(errorText)
                    setGravity(gravity, 0, yOffset)
                    show()
                }
            ToastErrorMessage.lastTErrorMessage = toast
        } catch (e: Exception) {
            Log.w(ToastErrorMessage.TAG, e)
        }
    }

    /**
     * MAX_FILE_SIZE_KEY is the key used by onSaveInstanceState, which differs from the
     * "max_file_size" key written in syncChatControllerState. ATTRIBUTE_CONTROLLER_TAG is the log
     * tag for warnings about skipped or unknown attributes.
     */
    companion object {
        private const val MAX_FILE_SIZE_KEY = "attachment_max_file_size"
        private const val ATTRIBUTE_CONTROLLER_TAG = "ru.weldalix.chat.chatsdk.ui.attribute.AttributeController"
    }
}
