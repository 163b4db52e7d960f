package app.util

/**
 * Whether an Activity can still show UI. Its check (isFinishing or isDestroyed) is inlined at its
 * callers, which only touch the instance (app.toast.ToastWrapper).
 */
object ActivityStateChecker
