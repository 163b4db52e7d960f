/*
 * Holds the observable state of a status area as LiveData flags and texts, plus two one-shot
 * signal flows. The four show*State methods each write all five state flags together, so after any
 * of them exactly one of isSuccess, isProgress, isFail or isEmpty is true, and isVisible is false
 * only in the success state. Observers read the flags through the getters. Retry signals are
 * emitted through the mutable source from getRetrySignalSource and collected through
 * getRetrySignal. As with any LiveData, setValue must run on the main thread.
 */
package app.contact.state;

import kotlin.Unit;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import androidx.lifecycle.MutableLiveData;

import app.util2.AppStrings;

/**
 * State of the status view above the contact list: visibility flags, messages and one-shot
 * signals for retry and the non-domain contact tip.
 */
public final class StatusViewModel {

  private final MutableLiveData<Boolean> isVisible = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> isSuccess = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> isProgress = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> isFail = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> isEmpty = new MutableLiveData<>(false);
  /**
   * Both empty texts start from the same string, looked up in AppStrings by one resource id; only
   * emptyMessageText can be replaced, through setEmptyMessageText.
   */
  private final MutableLiveData<String> emptyMessageText = new MutableLiveData<>(AppStrings.getInstance().getString2(2132017547));
  private final MutableLiveData<String> emptyTitleMessageText = new MutableLiveData<>(AppStrings.getInstance().getString2(2132017547));
  private final MutableLiveData<String> failMessage = new MutableLiveData<>();
  private final MutableLiveData<String> failSubMessage = new MutableLiveData<>();

  private final MutableLiveData<Boolean> showWorksAtEmpty = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> supportWorksAtLine = new MutableLiveData<>(false);
  private final MutableLiveData<String> worksAtEmptyMessage = new MutableLiveData<>("@@R.string.cts_worksat_list_nocontact_common");
  private final MutableLiveData<Boolean> showTitleMessageEmpty = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> showNonDomainContactEmpty = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> supportWorksAtLineWorks = new MutableLiveData<>(false);
  /**
   * Unlike every other flag here, this one starts true.
   */
  private final MutableLiveData<Boolean> showEmptyMessage = new MutableLiveData<>(true);

  /**
   * With no replay and no extra buffer, emit suspends until every current collector has taken the
   * value, and a signal sent while nobody collects is dropped rather than kept for later
   * subscribers.
   */
  private final MutableSharedFlow<Unit> _retrySignal = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
  /**
   * A read-only view of the same flow: callers can collect from it but cannot emit.
   */
  private final SharedFlow<Unit> retrySignal = FlowKt.asSharedFlow(this._retrySignal);

  /**
   * Configured like the retry flow, so tip signals also reach only collectors that are already
   * subscribed.
   */
  private final MutableSharedFlow<Unit> _nonDomainContactTipSignal = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
  private final SharedFlow<Unit> nonDomainContactTipSignal = FlowKt.asSharedFlow(this._nonDomainContactTipSignal);

  /**
   * Hands out the mutable flow so code outside the class can emit retry signals; collectors of
   * getRetrySignal receive them.
   */
  public static final MutableSharedFlow getRetrySignalSource(StatusViewModel viewModel) {
    return viewModel._retrySignal;
  }

  public final MutableLiveData getIsEmpty() {
    return this.isEmpty;
  }

  public final MutableLiveData getEmptyMessageText() {
    return this.emptyMessageText;
  }

  public final MutableLiveData getEmptyTitleMessageText() {
    return this.emptyTitleMessageText;
  }

  public final MutableLiveData getIsFail() {
    return this.isFail;
  }

  public final MutableLiveData getFailSubMessage() {
    return this.failSubMessage;
  }

  public final MutableLiveData getIsProgress() {
    return this.isProgress;
  }

  public final MutableLiveData getShowEmptyMessage() {
    return this.showEmptyMessage;
  }

  public final MutableLiveData getIsSuccess() {
    return this.isSuccess;
  }

  public final MutableLiveData getShowTitleMessageEmpty() {
    return this.showTitleMessageEmpty;
  }

  public final MutableLiveData getIsVisible() {
    return this.isVisible;
  }

  public final SharedFlow<Unit> getRetrySignal() {
    return this.retrySignal;
  }

  /**
   * Success hides the whole status view, because the loaded content replaces it.
   */
  public final void showSuccessState() {
    this.isVisible.setValue(false);
    this.isSuccess.setValue(true);
    this.isProgress.setValue(false);
    this.isFail.setValue(false);
    this.isEmpty.setValue(false);
  }

  public final void showFailState() {
    this.isVisible.setValue(true);
    this.isSuccess.setValue(false);
    this.isProgress.setValue(false);
    this.isFail.setValue(true);
    this.isEmpty.setValue(false);
  }

  public final void showProgressState() {
    this.isVisible.setValue(true);
    this.isSuccess.setValue(false);
    this.isProgress.setValue(true);
    this.isFail.setValue(false);
    this.isEmpty.setValue(false);
  }

  public final void setEmptyMessageText(String message) {
    this.emptyMessageText.setValue(message);
  }

  /**
   * Only switches the flags; set the text shown in this state with setEmptyMessageText, before or
   * after this call.
   */
  public final void showEmptyState() {
    this.isVisible.setValue(true);
    this.isSuccess.setValue(false);
    this.isProgress.setValue(false);
    this.isFail.setValue(false);
    this.isEmpty.setValue(true);
  }
}
