/*
 * Binds the login screen's views to a LoginViewConfiguration and a LoginStep1ViewModel through the
 * AndroidX data binding library, and sends the screen's clicks back into the view model. Setters,
 * LiveData callbacks and invalidateAll only mark bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object's lock, recomputes only the
 * values whose bits are set, and pushes them into the views. Config bits drive the logo, the theme
 * tint and which rows are visible, while view model bits drive text, error state, the input
 * watcher and the Naver login row. An included recent-login mark binding follows this binding's
 * lifecycle owner, invalidation and pending work.
 */
package com.belmevik.workslogin.databinding

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import callback.GeneratedClickListener
import callback.GeneratedFocusListener
import com.belmevik.workslogin.BR
import com.belmevik.workslogin.config.IntroduceConfig
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.config.TermPrivacyConfig
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import app.login.ui.LoginInputWatcher
import app.login.ui.LoginStep1ViewModel
import app.login.ui.NaverLoginResultHandler
import app.account.store.LoginPreferenceStore
import java.util.Locale

/**
 * Slots of the mapped bindings array are cast into the base binding's view fields in a fixed
 * order. The slot numbers must match the sIncludes and sViewsWithIds tables in the companion, or a
 * field gets the wrong view or the cast fails.
 */
internal class LoginViewBindingImpl
private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : LoginBinding(
    bindingComponent,
    root,
    bindings[3] as AppCompatImageView?,
    bindings[9] as TextView?,
    bindings[12] as View?,
    bindings[20] as AppCompatImageView?,
    bindings[7] as TextView?,
    bindings[1] as AppCompatImageView?,
    bindings[4] as TextView?,
    bindings[8] as ConstraintLayout?,
    bindings[21] as ConstraintLayout?,
    bindings[17] as ConstraintLayout?,
    bindings[11] as TextView?,
    bindings[6] as AppCompatImageView?,
    bindings[19] as ConstraintLayout?,
    bindings[13] as TextView?,
    bindings[18] as ConstraintLayout?,
    bindings[5] as EditText?,
    bindings[10] as Button?,
    bindings[23] as Guideline?,
    bindings[22] as Guideline?,
    bindings[14] as ConstraintLayout?,
    bindings[15] as TextView?,
),
GeneratedClickListener.ClickCallback,
GeneratedFocusListener.FocusChangeCallback {

    // Bits 0x1 to 0x10 mark the five observed LiveData fields, 0x20 the config, 0x40 the view
    // model and 0x80 a full refresh. The initial -1 is replaced by 0x80 when init calls
    // invalidateAll.
    var dirtyFlags: Long = -1L

    private val mboundView0: ConstraintLayout
    private val mboundView2: ConstraintLayout
    // Binding of the included recent-login mark layout, taken from slot 16. Its root visibility,
    // lifecycle owner, invalidation and pending state are all driven from this class.
    private val mboundView21: AbstractBinding
    private val mCallback15: GeneratedClickListener
    private val mCallback11: GeneratedClickListener
    private val mCallback16: GeneratedClickListener
    private val mCallback12: GeneratedFocusListener
    private val mCallback17: GeneratedClickListener
    private val mCallback13: GeneratedClickListener
    private val mCallback14: GeneratedClickListener
    private val mCallback18: GeneratedClickListener
    // The watcher currently attached to loginNameInput, kept so the next rebind can remove it
    // before adding a new one. Without it, each view model rebind would leave another watcher on
    // the field.
    private var mInputWatcher: LoginInputWatcher? = null

    init {
        biLayout.setTag(null)
        errorMessage.setTag(null)
        etcDivider.setTag(null)
        localeText.setTag(null)
        loginClose.setTag(null)
        loginDescription.setTag(null)
        loginErrorDescription.setTag(null)
        loginFindId.setTag(null)
        loginInputCancel.setTag(null)
        loginIntroduce.setTag(null)
        loginNameInput.setTag(null)
        loginStart.setTag(null)
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.setTag(null)
        mboundView2 = bindings[2] as ConstraintLayout
        mboundView2.setTag(null)
        mboundView21 = bindings[16] as AbstractBinding
        setContainedBinding(mboundView21)
        naverLogin.setTag(null)
        termPrivacy.setTag(null)
        setRootTag(root)
        // Each listener wraps this object with the source id that onClick switches on: 1 close, 3
        // input cancel, 4 locale, 5 start, 6 find id, 7 introduce, 8 Naver. The focus listener
        // carries no id.
        mCallback15 = GeneratedClickListener(this, 5)
        mCallback11 = GeneratedClickListener(this, 1)
        mCallback16 = GeneratedClickListener(this, 6)
        mCallback12 = GeneratedFocusListener(this)
        mCallback17 = GeneratedClickListener(this, 7)
        mCallback13 = GeneratedClickListener(this, 3)
        mCallback14 = GeneratedClickListener(this, 4)
        mCallback18 = GeneratedClickListener(this, 8)
        // invalidateAll sets dirtyFlags to 0x80 and requests a rebind, so the first
        // executeBindings recomputes every value and attaches all listeners.
        invalidateAll()
    }

    // mapBindings walks root into 24 slots, placing tagged views, the included binding in slot 16
    // and the id-only views in slots 17 to 23. It then hands the array to the private constructor.
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds),
    )

    // Dispatches clicks from the listeners built in init. Each branch reads mViewModel at click
    // time and does nothing when it is null, so a view model set after the listeners were attached
    // is still reached.
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                val viewModel = this.mViewModel
                viewModel?.postEvent(LoginEvent.CloseView)
                return
            }

            3 -> {
                val loginViewModel = this.mViewModel
                loginViewModel?.clearInputText()
                return
            }

            4 -> {
                val loginViewModel = this.mViewModel
                loginViewModel?.postEvent(LoginEvent.ShowCountryList)
                return
            }

            5 -> {
                val loginViewModel = this.mViewModel
                loginViewModel?.submitLoginId()
                return
            }

            6 -> {
                val loginViewModel = this.mViewModel
                loginViewModel?.openFindIdPage()
                return
            }

            // The introduce link opens only when the view model's introduce config and its url are
            // both non-null and the url is non-empty. Otherwise the click is dropped.
            7 -> {
                val loginViewModel = this.mViewModel
                if (loginViewModel != null) {
                    loginViewModel.loginViewConfiguration.introduceConfig?.url?.let { it ->
                        if (it.isNotEmpty()) {
                            loginViewModel.postEvent(LoginEvent.OpenBrowser(it))
                        }
                    }
                }
                return
            }

            // A fresh NaverLoginResultHandler wrapping the view model is created on each click and
            // carried in the StartNaverLogin event.
            8 -> {
                val loginViewModel = this.mViewModel
                if (loginViewModel != null) {
                    val naverLoginResultHandler = NaverLoginResultHandler(loginViewModel)
                    loginViewModel.postEvent(LoginEvent.StartNaverLogin(naverLoginResultHandler))
                }
                return
            }

            else -> return
        }
    }

    // Snapshots dirtyFlags and clears it under the lock. A change that arrives while the views are
    // being updated therefore sets a new bit for another pass instead of being lost.
    override fun executeBindings() {
        var localBindingFlags = 0L
        synchronized(this) {
            localBindingFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val config = this.mConfig
        val viewModel = this.mViewModel

        // Values derived from the view configuration
        var themeColorValue = 0
        var logoDrawable: Drawable? = null
        var etcDividerVisibility = 0
        var findIdVisibility = 0
        var introduceVisibility = 0
        var termPrivacyVisibility = 0
        var infoText = 0
        // 0xa0 is the config bit plus the full-refresh bit. With a null config, every flag stays
        // false and both resource ids stay 0.
        if ((localBindingFlags and 0xa0L) != 0L) {
            var themeColor = 0
            var logoImage = 0
            var showEtcDivider = false
            var showFindId = false
            var showTermPrivacy = false
            var showIntroduceButton = false
            if (config != null) {
                themeColor = config.themeColor
                logoImage = config.logoImage
                showEtcDivider = config.showEtcDivider
                showFindId = config.showFindId
                infoText = config.infoText
                showTermPrivacy = config.showTermPrivacy
                showIntroduceButton = config.showIntroduceButton
            }
            if ((localBindingFlags and 0xa0L) != 0L) {
                // Each branch records its outcome in an upper bit of the local copy only; for
                // example, showEtcDivider true adds 0x20000 and false adds 0x10000. dirtyFlags
                // itself is not touched.
                localBindingFlags = localBindingFlags or (if (showEtcDivider) 131072L else 65536L)
            }
            if ((localBindingFlags and 0xa0L) != 0L) {
                localBindingFlags = localBindingFlags or (if (showFindId) 32768L else 16384L)
            }
            if ((localBindingFlags and 0xa0L) != 0L) {
                localBindingFlags = localBindingFlags or (if (showTermPrivacy) 524288L else 262144L)
            }
            if ((localBindingFlags and 0xa0L) != 0L) {
                localBindingFlags = localBindingFlags or (if (showIntroduceButton) 8192L else 4096L)
            }
            val context = root.context
            themeColorValue = ContextCompat.getColor(context, themeColor)
            logoDrawable = ContextCompat.getDrawable(root.context, logoImage)
            // 0 and 8 are View.VISIBLE and View.GONE, so a false flag removes the view from layout
            // rather than only hiding it.
            etcDividerVisibility = if (showEtcDivider) 0 else 8
            findIdVisibility = if (showFindId) 0 else 8
            introduceVisibility = if (showIntroduceButton) 0 else 8
            termPrivacyVisibility = if (showTermPrivacy) 0 else 8
        }

        // Values derived from the view model
        var errorText: String? = null
        var inputCancelVisibility = 0
        var recentMarkVisibility = 0
        var naverLoginVisibility = 0
        var termPrivacyText: SpannableString? = null
        var inputWatcher: LoginInputWatcher? = null
        var introduceTitle: String? = null
        var nameInputHint = 0
        var localeTextVisibility = 0
        var inputText: String? = null
        var errorDescVisibility = 0
        // 0xdf joins the view model bit, the full-refresh bit and the five LiveData bits. For
        // example, if only inputText changes, onFieldChange(3) sets 0x8, this block is entered,
        // and of the blocks below only the 0xc8 one runs.
        if ((localBindingFlags and 0xdfL) != 0L) {
            if ((localBindingFlags and 0xc1L) != 0L) {
                val errorDescText: LiveData<String>? = viewModel?.getErrorDescText()
                // Registers an observer under field id 0, so a later change to this LiveData comes
                // back as onFieldChange(0) and sets bit 0x1.
                updateLiveDataRegistration(0, errorDescText)
                errorText = errorDescText?.value
            }
            if ((localBindingFlags and 0xc2L) != 0L) {
                val inputCancelButtonStatus: LiveData<Int>? = viewModel?.getInputCancelVisible()
                updateLiveDataRegistration(1, inputCancelButtonStatus)
                // A missing view model, LiveData or value yields 0, which shows the cancel button.
                inputCancelVisibility = inputCancelButtonStatus?.value ?: 0
            }
            // These values depend on the view model object and on no LiveData. They are recomputed
            // only when a view model is set or on a full refresh, so a changed stored preference
            // alone does not refresh the recent mark.
            if ((localBindingFlags and 0xc0L) != 0L) {
                var isRecentNaverLogin = false
                var isNaverLoginShown = false
                if (viewModel != null) {
                    val preferenceStore = LoginPreferenceStore(viewModel.appContext)
                    var code = LoginType.NONE.code
                    val preferences: SharedPreferences? = preferenceStore.getPreferences()
                    if (preferences != null) {
                        // Falls back to LoginType.NONE's code when there are no preferences or no
                        // stored value, so the recent mark shows only when the stored code maps to
                        // NAVER.
                        val recentMethod = preferences.getString("recent_login_method", code)
                        if (recentMethod != null) {
                            code = recentMethod
                        }
                    }
                    isRecentNaverLogin = LoginType.find(code) == LoginType.NAVER
                    // The hint is one of two string resources, chosen by canPhoneLogin.
                    nameInputHint = if (viewModel.loginViewConfiguration.canPhoneLogin) 2132017743 else 2132017744
                    // A new watcher is built on each such pass, and the swap further down detaches
                    // the previous one.
                    inputWatcher = LoginInputWatcher(viewModel)
                    val introduceConfig: IntroduceConfig? = viewModel.loginViewConfiguration.introduceConfig
                    introduceTitle = if (introduceConfig == null) {
                        ""
                    } else {
                        viewModel.appContext.getString(introduceConfig.title)
                    }
                    // The Naver row needs both client info in the login helper's configuration and
                    // showNaverLogin in the view configuration.
                    isNaverLoginShown = viewModel.loginHelper.configuration.naverLoginClientInfo != null &&
                        viewModel.loginViewConfiguration.showNaverLogin
                    // The terms text follows only the default locale's language code: ja_JP picks
                    // JP, en_GB matches Locale.US's "en" and picks EN, zh_TW matches
                    // Locale.CHINA's "zh" and picks CH, and fr_FR falls to DEFAULT. This reads the
                    // view model's configuration, while the termPrivacy row's visibility comes
                    // from mConfig.
                    termPrivacyText = if (!viewModel.loginViewConfiguration.showTermPrivacy) {
                        SpannableString.valueOf("")
                    } else if (Locale.getDefault().language == Locale.JAPAN.language) {
                        viewModel.buildTermsMessage(TermPrivacyConfig.Locale.JP)
                    } else if (Locale.getDefault().language == Locale.KOREA.language) {
                        viewModel.buildTermsMessage(TermPrivacyConfig.Locale.KR)
                    } else if (Locale.getDefault().language == Locale.CHINA.language) {
                        viewModel.buildTermsMessage(TermPrivacyConfig.Locale.CH)
                    } else if (Locale.getDefault().language == Locale.US.language) {
                        viewModel.buildTermsMessage(TermPrivacyConfig.Locale.EN)
                    } else {
                        viewModel.buildTermsMessage(TermPrivacyConfig.Locale.DEFAULT)
                    }
                }
                // As in the config block, the outcomes are only recorded as upper bits in the
                // local copy.
                if ((localBindingFlags and 0xc0L) != 0L) {
                    localBindingFlags = localBindingFlags or (if (isRecentNaverLogin) 2048L else 1024L)
                }
                if ((localBindingFlags and 0xc0L) != 0L) {
                    localBindingFlags = localBindingFlags or (if (isNaverLoginShown) 512L else 256L)
                }
                recentMarkVisibility = if (isRecentNaverLogin) 0 else 8
                naverLoginVisibility = if (isNaverLoginShown) 0 else 8
            }
            // Same pattern as field 0: field ids 2, 3 and 4 register localeTextVisible, inputText
            // and errorDescVisible, and map back to bits 0x4, 0x8 and 0x10.
            if ((localBindingFlags and 0xc4L) != 0L) {
                val localeTextVisible: LiveData<Int>? = viewModel?.getLocaleTextVisible()
                updateLiveDataRegistration(2, localeTextVisible)
                localeTextVisibility = localeTextVisible?.value ?: 0
            }
            if ((localBindingFlags and 0xc8L) != 0L) {
                val inputTextData: LiveData<String>? = viewModel?.getInputText()
                updateLiveDataRegistration(3, inputTextData)
                inputText = inputTextData?.value
            }
            if ((localBindingFlags and 0xd0L) != 0L) {
                val errorDescVisible: LiveData<Int>? = viewModel?.getErrorDescVisible()
                updateLiveDataRegistration(4, errorDescVisible)
                errorDescVisibility = errorDescVisible?.value ?: 0
            }
        }

        // Config values are applied only when the config bit or the full-refresh bit is set. The
        // tint needs API 21 because setBackgroundTintList exists on View only from that level.
        if ((localBindingFlags and 0xa0L) != 0L) {
            biLayout.setImageDrawable(logoDrawable)
            etcDivider.setVisibility(etcDividerVisibility)
            loginDescription.setText(infoText)
            loginFindId.setVisibility(findIdVisibility)
            loginIntroduce.setVisibility(introduceVisibility)
            termPrivacy.setVisibility(termPrivacyVisibility)
            if (Build.VERSION.SDK_INT >= 21) {
                loginStart.setBackgroundTintList(ColorStateList.valueOf(themeColorValue))
            }
        }
        if ((localBindingFlags and 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(errorMessage, errorText)
        }
        // Listeners are attached only on a full refresh (0x80), and setConfig or setViewModel
        // alone does not reattach them. That is enough because each callback reads mViewModel when
        // clicked.
        if ((localBindingFlags and 0x80L) != 0L) {
            localeText.setOnClickListener(mCallback14)
            loginClose.setOnClickListener(mCallback11)
            loginFindId.setOnClickListener(mCallback16)
            loginInputCancel.setOnClickListener(mCallback13)
            loginIntroduce.setOnClickListener(mCallback17)
            loginNameInput.setOnFocusChangeListener(mCallback12)
            loginStart.setOnClickListener(mCallback15)
            naverLogin.setOnClickListener(mCallback18)
        }
        if ((localBindingFlags and 0xc4L) != 0L) {
            localeText.setVisibility(localeTextVisibility)
        }
        if ((localBindingFlags and 0xd0L) != 0L) {
            loginErrorDescription.setVisibility(errorDescVisibility)
        }
        if ((localBindingFlags and 0xc2L) != 0L) {
            loginInputCancel.setVisibility(inputCancelVisibility)
        }
        // Order matters here: the stored watcher is removed before the new one is added and
        // remembered, which keeps at most one watcher from this binding on loginNameInput.
        if ((localBindingFlags and 0xc0L) != 0L) {
            TextViewBindingAdapter.setText(loginIntroduce, introduceTitle)
            loginNameInput.setHint(nameInputHint)
            mInputWatcher?.let { loginNameInput.removeTextChangedListener(it) }
            loginNameInput.addTextChangedListener(inputWatcher)
            mInputWatcher = inputWatcher
            // The recent-login mark is shown or hidden by toggling the included layout's root
            // view.
            mboundView21.root.setVisibility(recentMarkVisibility)
            naverLogin.setVisibility(naverLoginVisibility)
            TextViewBindingAdapter.setText(termPrivacy, termPrivacyText)
        }
        if ((localBindingFlags and 0xc8L) != 0L) {
            TextViewBindingAdapter.setText(loginNameInput, inputText)
        }
        // The included binding runs its own pending work on every pass, whether or not any local
        // bit was set.
        executeBindingsOn(mboundView21)
    }

    // Forwards the lifecycle owner so the included binding's observers follow the same lifecycle
    // as this one.
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        mboundView21.setLifecycleOwner(lifecycleOwner)
    }

    // Reports pending work if any local bit is set or the included binding has pending work. The
    // included check runs outside the lock.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true
        }
        return false
    }

    // index is the field id given to updateLiveDataRegistration. Only mask 0 marks the matching
    // bit (index 0 to 0x1, up to index 4 to 0x10) and returns true so a rebind follows; any other
    // mask or index returns false.
    override fun onFieldChange(index: Int, obj: Any?, mask: Int): Boolean {
        when (index) {
            0 -> {
                if (mask == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
            }
            1 -> {
                if (mask == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                    }
                    return true
                }
            }
            2 -> {
                if (mask == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4L
                    }
                    return true
                }
            }
            3 -> {
                if (mask == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x8L
                    }
                    return true
                }
            }
            4 -> {
                if (mask == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x10L
                    }
                    return true
                }
            }
            else -> return false
        }
        return false
    }

    // Returns false for an unknown variable id so the caller knows it was not taken. Known ids go
    // through the typed setters, and a value of the wrong type fails the cast.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.config -> setConfig(variable as LoginViewConfiguration?)
            BR.viewModel -> setViewModel(variable as LoginStep1ViewModel?)
            else -> return false
        }
        return true
    }

    // Sets bit 0x20, so the next pass reruns only the config block (mask 0xa0) and none of the
    // view model work.
    override fun setConfig(config: LoginViewConfiguration?) {
        this.mConfig = config
        synchronized(this) {
            dirtyFlags = dirtyFlags or 32
        }
        notifyPropertyChanged(1)
        requestRebind()
    }

    // Sets bit 0x40, which every view model mask from 0xc1 to 0xdf includes. All view model
    // values, LiveData registrations and the watcher are redone, but the listeners are not
    // reattached.
    override fun setViewModel(viewModel: LoginStep1ViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 64
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    // Assigns 0x80 instead of OR-ing it in. Since every mask includes 0x80, nothing pending is
    // lost and the next pass redoes everything, including the listeners. The included binding is
    // invalidated too.
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = (128.toLong())
        }
        mboundView21.invalidateAll()
        requestRebind()
    }

    // Forwards the boolean to setInputFieldHighlighted; with no view model it is ignored.
    override fun setStateFlag(isNewFlagActive: Boolean) {
        val vm = this.mViewModel
        if (vm != null) {
            vm.setInputFieldHighlighted(isNewFlagActive)
        }
    }

    // Layout tables read by mapBindings in the secondary constructor.
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(24)
        private val sViewsWithIds: SparseIntArray

        init {
            // Slot 2's layout includes login_recent_method_mark, whose binding goes into slot 16.
            sIncludes.setIncludes(2, arrayOf("login_recent_method_mark"), intArrayOf(16), intArrayOf(2131558526))
            val viewsIds = SparseIntArray()
            // Each entry maps a view id to its slot. Slots 17 to 23 are views reached by id only,
            // matching the casts in the class header.
            viewsIds.put(2131362289, 17)
            viewsIds.put(2131362302, 18)
            viewsIds.put(2131362300, 19)
            viewsIds.put(2131362225, 20)
            viewsIds.put(2131362288, 21)
            viewsIds.put(2131362321, 22)
            viewsIds.put(2131362320, 23)
            sViewsWithIds = viewsIds
        }
    }
}
