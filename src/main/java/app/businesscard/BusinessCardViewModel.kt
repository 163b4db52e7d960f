package app.businesscard

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.edit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import app.ocr.model.OcrResponse
import app.ocr.network.BusinessCardApiClient
import com.belmevik.ocr.model.BusinessCardFace
import com.belmevik.ocr.model.BusinessCardPurpose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.state.CaptureState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class BusinessCardViewModel(
    private val businessCardPreference: BusinessCardPreference,
    internal val apiClient: BusinessCardApiClient
) : ViewModel() {

    @JvmField
    var autoCapture = false

    /**
     * Auto scan is true when preferences are null or auto_capture was never written.
     * restoreAutoCapture reads it the same way.
     */
    private val _captureStateHolder = MutableStateFlow(CaptureState(false, businessCardPreference.getPreferences()?.getBoolean("auto_capture", true) ?: true, false))

    internal val response = MutableStateFlow<OcrResponse?>(null)
    internal val error = MutableStateFlow<Throwable?>(null)

    /**
     * 자동 캡쳐 설정을 변경한다.
     *
     * @param value 설정할 자동 캡쳐 설정 값.
     */
    fun setAutoCapture(value: Boolean) {
        // In-memory state changes even when preferences are null; only then is persistence
        // skipped.
        _captureStateHolder.value = CaptureState.copy(_captureStateHolder.value, false, value, false, 5)
        businessCardPreference.getPreferences()?.edit {
            putBoolean("auto_capture", value)
        }
    }

    // 조회 목적
    var purpose = BusinessCardPurpose.DOMAIN_CREATION

    // 이미지를 저장할 변수
    val images = LinkedHashMap<BusinessCardFace, String>()

    // 현재 단면
    var face = BusinessCardFace.FRONT

    fun saveCapturedImage(context: Context?, bitmap: Bitmap?) {
        // A null bitmap leaves images and the capture state unchanged.
        if (bitmap == null) {
            return
        }
        // The map is keyed by face, so recapturing a face replaces its path. Names follow
        // FRONT_yyyyMMdd_HHmmss.jpg, so two captures of one face within a second share a file.
        images[face] = File(context?.cacheDir?.absolutePath.toString(), "${face.name}_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis())}.jpg").let {
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(it)
                @Suppress("BlockingMethodInNonBlockingContext")
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw IOException("JPEG compression failed")
                }
                out.flush()
                out.close()
            } catch (e: Exception) {
                out?.close()
                it.delete()
                return
            } finally {
                bitmap.isRecycled
            }

            it.path
        }
        _captureStateHolder.value = CaptureState.copy(_captureStateHolder.value, true, false, false, 6)
    }

    fun restoreAutoCapture() {
        _captureStateHolder.value = CaptureState.copy(_captureStateHolder.value, false, businessCardPreference.getPreferences()?.getBoolean("auto_capture", true) ?: true, false, 5)
    }

    /**
     * 명함 촬영 관련 상태 정보를 초기화한다.
     */
    fun resetCaptureState() {
        _captureStateHolder.value = CaptureState.copy(_captureStateHolder.value, false, false, false, 6)
    }

    /**
     * 자동 캡쳐 모드를 시작한다.
     */
    fun startAutoCapture() {
        // Unlike setAutoCapture, this does not persist the setting.
        _captureStateHolder.value = CaptureState.copy(_captureStateHolder.value, false, true, false, 5)
    }

    /**
     * 멀티 윈도우 모드 여부를 설정한다.
     * @param value 설정할 값.
     */
    fun setCapturing(value: Boolean) {
        // Despite the method name, this sets isMultiWindowMode.
        _captureStateHolder.value = CaptureState.copy(_captureStateHolder.value, false, false, value, 3)
    }

    /** Sends the image of the current face to the OCR server; the answer lands in response or error. */
    fun parseBusinessCard() {
        viewModelScope.launch { ParseBusinessCardAction(this@BusinessCardViewModel).invoke() }
    }

    /** Hands each capture state to [onEvent] for as long as the calling coroutine runs. */
    suspend fun collectEvents(scope: CoroutineScope, onEvent: (CaptureState) -> Unit) {
        _captureStateHolder.collect { onEvent(it) }
    }

    /** Hands each OCR answer to [onResponse] in [scope] while [owner] is started. */
    fun collectOcrResponses(owner: LifecycleOwner, scope: CoroutineScope, onResponse: (OcrResponse?) -> Unit) =
        response.flowWithLifecycle(owner.lifecycle).onEach(onResponse).launchIn(scope)

    /** Hands each failure to [onError] in [scope] while [owner] is started. */
    fun collectErrors(owner: LifecycleOwner, scope: CoroutineScope, onError: (Throwable?) -> Unit) =
        error.flowWithLifecycle(owner.lifecycle).onEach(onError).launchIn(scope)

    companion object
}
